// Stand-in for SmartRefreshLayout 1.0.x: how a header moves while pulled.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only Translate; library has more.
 */
public enum SpinnerStyle {
    Translate
}
