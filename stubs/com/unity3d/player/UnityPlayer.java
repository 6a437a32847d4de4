// Stand-in for Unity's UnityPlayer: only the members the project calls.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    // Last message sent, as gameObject.method(message); tests read it.
    public static String lastMessage;

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unlike Unity, delivers nothing: it only records the call.
        lastMessage = gameObject + "." + method + "(" + message + ")";
        Log.d("UnityPlayer", "UnitySendMessage " + lastMessage);
    }
}
