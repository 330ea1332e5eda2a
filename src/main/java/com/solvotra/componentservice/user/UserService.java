/*
 * Declares one operation that opens user login from a given Context.
 */
package com.solvotra.componentservice.user;

import android.content.Context;

public interface UserService {

    void goToUserLogin(Context context);
}
