package com.sm.pion.googleplaylvl;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

public class GooglePlayLVLUnity {

    private final Activity activity;

    private String base64PublicKey = null;
    /**
     * Stays empty until setSaltString gets a non-empty value, so a checker built before then uses
     * this empty salt.
     */
    private byte[] salt = new byte[0];

    private LicenseChecker checker;
    private ServerManagedPolicy policy;
    private String deviceId;

    private String unityReceiver = "LVLListener";
    private String unityMethod = "OnLVLCallback";

    public GooglePlayLVLUnity(Activity activity) {
        this.activity = activity;
    }

    public void setUnityCallbackTarget(String receiver, String method) {
        if (!TextUtils.isEmpty(receiver)) unityReceiver = receiver;
        if (!TextUtils.isEmpty(method)) unityMethod = method;
    }

    public void setPublicKey(String key) {
        base64PublicKey = key;
        destroyChecker();
    }

    public void setSaltString(String saltStr) {
        if (!TextUtils.isEmpty(saltStr)) {
            salt = saltStr.getBytes(StandardCharsets.UTF_8);
            destroyChecker();
        }
    }

    /**
     * Keeps the first device ID for the object's lifetime; when the Android ID is empty it falls
     * back to a random UUID, which differs for each new instance. Without a key it reports an
     * error and leaves checker null.
     */
    public void init() {
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) deviceId = UUID.randomUUID().toString();
        }

        if (TextUtils.isEmpty(base64PublicKey)) {
            sendJson("ERROR", -1, -1, "PUBLIC_KEY_MISSING");
            return;
        }

        AESObfuscator obfuscator = new AESObfuscator(salt, activity.getPackageName(), deviceId);
        policy = new ServerManagedPolicy(activity, obfuscator);
        checker = new LicenseChecker(activity, policy, base64PublicKey);
    }

    public void check() {
        // The second null test is needed because init() returns without a checker when the key is
        // missing, after already sending the error.
        if (checker == null) init();
        if (checker == null) return;

        // checkAccess is posted to the UI thread; the callbacks forward the policy reason or error
        // code, with -1 filling whichever field does not apply.
        activity.runOnUiThread(() -> checker.checkAccess(new LicenseCheckerCallback() {
            @Override
            public void allow(int policyReason) {
                sendJson("LICENSED", policyReason, -1, null);
            }

            @Override
            public void dontAllow(int policyReason) {
                sendJson("NOT_LICENSED", policyReason, -1, null);
            }

            @Override
            public void applicationError(int errorCode) {
                sendJson("ERROR", -1, errorCode, null);
            }
        }));
    }

    public void destroy() {
        destroyChecker();
    }

    /**
     * Calls onDestroy and nulls the checker so the next check() runs init() again; policy is left
     * in place and is still reported.
     */
    private void destroyChecker() {
        if (checker != null) {
            checker.onDestroy();
            checker = null;
        }
    }

    private void sendJson(String status, int policyReason, int errorCode, String extraMsg) {
        try {
            JSONObject o = new JSONObject();
            o.put("status", status);
            o.put("policyReason", policyReason);
            o.put("errorCode", errorCode);

            o.put("packageName", activity.getPackageName());
            // Sends only the hex of String.hashCode rather than the raw ID, so a hash of 255
            // becomes "ff"; it is empty before init() has run.
            o.put("deviceIdHash", (deviceId == null) ? "" : Integer.toHexString(deviceId.hashCode()));

            if (policy != null) {
                o.put("retryUntil", policy.getRetryUntil());
                o.put("maxRetries", policy.getMaxRetries());
                o.put("retryCount", policy.getRetryCount());
            }

            if (!TextUtils.isEmpty(extraMsg)) o.put("message", extraMsg);

            UnityPlayer.UnitySendMessage(unityReceiver, unityMethod, o.toString());
        } catch (Exception e) {
            UnityPlayer.UnitySendMessage(unityReceiver, unityMethod,
                    "{\"status\":\"ERROR\",\"errorCode\":-2,\"message\":\"JSON_EXCEPTION\"}");
        }
    }
}
