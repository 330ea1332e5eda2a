/*
 * Delivers the login-change broadcast to a listener, passing the login state read from UserManager
 * when the broadcast arrives rather than anything in the intent. Each _registReceiver overload
 * creates a fresh receiver and registers it on the hosting activity for _UserLoginChangeAction. It
 * also unregisters that receiver in the activity's onDestroy callback, so callers never unregister
 * it themselves.
 */
package com.lordenor.qwapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.base._BaseActivity;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.manager.UserManager;
import com.selsaza.core.imp.OnCycleListenerImp;

public class UserChangeReceiver extends BroadcastReceiver {
    /**
     * Senders must broadcast exactly this action string; it is the only one the receiver reacts
     * to.
     */
    public static final String _UserLoginChangeAction = "com.lordenor.qwapp.receiver.LoginChangeAction";
    private UserChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Switching on a String throws NullPointerException when the action is null, so a
        // broadcast without an action would fail here.
        switch (action) {
            case _UserLoginChangeAction:
                if (listener != null) {
                    listener.onUserLoginChange(UserManager.getInstance().isLogin());
                }
                break;
            default:
                break;
        }
    }

    public static void _registReceiver(final BaseActivity context, UserChangeListener listener) {
        final UserChangeReceiver receiver = new UserChangeReceiver();
        receiver.setUserListener(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(_UserLoginChangeAction);
        context.registerReceiver(receiver, filter);
        context._addOnCycleListener(new OnCycleListenerImp() {
            @Override
            public void onDestroy() {
                context.unregisterReceiver(receiver);
            }
        });
    }

    /**
     * The fragment must be attached and its activity must be a _BaseActivity, or the cast fails
     * after the receiver is already registered. The receiver lives as long as the activity, not
     * the fragment, so the listener keeps firing until the activity is destroyed.
     */
    public static void _registReceiver(_BaseFragment fragment, UserChangeListener listener) {
        final UserChangeReceiver receiver = new UserChangeReceiver();
        receiver.setUserListener(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(_UserLoginChangeAction);
        fragment.getActivity().registerReceiver(receiver, filter);
        final _BaseActivity activity = (_BaseActivity) fragment.getActivity();

        activity._addOnCycleListener(new OnCycleListenerImp() {
            @Override
            public void onDestroy() {
                activity.unregisterReceiver(receiver);
            }
        });
    }

    public interface UserChangeListener {
        public void onUserLoginChange(boolean login);
    }

    protected void setUserListener(UserChangeListener listener) {
        this.listener = listener;
    }
}
