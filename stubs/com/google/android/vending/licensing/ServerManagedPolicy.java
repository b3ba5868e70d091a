// Stand-in for Google Play's licence library: the licence server it stands for always refuses,
// and a refused licence carries no retry values.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }

    public long getRetryUntil() {
        return 0;
    }

    public long getMaxRetries() {
        return 0;
    }

    public long getRetryCount() {
        return 0;
    }
}
