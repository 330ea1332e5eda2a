/*
 * Splits the Alipay result on ';' and keeps only the values of resultStatus and memo; the result
 * part and any other part are ignored. An empty or null input leaves both fields null.
 */
package com.lordenor.qwapp.entity;

import android.text.TextUtils;

/**
 * The result string of Alipay's PayTask.pay, e.g. "resultStatus={9000};memo={};result={...}".
 * resultStatus 9000 is paid, 8000 is being confirmed.
 */
public class PayResultEntity {

    private String resultStatus;
    private String memo;

    public PayResultEntity(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus")) {
                resultStatus = valueOf(param, "resultStatus");
            } else if (param.startsWith("memo")) {
                memo = valueOf(param, "memo");
            }
        }
    }

    private static String valueOf(String param, String key) {
        String prefix = key + "={";
        // For "memo={}" start and end both land between the braces, so the value is ""; a part
        // without any '}' gives end -1, below start, and also "".
        int start = param.indexOf(prefix) + prefix.length();
        int end = param.lastIndexOf("}");
        return end >= start ? param.substring(start, end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
