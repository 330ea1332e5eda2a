/*
 * Shows a navigation overlay in which every clickable view, including the root and the close
 * button, shares one onClick handler. Each entry starts its target and the activity then finishes.
 * The overlay therefore closes whether an entry, the close icon or the background was tapped.
 */
package com.lordenor.qwapp.ui.categorys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseActivity;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryHomeFragment;
import com.lordenor.qwapp.ui.categorys.fragment.SearchHomeFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.shopping.ShoppingCarFragment;
import com.lordenor.qwapp.ui.user.BrowserHistoryFragment;
import com.lordenor.qwapp.ui.user.OnlineServiceFragment;

/**
 * Quick navigation opened from the goods list's floating nav button: home, categories, search,
 * cart, browsing history and customer service. Picking an entry closes the menu.
 */
public class NavActivity extends _BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        // The root and the close button are listed here too. A tap outside the entries or on the
        // close icon reaches onClick, matches no case and simply finishes.
        int[] ids = {R.id.layout_root, R.id.iv_close, R.id.tv_nav_home, R.id.tv_nav_category, R.id.tv_nav_search,
                R.id.tv_nav_car, R.id.tv_nav_history, R.id.tv_nav_service};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nav_home: {
                // Same as MainService.goToMain: back to the existing main screen, home tab.
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task,
                // this one included, instead of stacking another main screen on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(_EXTRA_Integer, 0);
                startActivity(intent);
            }
            break;
            case R.id.tv_nav_category:
                startActivityForFragment(CategoryHomeFragment.class, null);
                break;
            case R.id.tv_nav_search:
                startActivityForFragment(SearchHomeFragment.class, null);
                break;
            case R.id.tv_nav_car:
                startActivityForFragment(ShoppingCarFragment.class, null);
                break;
            case R.id.tv_nav_history:
                startActivityForFragment(BrowserHistoryFragment.class, null);
                break;
            case R.id.tv_nav_service:
                startActivityForFragment(OnlineServiceFragment.class, null);
                break;
        }
        // Runs for every click, after any start call, so the target opens and this overlay closes.
        finish();
    }
}
