package com.lordenor.qwapp.ui.user;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lordenor.qwapp.shopstub.SmsState;
import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.CommonActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Area E's helpers on top of the shop test base. */
abstract class AccountTest extends ShopTest {

    static void click(Fragment f, int id) {
        click(f.getView().findViewById(id));
    }

    static void type(Fragment f, int id, String text) {
        ((TextView) f.getView().findViewById(id)).setText(text);
    }

    static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    /** The code the server "sent" by SMS (type 2 register, 3 password, 4 login, 5 bind): the user reads it off the phone. */
    static String smsCode(String mobile, String type) {
        // Reading last() alone could return null before the code request reaches the stub, so this
        // waits for a recorded SMS for this number and type first.
        waitUntil("an SMS to " + mobile, () -> state().area(SmsState.class).last(mobile, type) != null);
        return state().area(SmsState.class).last(mobile, type);
    }

    /** Follows a screen the app started (CommonActivity + fragment extra) and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F follow(Intent started) {
        CommonActivity a = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        // Drains the main looper so work posted while the screen started has run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the intent put no fragment in the container; the cast is unchecked, so a wrong F
        // fails only where the caller uses it.
        return (F) a.getSupportFragmentManager().findFragmentById(com.solvotra.baselib.R.id.container);
    }

    static void waitFinished(Fragment f) {
        waitUntil("the screen to close", () -> f.getActivity().isFinishing());
    }

    static int resultOf(Fragment f) {
        return shadowOf(f.getActivity()).getResultCode();
    }

    static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }
}
