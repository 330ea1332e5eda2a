/*
 * Gives RecyclerView items vertical spacing of R.dimen.item_margin: none for position 0, a top
 * margin for middle items, and top plus bottom for the last. With 5 items, positions 1–3 get only
 * a top margin and position 4 gets both; a single item counts as position 0 and gets none.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.DailyContentsAdapter;

public class ItemMarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;
    private View headerView;
    private DailyContentsAdapter adapter;

    public ItemMarginDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The adapter must be a DailyContentsAdapter, or the cast throws.
        adapter = (DailyContentsAdapter) parent.getAdapter();
        if (itemPosition == 0) {
            outRect.set(0, 0, 0, 0);
        } else if (itemPosition == adapter.getItemCount() - 1) {
            outRect.set(0, margin, 0, margin);
        } else {
            outRect.set(0, margin, 0, 0);
        }
    }

}
