/*
 * Shows a form for a delivery address (consignee, phone, province/city/district, street address),
 * prefilled from the address held by UserManager when that address already has an id. The region
 * is chosen in one reused list dialog that steps from province to city to district, using rows
 * from DiquDao. Those region queries wait until a local database file exists in the files
 * directory; if it is missing, it is first copied there from the app assets on an io thread, and
 * until then taps on the region row only show a toast. Saving validates the fields and sends them
 * through a LoadData request. On success it writes the submitted values back into the shared
 * address object and closes the activity with result -1.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.AppApplication;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.db.DiquDao;
import com.lordenor.qwapp.entity.AddressEntity;
import com.lordenor.qwapp.entity.AreaBean;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Densitys;
import com.selsaza.core.utils._EditTexts;
import com.selsaza.core.utils._Files;
import com.selsaza.core.utils._Strings;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 填写收货信息
 */
public class TakeInfoFragment extends _BaseFragment {
    @BindView(R.id.edt_name)
    public EditText nameEdt;
    @BindView(R.id.edt_phone)
    public EditText phoneEdt;
    @BindView(R.id.edt_address)
    public EditText addressEdt;
    @BindView(R.id.tv_area)
    public TextView areaTv;

    @BindView(R.id.tv_titleBar_right)
    public TextView titleRightTv;
    /**
     * Committed region ids and names. They are sent on save and shown in areaTv, and change only
     * when a dialog pick completes or when they are restored from the stored address.
     */
    public int provinceId;
    public String provinceName;
    public int cityId;
    public String cityName;
    /**
     * -1 means no district chosen yet, and save refuses with a toast while it stays -1. A city
     * with no districts sets it to 0, which still passes that check.
     */
    public int areaId = -1;
    public String areaName;
    /** The province and city picked in the open dialog, kept until its last pick. */
    private int pickedProvinceId, pickedCityId;
    private String pickedProvinceName, pickedCityName;

