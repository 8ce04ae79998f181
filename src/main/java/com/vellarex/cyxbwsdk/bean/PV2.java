package com.vellarex.cyxbwsdk.bean;

/**
 * 间隔配置: mr 最大值, mi 最小值
 */
public class PV2 {
    public String p;
    public V v;

    public static class V {
        public Integer mr;
        public Integer mi;
    }
}
