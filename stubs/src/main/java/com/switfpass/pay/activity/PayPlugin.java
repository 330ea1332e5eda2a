// Stand-in for the SwiftPass (Weifutong) payment SDK (com.switfpass.pay): its WeChat app payment needs WeChat, which
// is not installed, so unifiedAppPay answers unpaid. The answer reaches the calling activity's onActivityResult as an
// Intent whose extra "pay_result" is "success", "fail" or "cancel" (what PayBaseFragment reads); here it is "fail"
// unless a test set another answer.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;

public class PayPlugin {
    private static final int REQUEST_CODE = 0x1001;
    private static final String UNPAID = "fail";

    private static String answer;

    /**
     * Tests only: the "pay_result" the next payments answer ("success", "fail" or "cancel"); null restores the
     * default unpaid answer. A request without a token id always fails.
     */
    public static void answerForTests(String result) {
        answer = result;
    }

    public static void unifiedAppPay(final Activity activity, RequestMsg msg) {
        String result = answer != null && msg != null && !TextUtils.isEmpty(msg.getTokenId()) ? answer : UNPAID;
        final Intent data = new Intent();
        data.putExtra("pay_result", result);
        final int resultCode = "success".equals(result) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(activity, resultCode, data));
    }

    private static void deliverResult(Activity activity, int resultCode, Intent data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the SwiftPass result", e);
        }
    }
}
