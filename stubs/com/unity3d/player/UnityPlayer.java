package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's engine (UnityPlayer), which can't be had here. UnitySendMessage logs under
 * tag "Unity" what the game's C# object would receive.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
