/*
 * Tests the four-digit privacy PIN screen in its three uses. These are setting a PIN by typing it
 * twice, unlocking when MainActivity starts the lock screen at launch, and clearing a stored PIN.
 * The PIN is kept in PreferenceManager under PreKey.s隐私密码, and pin() reads it back; null means no
 * PIN is set.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.PreferenceManager.PreKey;
import com.lordenor.qwapp.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E6 the privacy PIN: set it, enter it at launch, clear it. */
public class PrivacyPinTest extends AccountTest {

    private static String pin() {
        // Passing null as the default makes a missing PIN read as null, which the tests check with
        // assertNull.
        return PreferenceManager.getString(PreKey.s隐私密码, null);
    }

    @Test
    public void settingThePinTakesTheSameFourDigitsTwice() {
        UserPrivacyFragment f = openScreen(UserPrivacyFragment.class, null);
        type(f, R.id.edt_privacy, "1234");
        assertEquals("请再次输入密码", text(f, R.id.tv_privacy_information));
        // A second entry that does not match saves nothing and starts over. The next two entries
        // therefore form a fresh first and second pair, and those save "1234".
        type(f, R.id.edt_privacy, "1243");
        assertEquals("两次输入的密码不一致", text(f, R.id.tv_privacy_information));
        assertNull(pin());
        type(f, R.id.edt_privacy, "1234");
        type(f, R.id.edt_privacy, "1234");
        assertEquals("1234", pin());
        assertTrue(f.getActivity().isFinishing());
    }

    @Test
    public void atLaunchAWrongPinIsRefusedAndTheRightOneOpensHome() {
        PreferenceManager.putString(PreKey.s隐私密码, "2580");
        // With a PIN stored, building MainActivity starts the PIN screen. The test follows that
        // intent to get the fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent lock = shadowOf(main).getNextStartedActivity();
        UserPrivacyFragment f = follow(lock);
        type(f, R.id.edt_privacy, "2581");
        assertEquals("密码错误，请重新输入", text(f, R.id.tv_privacy_information));
        // A wrong PIN empties the field, so four new digits can be typed.
        assertEquals("", text(f, R.id.edt_privacy));
        assertFalse(f.getActivity().isFinishing());
        type(f, R.id.edt_privacy, "2580");
        assertTrue(f.getActivity().isFinishing());
        assertEquals(Activity.RESULT_OK, resultOf(f));
        // The lock screen's OK is handed back to MainActivity, and the looper is idled so the home
        // tabs are shown before the check.
        shadowOf(main).receiveResult(lock, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tabSpec_user).isShown());
    }

    @Test
    public void clearingThePinNeedsTheRightPin() {
        PreferenceManager.putString(PreKey.s隐私密码, "2580");
        UserPrivacyFragment f = openScreen(UserPrivacyFragment.class, null);
        // Clearing needs the stored PIN: a wrong entry such as "0000" leaves "2580" in place.
        type(f, R.id.edt_privacy, "0000");
        assertEquals("密码错误，请重新输入", text(f, R.id.tv_privacy_information));
        assertEquals("2580", pin());
        type(f, R.id.edt_privacy, "2580");
        assertNull(pin());
        assertEquals("隐私密码已清除", toast());
    }
}
