/*
 * Declares host navigation to online service and main screens, plus isQingdou.
 */
package com.solvotra.componentservice.host;

import android.content.Context;

public interface MainService {

    void goToOnlineService(Context context);

    void goToMain(Context context);

    Boolean isQingdou();

}
