/*
 * Loads the home data after its view is created and shows a child home page picked from the
 * template id in the response. onViewCreated binds mainLlayout, creates a LoadData for
 * LoadData.Api.首页 with a LoadingHelper over mainLlayout, and starts the request. On completion it
 * reads template_id from whichever of HomeEntity, HomeEntity1 or HomeEntity2 arrived. It chooses a
 * child fragment from that id and a stored preference flag, then replaces the contents of
 * llayout_main with the child. setHideDaily forwards to the chosen child, and onResume and onPause
 * report page start and end to StatService.
 */
package com.lordenor.qwapp.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.AppManage.AppUIManage;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.HomeEntity1;
import com.lordenor.qwapp.entity.HomeEntity2;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

import java.io.Serializable;

/**
 * 首页选择
 */

public class HomePageSelectorFragment extends HomeBaseFragment {
    @BindView(R.id.llayout_main)
    public LinearLayout mainLlayout;
    /**
     * The child home page chosen by the last completed load. It is null until then, and it is not
     * set when template 0 shows the HTML page with the flag off.
     */
    Fragment fragment;
    boolean isShowDaily = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage_selector, container, false);
    }

    LoadData<Object> loadData;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        loadData = new LoadData<>(LoadData.Api.首页, this);
        // The helper receives both mainLlayout and loadData. Its __onComplete does the template
        // selection once a response arrives.
        loadData._setOnLoadingListener(new LoadingHelper<Object>(mainLlayout, loadData) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<Object> t) {
                Object data = t.getData();
                // Stays 0 when data is null or is none of the three entity types. Such a response
                // is then handled like template 0.
                int tempId = 0;
                Bundle b = new Bundle();
                if (data instanceof HomeEntity) {
                    tempId = ((HomeEntity) data).template_id;
                } else if (data instanceof HomeEntity1) {
                    tempId = ((HomeEntity1) data).template_id;
                } else if (data instanceof HomeEntity2) {
                    tempId = ((HomeEntity2) data).template_id;
                }

                // The preference defaults to false when unset. With it on, ids 0 and unknown ids
                // give a ReactHomePageFragment, and 1 to 3 give the numbered fragments.
                if (PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否启动线上地址, false)) {
                    if ("cx_quwang".contains("youxie")) {
                        fragment = AppUIManage.getInstance().getHomePage();
                    } else {
                        switch (tempId) {
                            case 0:
                                fragment = new ReactHomePageFragment();
                                break;
                            case 1:
                                fragment = new HomePageFragment1();
                                break;
                            case 2:
                                fragment = new HomePageFragment2();
                                break;
                            case 3:
                                fragment = new HomePageFragment3();
                                break;
                            default:
                                fragment = new ReactHomePageFragment();
                                break;
                        }
                    }
                } else {
                    // With the flag off, id 4 takes the home page from AppUIManage and unknown ids
                    // fall back to HomePageFragment3. For example, tempId 2 creates a
                    // HomePageFragment2 that receives data as its argument.
                    switch (tempId) {
                        case 0:
                            // Template 0 shows an HtmlFragment with its own fixed arguments and
                            // returns early. The response data is not passed to it, and the
                            // fragment field is left unchanged.
                            Fragment html = new HtmlFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("extra_Integer", 5);
                            bundle.putBoolean("extra_boolean", true);
                            bundle.putString("extra_id", "https://api-m-iosaudit.example/ht1");
                            html.setArguments(bundle);
                            // commitAllowingStateLoss does not throw if the host state was already
                            // saved when the response arrived. The replacement may then be lost if
                            // that state is restored.
                            getChildFragmentManager().beginTransaction().replace(R.id.llayout_main, html).commitAllowingStateLoss();
                            return;
                        case 1:
                            fragment = new HomePageFragment1();
                            break;
                        case 2:
                            fragment = new HomePageFragment2();
                            break;
                        case 3:
                            fragment = new HomePageFragment3();
                            break;
                        case 4:
                            fragment = AppUIManage.getInstance().getHomePage();
                            break;
                        default:
                            fragment = new HomePageFragment3();
                            break;
                    }
                }

                // data must be Serializable for this cast. A null data casts without error and is
                // stored as null, which HomePageFragment3 treats as no content.
                b.putSerializable("extra_Serializable", (Serializable) data);
                fragment.setArguments(b);
                getChildFragmentManager().beginTransaction().replace(R.id.llayout_main, fragment).commitAllowingStateLoss();
            }
        });
        // The listener is attached before the request starts.
        loadData._loadData();
    }

    /**
     * The flag is recorded even before a child exists. The call is forwarded only when the current
     * child is a HomePageFragment or a HomePageFragment2 instance.
     */
    @Override
    public void setHideDaily() {
        isShowDaily = false;
        if (fragment != null) {
            if (fragment instanceof HomePageFragment) {
                ((HomePageFragment) fragment).hideDaily();
            } else if (fragment instanceof HomePageFragment2) {
                ((HomePageFragment2) fragment).hideDaily();
            }
        }
    }

    /**
     * isPageEnd pairs the statistics calls. A start is reported only if the last report was an
     * end, the fragment is not hidden and the host is MainActivity; then the flag is set to false.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPageEnd && !isHidden() && getActivity() instanceof MainActivity) {
            StatService.onPageStart(getActivity(), this.getClass().getSimpleName());
            isPageEnd = false;
        }
    }

    /**
     * Reports the end only after a start has been reported here, and sets isPageEnd back to true.
     * For example, resume then pause gives exactly one onPageStart and one onPageEnd.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isPageEnd && getActivity() instanceof MainActivity) {
            StatService.onPageEnd(getActivity(), this.getClass().getSimpleName());
            isPageEnd = true;
        }
    }
}
