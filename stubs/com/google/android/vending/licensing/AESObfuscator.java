// Stand-in for Google Play's licence library: nothing is stored, so nothing is obfuscated.
package com.google.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
