/*
 * Declares an empty subclass of WXQWPayEntryActivity, inheriting all its behavior.
 */
package com.solvotra.chunxiao.wxapi;

import com.lordenor.qwapp.base.WXQWPayEntryActivity;

public class WXPayEntryActivity extends WXQWPayEntryActivity{

}
