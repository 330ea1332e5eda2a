/*
 * Lets a vertical list sit inside a MultiListenerNestedScrollView and switches the list's own
 * nested scrolling on and off as scrolling passes between the two. Once initWithNestedScrollView
 * links the parent, a listener on the parent turns nested scrolling on when the list fills the
 * parent and the parent is scrolled to it. The list's own scroll listener turns it off again when
 * the list reaches its first item while moving up. Both listeners share nestScrollEnable and
 * mFirstCompletelyVisiblePosition.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class NestScrollRecyclerView extends RecyclerView {

    /**
     * Lists with more than this many items get the scroll hand-off, the resize in shrinkHeight and
     * the first formula in getCommentLocal. Shorter lists are never switched on by the parent
     * listener.
     */
    private static final int ITEM_COUNT = 10;
    private MultiListenerNestedScrollView mNestParent;
    /**
     * Shared buffer for getLocationInWindow results, reused for both the parent and the list on
     * each parent scroll.
     */
    private int[] pointer = new int[2];
    /**
     * Holds the last value passed to setNestedScrollingEnabled, so each branch below calls it only
     * when the state actually changes.
     */
    private boolean nestScrollEnable = false;

    public NestScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Needs the adapter and a LinearLayoutManager to be set already, because the listeners read
     * both. It must also run before getCommentLocal or shrinkHeight, which use mNestParent. A null
     * argument returns early and leaves the view unlinked; nested scrolling starts off.
     */
    public void initWithNestedScrollView(MultiListenerNestedScrollView view) {
        if (view == null) return;
        mNestParent = view;
        setNestedScrollingEnabled(nestScrollEnable);
        init();
    }

    /**
     * Last result of findFirstCompletelyVisibleItemPosition. The parent listener resets it to -1
     * so the idle check in onScrollStateChanged cannot re-enable scrolling.
     */
    private int mFirstCompletelyVisiblePosition;

    private void init() {
        mNestParent.addOnScrollChangeListener(new MultiListenerNestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The parent's window y is copied into nestTop before the same buffer is
                // overwritten with the list's position.
                v.getLocationInWindow(pointer);
                int nestTop = pointer[1];
                NestScrollRecyclerView.this.getLocationInWindow(pointer);
                // Enable own scrolling only when the list's bottom lines up with the parent's bottom
                if (nestTop + v.getHeight() == pointer[1] + NestScrollRecyclerView.this.getHeight() &&
                        NestScrollRecyclerView.this.getAdapter().getItemCount() > ITEM_COUNT &&
                        scrollY >= v.computeVerticalScrollRange() - NestScrollRecyclerView.this.getHeight()) {
                    // When the list is exactly as tall as the parent, the list takes over
                    // scrolling; a list of any other height keeps scrolling with the parent.
                    if (NestScrollRecyclerView.this.getHeight() == mNestParent.getHeight()) {
                        if (!nestScrollEnable) {
                            nestScrollEnable = true;
                            setNestedScrollingEnabled(nestScrollEnable);
                        }
                    } else {
                        if (nestScrollEnable) {
                            nestScrollEnable = false;
                            setNestedScrollingEnabled(nestScrollEnable);
                        }
                    }
                } else {
                    if (nestScrollEnable) {
                        nestScrollEnable = false;
                        setNestedScrollingEnabled(nestScrollEnable);
                        // The reset applies only once the parent is scrolled above the list's
                        // hand-off point. Without it, a stale 0 would let the idle callback switch
                        // nested scrolling back on.
                        if (scrollY < v.computeVerticalScrollRange() - NestScrollRecyclerView.this.getHeight()) {
                            mFirstCompletelyVisiblePosition = -1;
                        }
                    }
                }
            }
        });
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Turns nested scrolling back on when the list comes to rest with its first item
                // fully visible while it is off.
                if (nestScrollEnable == false && mFirstCompletelyVisiblePosition == 0 && newState == SCROLL_STATE_IDLE) {
                    nestScrollEnable = true;
                    setNestedScrollingEnabled(nestScrollEnable);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This cast fails unless the layout manager is a LinearLayoutManager.
                mFirstCompletelyVisiblePosition = ((LinearLayoutManager) NestScrollRecyclerView.this.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // Hand scrolling back to the parent when reaching the top while scrolling up
                if (mFirstCompletelyVisiblePosition == 0) {
                    if (dy < 0 && nestScrollEnable) {
                        nestScrollEnable = false;
                        setNestedScrollingEnabled(nestScrollEnable);
                    }
                }
            }
        });
    }

    /**
     * With more than ITEM_COUNT items, the result is the parent scroll range minus the list
     * height, the head height and 1. For example, 3000 - 1000 - 200 - 1 = 1799. Otherwise it is
     * the parent range minus the list's own scroll range.
     */
    public int getCommentLocal(View head) {
        return getAdapter().getItemCount() > ITEM_COUNT ? mNestParent.computeVerticalScrollRange() - NestScrollRecyclerView.this.getHeight() - head.getHeight() - 1
                : mNestParent.computeVerticalScrollRange() - NestScrollRecyclerView.this.computeVerticalScrollRange();
    }

    /**
     * Does nothing for ITEM_COUNT items or fewer. Otherwise it first sets the list height to the
     * parent's height.
     */
    public void shrinkHeight() {
        if (getAdapter().getItemCount() > ITEM_COUNT) {
            final ViewGroup.LayoutParams params = getLayoutParams();
            params.height = mNestParent.getHeight();
            setLayoutParams(params);
            // The 150 ms delay lets the new height be laid out before the visible children are
            // measured. The callback skips resizing if the list has no height or no children yet.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getHeight() > 0 && getChildCount() > 0) {
                        int childH = 0;
                        for (int i = 0; i < getChildCount(); i++) {
                            View child = getChildAt(i);
                            if (child != null) {
                                childH += child.getHeight();
                            }
                        }
                        ViewGroup.LayoutParams param = getLayoutParams();
                        // The height is cut down to the children's total if they are shorter. For
                        // example, three 200 px rows in a 1000 px list give 600.
                        param.height = Math.min(childH, getHeight());
                        setLayoutParams(param);
                    }
                }
            }, 150);
        }
    }
}
