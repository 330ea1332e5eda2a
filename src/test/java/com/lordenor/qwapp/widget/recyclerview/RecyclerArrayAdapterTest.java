package com.lordenor.qwapp.widget.recyclerview;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenor.qwapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import static com.lordenor.qwapp.testing.ShopTest.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paging footer of RecyclerArrayAdapter, set up as the list screens set it up. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerArrayAdapterTest {
    private RecyclerView list;
    private RecyclerArrayAdapter<String> adapter;
    private View errorView;
    private int loads;

    @Before
    public void setUp() {
        // JUnit builds a new instance for each test, so loads starts at 0 in every test and the
        // counts asserted below are counts within that test alone.
        Activity activity = Robolectric.setupActivity(Activity.class);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        adapter = new RecyclerArrayAdapter<String>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                    @Override
                    public void setData(String data) {
                        ((TextView) itemView).setText(data);
                    }
                };
            }
        };
        // Each time the loading footer asks for the next page, loads goes up by one; the tests
        // check the footer by this count.
        adapter.setMore(R.layout.sample_common_footer_loading, () -> loads++);
        adapter.setNoMore(R.layout.sample_common_footer_end);
        errorView = adapter.setError(R.layout.sample_common_footer_error);
        // Tapping the error footer calls resumeMore, which should put the loading footer back and
        // ask for the page again.
        errorView.setOnClickListener(v -> adapter.resumeMore());
        list.setAdapter(adapter);
    }

    private void layout() {
        // Posted work, such as the adapter's change notices, runs first. The fixed EXACTLY specs
        // then make the layout the same whatever size the activity window has.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    @Test
    public void moreFooterAsksOncePerShownPage() {
        adapter.addAll(Arrays.asList("a", "b"));
        layout();
        // A second layout with no new data must not ask again: showing the same footer again
        // leaves loads at 1.
        layout();
        assertEquals(Arrays.asList("a", "b", "正在加载…"), shownTexts(list));
        assertEquals(1, loads);

        // Only a new page arms the footer again, so this layout brings the count to 2.
        adapter.addAll(Arrays.asList("c", "d"));
        layout();
        assertEquals(2, loads);
    }

    /**
     * A filter's reload (clear, then the first page, the footer hidden and shown again) in the frame
     * after a page pushed the footer out of view, while its slide out is still to run: the footer's
     * one view keeps its one holder (a second one was asked for while the view was still attached).
     */
    @Test
    public void refillingWhileTheFooterIsToSlideOutKeepsItsOneHolder() {
        Set<RecyclerView.ViewHolder> footerHolders = Collections.newSetFromMap(new IdentityHashMap<>());
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Rows are bare TextViews (see OnCreateViewHolder), so any other attached child is
                // the footer's view. The identity set counts distinct holder objects, not equal
                // ones.
                if (!(view instanceof TextView)) footerHolders.add(list.getChildViewHolder(view));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // The frame between the two adds lets the first page settle before the next page pushes
        // the footer off screen.
        adapter.addAll(Arrays.asList("a", "b"));
        nextFrame();
        adapter.addAll(Collections.nCopies(40, "c"));
        list.scrollBy(0, 10); // laid out at once; the footer's slide out waits for the next frame
        // The reload follows in the same frame, before the footer's slide out has run.
        adapter.clear();
        adapter.addAll(Arrays.asList("d", "e"));
        nextFrame();
        // Every attach of the footer came with the same holder. A second holder here would mean
        // two holders for the footer's one view.
        assertEquals(1, footerHolders.size());
        assertEquals(Arrays.asList("d", "e", "正在加载…"), shownTexts(list));
    }

    /** The window's next frame: the list laid out in it, its item animations run. */
    private static void nextFrame() {
        // 16 ms is about one frame at 60 Hz. idleFor moves the clock forward, so delayed layout
        // and animation steps run too, not only work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void anEmptyPageShowsNoMoreAndStopsAsking() {
        adapter.addAll(Arrays.asList("a", "b"));
        layout();
        // An empty page ends paging: the footer switches to the no-more layout and does not ask
        // again, so loads stays 1.
        adapter.addAll(Collections.<String>emptyList());
        layout();
        assertEquals(Arrays.asList("a", "b", "没有更多了"), shownTexts(list));
        assertEquals(1, loads);
    }

    @Test
    public void errorFooterRetriesWhenTapped() {
        adapter.addAll(Arrays.asList("a", "b"));
        layout();
        // pauseMore, as after a failed load, swaps in the error footer.
        adapter.pauseMore();
        layout();
        assertTrue(shownTexts(list).contains("加载失败，点击重试"));

        errorView.performClick();
        layout();
        // The tap asked exactly once more: 1 from the first page, plus 1 from the retry.
        assertEquals(2, loads);
        assertEquals(Arrays.asList("a", "b", "正在加载…"), shownTexts(list));
    }
}
