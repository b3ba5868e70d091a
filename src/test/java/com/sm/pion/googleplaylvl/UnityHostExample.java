/*
 * Runs one full licence check as a Unity host would, with the callback target, salt and key taken
 * from system properties, then releases the plugin.
 */
package com.sm.pion.googleplaylvl;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: plays Unity's part with the system properties receiver, method, salt and key. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GooglePlayLVLUnity lvl = new GooglePlayLVLUnity(activity);
        // System.getProperty returns null for any property not set on the JVM.
        lvl.setUnityCallbackTarget(System.getProperty("receiver"), System.getProperty("method"));
        lvl.setSaltString(System.getProperty("salt"));
        lvl.setPublicKey(System.getProperty("key"));
        lvl.check();
        lvl.destroy();
    }
}
