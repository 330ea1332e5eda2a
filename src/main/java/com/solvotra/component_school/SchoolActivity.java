package com.solvotra.component_school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.lordenor.qwapp.base.BaseActivity;
import com.solvotra.componentservice.entity.School;

/**
 * The course component's home ("DDComp://school/home"): three bottom tabs, 0 the course home page,
 * 1 the categories, 2 my courses. The "extra_Integer" extra picks the tab, also when the activity
 * is brought back with CLEAR_TOP from the navigation popup. A course named by "extra_String" (a push)
 * is opened over it.
 */
public class SchoolActivity extends BaseActivity {

    /**
     * The index is the tab's position in the radio group and the value of extra_Integer.
     */
    private static final String[] TAGS = {"school_home", "school_category", "school_course"};

    private RadioGroup tabGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_school);
        tabGroup = findViewById(R.id.rg_school_tab);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab index is the button's position among the group's children, so the button
                // order must follow TAGS.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Also runs on recreation; restored fragments are found by tag, not added again.
        selectTab(getIntent().getIntExtra(_EXTRA_Integer, 0));
        // Only on first creation, so the course is not opened again after recreation.
        if (savedInstanceState == null) {
            openLinked(getIntent().getStringExtra("extra_String"));
        }
    }

    /** A push or home link names a course as a School JSON (type 4 = a course, zid its chapter): open it. */
    private void openLinked(String link) {
        // Anything not starting with "{" is not a School JSON and is ignored.
        if (link == null || !link.trim().startsWith("{")) {
            return;
        }
        School school = JSON.parseObject(link, School.class);
        if (school.type == 4) {
            // School.id is text; it is parsed to the int the detail screen takes.
            SchoolDetailActivity.Companion.jumpToSchoolDetail(this, Integer.parseInt(school.id), school.zid);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent() returns the latest extras.
        setIntent(intent);
        selectTab(intent.getIntExtra(_EXTRA_Integer, 0));
    }

    private void selectTab(int index) {
        // Out-of-range values fall back to the home tab.
        if (index < 0 || index >= TAGS.length) {
            index = 0;
        }
        RadioButton button = (RadioButton) tabGroup.getChildAt(index);
        if (button.isChecked()) {
            // Checking an already checked button fires no change event, so the tab is shown
            // directly.
            showTab(index);
        } else {
            // the change listener shows the tab
            button.setChecked(true);
        }
    }

    /** Shows the tab's fragment, created on first use, and hides the others (they keep their state). */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.container, createTab(i), TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // Allowing state loss lets a tab switch from onNewIntent run after the state is saved.
        ft.commitAllowingStateLoss();
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                // a tab page: no back button in its title bar
                Fragment category = new SchoolCategoryFragment();
                Bundle args = new Bundle();
                args.putBoolean(SchoolCategoryFragment.Companion.getIS_SHOW_TITLE(), false);
                category.setArguments(args);
                return category;
            case 2:
                return new SchoolMyCoursesFragment();
            default:
                return new SchoolHomePageFragment();
        }
    }
}
