/*
 * A null data field leaves ADSourceLoader's loaded flag unset, so the next load fetches the config
 * again.
 */
package com.vellarex.cyxbwsdk.bean;

public class CloudControllerConfigResult {
    public CloudControllerConfig data;
}
