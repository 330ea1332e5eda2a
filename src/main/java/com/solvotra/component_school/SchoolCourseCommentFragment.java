/*
 * Shows a course's comments in two tabbed pages and posts new ones. onViewCreated reads the course
 * id, builds a pager whose two pages are list fragments of the same class told apart by their
 * position, and wires the send button. sendComment checks the text, requires a login and posts it
 * through SchoolService; on success, reloadComments restarts every list page that has a view.
 */
package com.solvotra.component_school;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.flyco.tablayout.SlidingTabLayout;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.widget.TitleBarView;
import com.solvotra.component_school.api.SchoolService;
import com.solvotra.component_school.tool.RemoteBridge;

/**
 * Comments of one course ("extra_id"): a tab with all comments and one with the user's own
 * ("extra_Integer" picks the first tab shown), and a box to write a new comment.
 */
public class SchoolCourseCommentFragment extends SchoolBaseFragment {

    /**
     * Tab titles in pager order. Their count is the page count, so index 0 is the all-comments
     * page and index 1 the user's own.
     */
    private static final String[] TITLES = {"全部评价", "我的评价"};

    private int courseId;
    private ViewPager contentVp;
    private EditText commentEdt;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_course_comment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing "extra_id" leaves courseId at 0, which is then passed to both list pages and
        // to the send request.
        courseId = getArguments().getInt("extra_id", 0);
        ((TitleBarView) view.findViewById(R.id.titlebar)).setTitle("课程评价");
        contentVp = view.findViewById(R.id.vp_content);
        commentEdt = view.findViewById(R.id.edt_comment);
        contentVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // the list fragment reads the position as its type: 0 all comments, 1 mine
                Fragment fragment = new SchoolCourseAllCommentFragment();
                Bundle bundle = new Bundle();
                // The position doubles as the list type, so reordering TITLES would also swap what
                // each page loads.
                bundle.putInt("extra_Integer", position);
                bundle.putInt("extra_id", courseId);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        SlidingTabLayout tabLayout = view.findViewById(R.id.tab_indicator);
        tabLayout.setViewPager(contentVp);
        // The starting tab comes from the same "extra_Integer" key the pages use for their type,
        // so a caller passing 1 opens on the user's own comments; it defaults to 0.
        tabLayout.setCurrentTab(getArguments().getInt("extra_Integer", 0));
        view.findViewById(R.id.tv_send_comment).setOnClickListener(v -> sendComment());
    }

    private void sendComment() {
        String content = commentEdt.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty and is refused before
        // any login check or network call.
        if (TextUtils.isEmpty(content)) {
            _showToast("请输入评价内容");
            return;
        }
        // A guest is sent to the login screen, and the typed text is left in the box.
        if (!_isUserLogin()) {
            RemoteBridge.goToLogin(getContext());
            return;
        }
        showProgressDialog(true);
        addSubscriber(BaseModel.toSubscribe(RetrofitUtil.createApi(getContext(), SchoolService.class).sendComment(courseId, content),
                new BaseSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        super.onNext(httpResult);
                        dismissDialog();
                        // Only a successful answer clears the box; on error the text stays so it
                        // can be sent again.
                        commentEdt.setText("");
                        _showToast(httpResult.message);
                        reloadComments();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                        _showToast(BaseModel.getErrorMsg(e));
                    }
                }));
    }

    /** Both lists start again from their first page, so the new comment shows. */
    private void reloadComments() {
        // Pages without a view are skipped. Each remaining page has its rows cleared and its page
        // counter set back to 1 before getData(true) runs, so the fetch starts from the first
        // page.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof SchoolCourseAllCommentFragment && fragment.getView() != null) {
                SchoolCourseAllCommentFragment list = (SchoolCourseAllCommentFragment) fragment;
                list.getAdapter().clear();
                list.setCurPage(1);
                list.getData(true);
            }
        }
    }
}
