package com.lordenor.qwapp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Root of the app's fragments: inflates getLayoutResId() when a subclass gives one (and binds its views), keeps the
 * subscriptions of its requests until its view is destroyed (their answers read the view), calls __onFragmentFirstVisible once when
 * it is first shown to the user (also inside a ViewPager), and closes itself with finish().
 */
public abstract class BaseFragment extends Fragment {
    /** True when the fragment is the whole screen of a CommonActivity. */
    public boolean isActivity;

    /**
     * Created by the first addSubscriber; it stays null for fragments that never subscribe.
     */
    private CompositeSubscription subscriptions;
    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queueing behind
     * it.
     */
    private Toast toast;
    /**
     * Never reset, so __onFragmentFirstVisible runs once per instance; a view created again does
     * not fire it a second time.
     */
    private boolean firstVisibleDone;

    /** The layout inflated by onCreateView; 0 when the subclass makes its own view. */
    public int getLayoutResId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            // such fragments leave their @BindView fields to the base (none binds them itself)
            View view = inflater.inflate(layoutResId, container, false);
            ButterKnife.bind(this, view);
            return view;
        }
        // With no layout id, Fragment's default applies, and it makes no view unless the subclass
        // overrides this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Called once, the first time the fragment is resumed while visible to the user. */
    protected void __onFragmentFirstVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager changes the hint around resume and on every swipe. Both paths check, so
        // whichever comes last fires the callback.
        checkFirstVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        // Both checks are needed: a ViewPager resumes off-screen pages with the hint false, and
        // outside a pager the hint stays true.
        if (!firstVisibleDone && isResumed() && getUserVisibleHint()) {
            firstVisibleDone = true;
            __onFragmentFirstVisible();
        }
    }

    public void addSubscriber(Subscription subscription) {
        if (subscriptions == null) subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than unsubscribe(), so the composite still accepts the requests of a view
        // created again later.
        if (subscriptions != null) subscriptions.clear();
    }

    public void _showToast(String message) {
        // Nothing is shown when the fragment is detached or the message is null or empty.
        if (getActivity() == null || TextUtils.isEmpty(message)) return;
        // The application context is used so the cached toast does not hold on to the activity.
        if (toast == null) toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    /** Leaves this fragment: pops it when it was added to a back stack, otherwise closes its activity. */
    public void finish() {
        if (getActivity() == null) return;
        FragmentManager manager = getFragmentManager();
        // A full-screen fragment closes its activity even when a back stack exists.
        if (!isActivity && manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /** The back button of the title bar. */
    public void onReturn(View v) {
        finish();
    }

    /** The fragment's root view; the Kotlin screens call it as AndroidX's Fragment offers it. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public int _getFullScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
