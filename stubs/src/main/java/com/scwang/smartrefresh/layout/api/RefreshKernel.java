// Stand-in for SmartRefreshLayout 1.0.x: the layout's kernel handed to a header (type only).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
