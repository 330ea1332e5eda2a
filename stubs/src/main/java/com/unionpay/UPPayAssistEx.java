// Stand-in for the UnionPay mobile payment plugin (com.unionpay): no UnionPay plugin is installed, so startPay answers
// unpaid. Like the real plugin, the answer reaches the calling activity's onActivityResult as an Intent whose extra
// "pay_result" is "success", "fail" or "cancel"; here it is "fail" unless a test set another answer.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    private static final int PLUGIN_VALID = 0;
    private static final int PLUGIN_NOT_FOUND = -1;
    private static final int REQUEST_CODE = 10;
    private static final String UNPAID = "fail";

    private static String answer;

    /**
     * Tests only: the "pay_result" the next payments answer ("success", "fail" or "cancel"); null restores the
     * default unpaid answer.
     */
    public static void answerForTests(String result) {
        answer = result;
    }

    /**
     * Ignores orderInfo and mode, which the real plugin uses to pay the order; the answer depends
     * only on answerForTests.
     */
    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        final String result = answer != null ? answer : UNPAID;
        final Intent data = new Intent();
        data.putExtra("pay_result", result);
        final int resultCode = "success".equals(result) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(activity, REQUEST_CODE, resultCode, data));
        return answer != null ? PLUGIN_VALID : PLUGIN_NOT_FOUND;
    }

    private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the UnionPay result", e);
        }
    }
}
