/*
 * One per-MID entry: p holds the MID and v a nullable integer that Gson leaves null when the JSON
 * omits it.
 */
package com.vellarex.cyxbwsdk.bean;

public class PV {
    public String p;
    public Integer v;
}
