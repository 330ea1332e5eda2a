/*
 * Builds the emoji panel as a ViewPager of grid pages, each holding up to 20 emoji followed by a
 * delete key. FacePagerAdapter works out how many pages there are and creates one FaceGridAdapter
 * per page from that page's start index. A tap on a cell goes to the FaceChangeListener as either
 * FaceInput, with the emoji's code already shown as its picture, or FaceDelete. Without a
 * listener, taps do nothing.
 */
package com.quanetix.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanetix.R;
import com.quanetix.util.EaseSmileUtils;

/**
 * The emoji panel of the chat input: pages of emoji, each page ending with a delete key. Hidden
 * until the input bar's face toggle shows it.
 */
public class EaseChatFaceLayout extends LinearLayout {

    /**
     * Seven columns times three rows gives 21 cells per page.
     */
    private static final int COLUMNS = 7;
    /** Emoji on one page; the last cell of the 3 rows is the delete key. */
    private static final int PAGE_SIZE = COLUMNS * 3 - 1;

    private FaceChangeListener faceChangeListener;

    public EaseChatFaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Starts hidden; the input bar shows it when the face toggle is used.
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.llayout_chat_face, this);
        ViewPager pager = (ViewPager) findViewById(R.id.vPager);
        pager.setAdapter(new FacePagerAdapter());
    }

    public void setFaceChangeListener(FaceChangeListener faceChangeListener) {
        this.faceChangeListener = faceChangeListener;
    }

    public interface FaceChangeListener {
        /** An emoji was picked: its code, shown as its picture. */
        void FaceInput(CharSequence faceIcon);

        void FaceDelete();
    }

    private class FacePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Rounds up: with the 35 emoji of EaseSmileUtils and 20 per page, (35 + 19) / 20 gives
            // 2 pages.
            return (EaseSmileUtils.getSmileCount() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page's GridView itself, so comparing
            // the two by identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(COLUMNS);
            // Page 0 starts at emoji 0 and page 1 at emoji 20.
            final FaceGridAdapter adapter = new FaceGridAdapter(position * PAGE_SIZE);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Inside this listener, position is the cell on the page, not the page number.
                    if (faceChangeListener == null) {
                        return;
                    }
                    // The last cell of every page is the delete key, whether or not the page is
                    // full.
                    if (position == adapter.getCount() - 1) {
                        faceChangeListener.FaceDelete();
                    } else {
                        // adapter.getItem turns the cell into the emoji's index in the whole set,
                        // so cell 3 on page 1 is emoji 23.
                        faceChangeListener.FaceInput(EaseSmileUtils.getSmile(getContext(), adapter.getItem(position)));
                    }
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** One page: the emoji from a start index, then the delete key. */
    private class FaceGridAdapter extends BaseAdapter {
        private final int start;
        private final int count;

        FaceGridAdapter(int start) {
            this.start = start;
            // Only the last page can hold fewer emoji: with 35, page 1 gets min(20, 15) = 15.
            this.count = Math.min(PAGE_SIZE, EaseSmileUtils.getSmileCount() - start);
        }

        @Override
        public int getCount() {
            // One more than the emoji count, for the delete key.
            return count + 1;
        }

        /** The emoji's index in the whole set. */
        @Override
        public Integer getItem(int position) {
            // Valid only for positions below count; the delete key's position is handled apart in
            // getView and onItemClick.
            return start + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.icon_emoji_item, parent, false);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_expression);
            // Position count, the last cell, shows the delete picture; every other cell shows its
            // emoji's icon.
            icon.setImageResource(position == count ? R.drawable.face_delete : EaseSmileUtils.getSmileIcon(getItem(position)));
            return convertView;
        }
    }
}
