/*
 * Drives GooglePlayLVLUnity against stub licence classes in a Robolectric activity. Each test
 * configures the plugin, calls check(), then reads the receiver, method and JSON message that the
 * stub UnityPlayer recorded.
 */
package com.sm.pion.googleplaylvl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayLVLUnityTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GooglePlayLVLUnity lvl = new GooglePlayLVLUnity(activity);

    /**
     * Parses only the most recent UnitySendMessage call, so it must follow the check() under test.
     */
    private JSONObject sent() throws Exception {
        return new JSONObject(UnityPlayer.message);
    }

    @Test
    public void checkReportsTheRefusedLicence() throws Exception {
        // With a key set, check() is expected to reach the stub LicenseChecker, whose checkAccess
        // always answers dontAllow.
        lvl.setPublicKey("a2V5");
        lvl.check();
        assertEquals("LVLListener.OnLVLCallback", UnityPlayer.receiver + "." + UnityPlayer.method);
        JSONObject o = sent();
        assertEquals("NOT_LICENSED", o.getString("status"));
        // 0x0231 is the stub's NOT_LICENSED reason, expected to pass through unchanged.
        assertEquals(0x0231, o.getInt("policyReason"));
        assertEquals(-1, o.getInt("errorCode"));
        assertEquals(activity.getPackageName(), o.getString("packageName"));
        // The stub policy returns 0 for all three retry values, so their sum is 0.
        assertEquals(0, o.getLong("retryUntil") + o.getLong("maxRetries") + o.getLong("retryCount"));
    }

    @Test
    public void checkWithoutKeyReportsItMissing() throws Exception {
        lvl.check();
        assertEquals("ERROR", sent().getString("status"));
        assertEquals("PUBLIC_KEY_MISSING", sent().getString("message"));
    }

    @Test
    public void emptyCallbackTargetKeepsThePrevious() {
        lvl.setUnityCallbackTarget("Game", "OnLicence");
        // An empty receiver with a null method is expected to be ignored rather than replace the
        // target.
        lvl.setUnityCallbackTarget("", null);
        lvl.check();
        assertEquals("Game.OnLicence", UnityPlayer.receiver + "." + UnityPlayer.method);
    }

    @Test
    public void droppingTheKeyDropsTheChecker() throws Exception {
        lvl.setPublicKey("a2V5");
        lvl.check();
        // Clearing the key after a working check should discard the checker, so the next check
        // reports the key missing.
        lvl.setPublicKey("");
        lvl.check();
        assertEquals("PUBLIC_KEY_MISSING", sent().getString("message"));
    }
}
