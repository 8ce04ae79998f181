/*
 * Sends every ad event string to the Unity object ADManager, method OnADMessage, through
 * UnityPlayer.UnitySendMessage, so all ad callbacks reach the game through one entry point.
 */
package com.vellarex.cyxbw.sdk;

import com.unity3d.player.UnityPlayer;

public class UnityUtil {
    /** 接收广告回调的 Unity 对象与方法 */
    private static final String UNITY_OBJECT = "ADManager";
    private static final String UNITY_METHOD = "OnADMessage";

    public static void sendToUnity(String msg) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, msg);
    }
}
