// Stand-in for Unity's player, the host that loads this plugin: prints each message Unity would receive.
package com.unity3d.player;

public class UnityPlayer {

    /** The last call, for a caller to read. */
    public static String receiver, method, message;

    public static void UnitySendMessage(String receiver, String method, String message) {
        UnityPlayer.receiver = receiver;
        UnityPlayer.method = method;
        UnityPlayer.message = message;
        System.out.println(receiver + "." + method + ": " + message);
    }
}
