package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer, which the Unity engine supplies in a real build:
 * UnitySendMessage logs the message under the tag "Unity" instead of calling into the game.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
