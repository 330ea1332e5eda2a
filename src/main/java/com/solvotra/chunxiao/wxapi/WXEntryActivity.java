/*
 * Declares an empty subclass of WXQWEntryActivity, inheriting all its behavior.
 */
package com.solvotra.chunxiao.wxapi;

import com.lordenor.qwapp.base.WXQWEntryActivity;

public class WXEntryActivity extends WXQWEntryActivity{
    }