    private AlertDialog mSelectAreaDialog;
    private _BaseAdapter<AreaBean> adapter;
    /**
     * Dialog step: 1 lists provinces, 2 lists cities of the tapped province, and any other value
     * lists districts. It is reset to 1 each time the dialog opens and after a final pick.
     */
    private int mode;
    /**
     * Id of the address being edited. It is sent as the last save parameter and replaced by the id
     * returned from the save, so it stays null for a new address until then.
     */
    private String address_id;
    private LoadData<String> saveData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_shopping_makeinfo, container, false);
        ButterKnife.bind(this, rootView);
        AddressEntity address = UserManager.getInstance().getAddress();
        // An empty address_id means no saved address, so the fields stay blank and the keyboard
        // opens on the name field.
        if (!TextUtils.isEmpty(address.address_id)) {
            address_id = address.address_id;
            nameEdt.setText(address.consignee);
            phoneEdt.setText(address.mobile);
            addressEdt.setText(address.address);
            areaTv.setText(address.province_text + " " + address.city_text + " " + address.district_text);
            areaTv.setTextColor(getResources().getColor(R.color.home_hotworld));

            // Ids are stored as strings and parsed back into the committed fields, so saving
            // without reopening the dialog sends the same region. Since areaId leaves -1 here, the
            // save check passes.
            provinceId = Integer.parseInt(address.province);
            provinceName = address.province_text;
            cityId = Integer.parseInt(address.city);
            cityName = address.city_text;
            areaId = Integer.parseInt(address.district);
            areaName = address.district_text;

        } else {
            _EditTexts.showInputMethod(nameEdt);
        }
        saveData = new LoadData<>(LoadData.Api.保存收货地址, this);
        saveData._setOnLoadingListener(new SimpleLoadListener<String>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> t) {
                AddressEntity addressEntity = UserManager.getInstance().getAddress();
                addressEntity.consignee = request.lastObjectsParams[0] == null ? "" : String.valueOf(request.lastObjectsParams[0]);
                addressEntity.province = String.valueOf(provinceId);
                addressEntity.province_text = provinceName;
                addressEntity.city = String.valueOf(cityId);
                addressEntity.city_text = cityName;
                addressEntity.district = String.valueOf(areaId);
                addressEntity.mobile = request.lastObjectsParams[4] == null ? "" : String.valueOf(request.lastObjectsParams[4]);
                addressEntity.address = request.lastObjectsParams[5] == null ? null : String.valueOf(request.lastObjectsParams[5]);
                addressEntity.district_text = areaName;
                // Keeping the returned id means any later save from this fragment sends it as
                // address_id.
                addressEntity.address_id = t.getData();
                address_id = addressEntity.address_id;
                // -1 is the value of Activity.RESULT_OK, reported to the caller before the
                // activity closes.
                getActivity().setResult(-1);
                getActivity().finish();
            }
        });
        addressEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard in the address field runs the same validation and save as
                // tapping the title bar button. Returning false leaves the default handling of the
                // action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    titleRightTv.performClick();
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Becomes true once the region database file is present. Both the region row and each dialog
     * row check it before any DiquDao query.
     */
    private boolean isCopyedDataBase = false;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDatabase("diqu.db");
    }

    /**
     * 初始化数据库
     */
    private void initDatabase(String dbName) {
        // When the file already exists, no copy is made and the flag is set at once.
        final File file = new File(getContext().getFilesDir(), dbName);
        if (!file.exists()) {
            isCopyedDataBase = false;
            // The copy runs on an io thread. The flag is then set on the UI thread, where the
            // click handlers read it, and only while the fragment still has an activity.
            Observable.just(dbName)
                    .observeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            _Files.copyAssetToFile(AppApplication.getAppContext(), s, file);
                            // If the fragment lost its activity during the copy, the file remains
                            // but the flag stays false until a later initDatabase finds the file
                            // and sets it directly.
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null){
                                        isCopyedDataBase = true;
                                    }

                                }
                            });
                        }
                    });
        } else {
            isCopyedDataBase = true;
        }
    }

    @OnClick({R.id.layout_area, R.id.tv_titleBar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_area:
                if (!isCopyedDataBase){
                    _showToast("加载地区数据中，请稍后...");
                } else {
                    // The dialog and its adapter are built once and reused, and each open reloads
                    // the province list.
                    if (mSelectAreaDialog == null) {
                        AlertDialog.Builder builder;
                        // Above API 13 the dialog uses the Holo light theme; older versions use
                        // the default builder.
                        if (Build.VERSION.SDK_INT>13){
                            builder = new AlertDialog.Builder(v.getContext(), AlertDialog.THEME_HOLO_LIGHT);
                        } else {
                            builder = new AlertDialog.Builder(v.getContext());
                        }
                        // Each row is a plain TextView with 10dp padding and its own click
                        // listener. The dialog's item callback is null, so these row listeners
                        // drive every pick.
                        mSelectAreaDialog = builder.setAdapter(adapter = new _BaseAdapter<AreaBean>(v.getContext()) {
                            @Override
                            public View getView(LayoutInflater inflater, final AreaBean o, int position, View convertView, ViewGroup parent) {
                                TextView t = new TextView(inflater.getContext());
                                t.setText(o.getRegion_name());
                                int pading = _Densitys.dip2px(inflater.getContext(), 10);
                                t.setPadding(pading, pading, pading, pading);
                                t.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!isCopyedDataBase){
                                            _showToast("加载地区数据中...");
                                        } else {
                                            // Province pick: store it only in the picked fields
                                            // and swap the list to its cities, leaving the
                                            // committed fields untouched.
                                            if (mode == 1) {
                                                mSelectAreaDialog.setTitle("请选择城市");
                                                adapter._setItemToUpdate(DiquDao.getCity(getActivity(), o.getRegion_id()));
                                                pickedProvinceId = o.getRegion_id();
                                                pickedProvinceName = o.getRegion_name();
                                                mode = 2;
                                            } else if (mode == 2) {
                                                // A city with no districts ends the pick with areaId
                                                // 0 and the city name reused as district. For
                                                // example, province P and city C show "P C C" in
                                                // areaTv.
                                                List<AreaBean> cityList = DiquDao.getCountry(getActivity(), o.getRegion_id());
                                                pickedCityId=o.getRegion_id();
                                                pickedCityName=o.getRegion_name();
                                                if (cityList.size() > 0) {
                                                    mSelectAreaDialog.setTitle("请选择区域");
                                                    adapter._setItemToUpdate(cityList);
                                                    mode = 3;
                                                } else {
                                                    areaId = 0;
                                                    areaName = o.getRegion_name();
                                                    mode = 1;
                                                    provinceId = pickedProvinceId;
                                                    provinceName = pickedProvinceName;
                                                    cityId = pickedCityId;
                                                    cityName = pickedCityName;
                                                    areaTv.setText(provinceName + " " + cityName + " " + areaName);
                                                    areaTv.setTextColor(getResources().getColor(R.color.home_hotworld));
                                                    mSelectAreaDialog.dismiss();
                                                }
                                            } else {
                                                // District pick: copy the picked province and city
                                                // into the committed fields, store the district,
                                                // reset mode to 1 and close the dialog.
                                                areaId = o.getRegion_id();
                                                areaName = o.getRegion_name();
                                                mode = 1;
                                                provinceId = pickedProvinceId;
                                                provinceName = pickedProvinceName;
                                                cityId = pickedCityId;
                                                cityName = pickedCityName;
                                                areaTv.setText(provinceName + " " + cityName + " " + areaName);
                                                areaTv.setTextColor(getResources().getColor(R.color.home_hotworld));
                                                mSelectAreaDialog.dismiss();
                                            }
                                        }
                                    }
                                });
                                return t;
                            }
                        }, null).create();
                    }
                    // The list and mode are reset before show, so reopening after an abandoned
                    // pick starts again at provinces.
                    adapter._setItemToUpdate(DiquDao.getProvince(getActivity()));
                    mode = 1;
                    mSelectAreaDialog.setTitle("请选择省份");
                    mSelectAreaDialog.show();
                    // The window attributes are changed after show, and the height is given the
                    // full screen width value.
                    WindowManager.LayoutParams lp = mSelectAreaDialog.getWindow().getAttributes();
                    lp.height = _getFullScreenWidth();
                    mSelectAreaDialog.getWindow().setAttributes(lp);

                }

                break;
            case R.id.tv_titleBar_right:
                // Checks run in this order: name, phone present, phone format, district chosen,
                // street address. The first failure shows its toast and stops the save.
                String name = nameEdt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    _showToast("收货人必须填写");
                } else {
                    String phone = phoneEdt.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        _showToast("手机号码必须填写");
                    } else if (!_Strings.isMobilePhone(phone)) {
                        _showToast("手机号码错误");
                    } else if (areaId == -1) {
                        _showToast("请选择配送区域");
                    } else {
                        String address = addressEdt.getText().toString().trim();
                        if (TextUtils.isEmpty(address)) {
                            _showToast("请填写收货地址");
                        } else {
                            // This parameter order fixes the indexes read back in onLoadComplete.
                            // address_id is null for an address not yet saved.
                            saveData._loadData(name, provinceId, cityId, areaId, phone, address, address_id);
                        }
                    }
                }
                break;
        }
    }
}
