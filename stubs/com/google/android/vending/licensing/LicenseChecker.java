// Stand-in for Google Play's licence library and the licence server behind it, which always refuses.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    /** The policy reason of a refused licence. */
    static final int NOT_LICENSED = 0x0231;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }

    public void onDestroy() {
    }
}
