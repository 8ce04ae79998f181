package com.vellarex.cyxbwsdk.bean;

/**
 * 次数限制: mr 最大值, mi 最小值, mc 次数
 */
public class PV3 {
    public String p;
    public V v;

    public static class V {
        public Integer mr;
        public Integer mi;
        public Integer mc;
    }
}
