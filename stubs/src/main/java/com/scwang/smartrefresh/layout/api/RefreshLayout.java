// Stand-in for SmartRefreshLayout 1.0.x: the refresh layout as seen by a header (type only).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
