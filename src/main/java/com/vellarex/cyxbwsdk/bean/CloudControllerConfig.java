/*
 * Parsed cloud control data. Each list pairs an MID in p with its value, and interval and limit
 * use nested min and max objects. ADSourceLoader saves it as JSON and passes it whole to
 * CloudControllerConfigManager.
 */
package com.vellarex.cyxbwsdk.bean;

import java.util.List;

/**
 * 云控配置，每项按 MID(p) 给出值
 */
public class CloudControllerConfig {
    public List<PV> mid_onoff;
    public List<PV> wait_time;
    public List<PV> video_wait_time;
    public List<PV> preload_video_expire;
    public List<PV> expire_time;
    public List<PV> sdk_timeout;
    public List<PV2> interval;
    public List<PV3> limit;
    public List<PV> reload;
}
