// Stand-in for SmartRefreshLayout 1.0.x: the header states, with the 1.0.x flags draging/opening/finishing.
package com.scwang.smartrefresh.layout.constant;

/**
 * Unlike the library, has no load states.
 */
public enum RefreshState {
    None(false, false, false),
    PullDownToRefresh(true, false, false),
    PullDownCanceled(false, false, false),
    ReleaseToRefresh(true, false, false),
    RefreshReleased(false, false, false),
    Refreshing(false, true, false),
    RefreshFinish(false, false, true);

    public final boolean draging;
    public final boolean opening;
    public final boolean finishing;

    RefreshState(boolean draging, boolean opening, boolean finishing) {
        this.draging = draging;
        this.opening = opening;
        this.finishing = finishing;
    }
}
