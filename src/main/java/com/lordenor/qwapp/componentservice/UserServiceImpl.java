/*
 * Implements the user service by opening the login fragment through NavUtils, with no arguments
 * bundle.
 */
package com.lordenor.qwapp.componentservice;

import android.content.Context;

import com.solvotra.componentservice.user.UserService;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.util.NavUtils;

public class UserServiceImpl implements UserService {
    @Override
    public void goToUserLogin(Context context) {
        NavUtils.startActivityForFragment(context, UserLoginFragment.class, null);
    }
}
