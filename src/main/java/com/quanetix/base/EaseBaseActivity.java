package com.quanetix.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the chat module's activities.
 */
public class EaseBaseActivity extends FragmentActivity {
}
