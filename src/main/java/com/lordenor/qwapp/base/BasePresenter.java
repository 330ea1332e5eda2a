/*
 * Holds the same intent extra key strings as BaseActivity, so presenter code and activities read
 * and write extras under matching keys; it has no behavior.
 */
package com.lordenor.qwapp.base;

public class BasePresenter {
    public static final String _EXTRA_Serializable    = "extra_Serializable";
    public static final String _EXTRA_ListSerializable= "extra_ListSerializable";
    public static final String _EXTRA_String          = "extra_String";
    public static final String _EXTRA_String_ID       = "extra_id";
    public static final String _EXTRA_Strings         = "extra_Strings";
    public static final String _EXTRA_Integer         = "extra_Integer";
    public static final String _EXTRA_Boolean         = "extra_boolean";
    public static final String _EXTRA_Double          = "extra_double";
}
