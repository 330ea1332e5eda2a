/*
 * Shows the logged-in user's profile and lets the user edit it through dialogs. The profile comes
 * from the cached UserInfoEntity held by UserManager and covers avatar, nickname, sex, age (taken
 * from the birthday), sexual orientation, marriage status and bound phone. Each edit sends one
 * key/value pair through updateData. When that request completes, the listener reads the same pair
 * back from the request, writes it into the cached entity, redraws that row and sets the host
 * activity's result to OK. An avatar change takes two requests: the photo returned through
 * onActivityResult is uploaded with uploadData, and the string the server returns is then saved as
 * "avatar" through updateData. The coded fields use 1 and up for the listed choices and 9 for 保密,
 * and any other value (including 0) shows as 未填写.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.widget.SelectPhotoPupopWindow;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.dialog.PhoneVerifyDialog;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._EditTexts;

import java.io.File;
import java.util.Calendar;

/**
 * 个人中心
 */
public class UserInfoFragment extends _BaseFragment {

    @BindView(R.id.iv_head)
    SimpleImageView headImg;
    @BindView(com.solvotra.chunxiao.R.id.tv_name)
    public TextView nameTv;
    @BindView(R.id.tv_sex)
    public TextView sexTv;
    @BindView(R.id.tv_birthday)
    public TextView birthdayTv;
    @BindView(R.id.tv_sexual)
    public TextView sexualTv;
    @BindView(R.id.tv_marriage)
    public TextView marriageTv;
    /**
     * Shows either the bound phone number or the 去绑定 prompt; its drawables are cleared once a
     * number is known.
     */
    @BindView(R.id.tv_bindPhone)
    TextView bindPhoneTv;

    /**
     * Choice labels for the three pickers. Index i maps to code i + 1, except the last entry (保密),
     * which maps to code 9; the update* methods use the same codes.
     */
    private String[] sexs = {"男", "女", "保密"};
    private String[] sexuals = {"爱好男", "爱好女", "双性恋", "无性恋", "保密"};
    private String[] marriages = {"恋爱中", "结婚", "离异/丧偶", "单身", "保密"};
    /**
     * Sends a single profile field as a (key, value) pair. The completion listener switches on
     * that key, so every caller must use one of the keys handled there.
     */
    private LoadData<Void> updateData;
    /**
     * Uploads a local image path; on success its result string is saved as the avatar through
     * updateData.
     */
    private LoadData<String> uploadData;
    /**
     * The code (not the list index) chosen in whichever choice dialog is open. It is seeded from
     * the cached value when the dialog opens and sent on 保存, so the three dialogs share it one at
     * a time.
     */
    private int selectItem;
    /**
     * Created on the first avatar tap and reused afterwards. onActivityResult needs this same
     * instance to receive the picked photo.
     */
    SelectPhotoPupopWindow dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_user_info, container, false);
        // Binding must happen before the update* calls below, because they write into the bound
        // TextViews.
        ButterKnife.bind(this, rootView);
        updateData = new LoadData<Void>(LoadData.Api.修改用户信息, this);
        updateData._setOnLoadingListener(new SimpleLoadListener<Void>() {

            @Override
            public void onLoadComplete(LoadData.Api api,
                                       HttpRequest<Object> request, HttpResult<Void> t) {
                _showToast(t.getMessage());

                // The cached entity is patched in place, so other screens that read UserManager
                // see the new value without a reload.
                UserInfoEntity en = UserManager.getInstance().getUserInfo();
                // lastObjectsParams holds the arguments given to _loadData: index 0 is the field
                // key and index 1 is the value that was sent. Keys not listed here fall through,
                // and only setResult runs.
                switch (String.valueOf(request.lastObjectsParams[0])) {
                    case "other_name":
                        en.info.other_name = String.valueOf(request.lastObjectsParams[1]);
                        updateName(en);
                        break;
                    case "sex":
                        // The value was passed as a boxed int by the choice dialogs, so it is cast
                        // back instead of parsed.
                        en.info.sex = (Integer) request.lastObjectsParams[1];
                        updateSex(en);
                        break;
                    case "birthday":
                        en.info.birthday = String.valueOf(request.lastObjectsParams[1]);
                        updateBirthday(en);
                        break;
                    case "sexual_orientation":
                        en.info.sexual_orientation = (Integer) request.lastObjectsParams[1];
                        updateSexual(en);
                        break;
                    case "marriage_status":
                        en.info.marriage_status = (Integer) request.lastObjectsParams[1];
                        updateMarriage(en);
                        break;
                    case "avatar":
                        en.info.avatar = String.valueOf(request.lastObjectsParams[1]);
                        // The avatar row is redrawn straight from the sent value, because there is
                        // no update* method for it.
                        headImg.setImageURI(Uri.parse(request.lastObjectsParams[1].toString()));
                        break;
                }
                // Runs for every successful field, so the activity that launched this screen can
                // tell the profile changed.
                getActivity().setResult(Activity.RESULT_OK);
            }
        });
        uploadData = new LoadData<String>(LoadData.Api.上传图片, this);
        uploadData._setOnLoadingListener(new SimpleLoadListener<String>() {
            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> t,
                                    boolean isApiError, String errorMessage) {
                _showToast(errorMessage);
            }

            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request,
                                       HttpResult<String> t) {
                _showToast(t.getMessage());
                // The upload can finish after the fragment has left its activity. In that case the
                // avatar is not saved.
                if (UserInfoFragment.this.getActivity() != null) {
                    updateData._loadData("avatar", t.getData());
                }
            }
        });
        // Fills every row from the cache once the view exists.
        UserInfoEntity en = UserManager.getInstance().getUserInfo();
        if (TextUtils.isEmpty(en.info.avatar)) {
            headImg.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2130837776"));
        } else {
            headImg.setImageURI(Uri.parse(en.info.avatar));
        }
        updateName(en);
        updateSex(en);
        updateSexual(en);
        updateBirthday(en);
        updateMarriage(en);
        // With no phone the row invites binding. Otherwise it shows the number and drops its
        // compound drawables, so nothing beside the text suggests it can still be tapped.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().info.mobile_phone)) {
            bindPhoneTv.setText("去绑定");
        } else {
            bindPhoneTv.setText(UserManager.getInstance().getUserInfo().info.mobile_phone);
            bindPhoneTv.setCompoundDrawables(null, null, null, null);
        }
        return rootView;
    }

    /**
     * An empty nickname shows 未填写 in the highlight colour; otherwise the name shows in the normal
     * colour.
     */
    private void updateName(UserInfoEntity en) {
        if (TextUtils.isEmpty(en.info.other_name)) {
            nameTv.setText("未填写");
            nameTv.setTextColor(getResources().getColor(R.color.c_highlightht));
        } else {
            nameTv.setTextColor(getResources().getColor(R.color.c_a5));
            nameTv.setText(en.info.other_name);
        }
    }

    /**
     * Known codes 1, 2 and 9 show their label in the normal colour. Any other value, such as 0 for
     * a field never set, shows 未填写 highlighted.
     */
    private void updateSex(UserInfoEntity en) {
        switch (en.info.sex) {
            case 1:
                sexTv.setText("男");
                sexTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            case 2:
                sexTv.setText("女");
                sexTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            case 9:
                sexTv.setText("保密");
                sexTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            default:
                sexTv.setTextColor(getResources().getColor(R.color.c_highlightht));
                sexTv.setText("未填写");
                break;
        }
    }

    private void updateSexual(UserInfoEntity en) {
        switch (en.info.sexual_orientation) {
            case 1:
                sexualTv.setText("爱好男");
                sexualTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            case 2:
                sexualTv.setText("爱好女");
                sexualTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            case 3:
                sexualTv.setText("双性恋");
                sexualTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            case 4:
                sexualTv.setText("无性恋");
                sexualTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            case 9:
                sexualTv.setText("保密");
                sexualTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            default:
                sexualTv.setText("未填写");
                sexualTv.setTextColor(getResources().getColor(R.color.c_highlightht));
                break;
        }
    }

    /**
     * The server may send "0000-00-00" for an unset birthday, so it is treated like an empty one.
     */
    private void updateBirthday(UserInfoEntity en) {
        if (TextUtils.isEmpty(en.info.birthday) || "0000-00-00".equals(en.info.birthday)) {
            birthdayTv.setText("未填写");
            birthdayTv.setTextColor(getResources().getColor(R.color.c_highlightht));
        } else {
            birthdayTv.setTextColor(getResources().getColor(R.color.c_a5));
            // Age is only the difference in years, read from the text before the first '-'. A year
            // part 30 less than the current year shows 30岁 whatever the month and day.
            int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(en.info.birthday.split("-")[0]);
            birthdayTv.setText(age + "岁");
        }
    }

    /**
     * Same code-to-label mapping as the marriages array: 1 to 4 by position, then 9 for 保密.
     */
    private void updateMarriage(UserInfoEntity en) {
        switch (en.info.marriage_status) {
            case 1:
                marriageTv.setText("恋爱中");
                marriageTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            case 2:
                marriageTv.setText("结婚");
                marriageTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            case 3:
                marriageTv.setText("离异/丧偶");
                marriageTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            case 4:
                marriageTv.setText("单身");
                marriageTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            case 9:
                marriageTv.setText("保密");
                marriageTv.setTextColor(getResources().getColor(R.color.c_a5));
                break;
            default:
                marriageTv.setText("未填写");
                marriageTv.setTextColor(getResources().getColor(R.color.c_highlightht));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!_isUserLogin()) {
            getActivity().finish();
        }
    }

    @OnClick({R.id.tv_modify, R.id.layout_birthday, R.id.layout_bindPhone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_birthday:
                String birthday = UserManager.getInstance().getUserInfo().info.birthday;
                int year, month, day;
                // With no usable birthday the picker opens 18 years before today.
                if (TextUtils.isEmpty(birthday) || "0000-00-00".equals(birthday)) {
                    year = Calendar.getInstance().get(Calendar.YEAR) - 18;
                    month = Calendar.getInstance().get(Calendar.MONTH);
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                } else {
                    String[] st = birthday.split("-");
                    if (st.length == 3) {
                        year = Integer.parseInt(st[0]);
                        // The stored month is 1-based and the picker's is 0-based. "…-07-03" opens
                        // on month index 6, day 3.
                        month = Integer.parseInt(st[1]) - 1;
                        day = Integer.parseInt(st[2]);
                    } else {
                        year = Calendar.getInstance().get(Calendar.YEAR) - 18;
                        month = Calendar.getInstance().get(Calendar.MONTH);
                        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    }
                }
                DatePickerDialog dialog = new DatePickerDialog(v.getContext(),
                        android.R.style.Theme_Holo_Light, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The month is shifted back to 1-based with no zero padding: picker month
                        // 0 and day 5 are sent as "<year>-1-5".
                        updateData._loadData("birthday", year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day) {

                    // The empty body replaces DatePickerDialog's own onStop, so that method's
                    // behaviour does not run when the dialog stops.
                    @Override
                    protected void onStop() {

                    }
                };

                dialog.setTitle("生日");
                dialog.show();
                break;
            case R.id.tv_modify:
                startActivityForFragment(UserModifyPwdFragment.class, null);
                break;
            case R.id.layout_bindPhone:
                // The dialog opens only while no phone is bound; tapping a bound number does
                // nothing.
                if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().info.mobile_phone)) {
                    PhoneVerifyDialog dialog1 = new PhoneVerifyDialog(getActivity());
                    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The cache is read again after the dialog closes, so the row changes
                            // only if the dialog stored a phone number.
                            if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().info.mobile_phone)) {
                                bindPhoneTv.setText(UserManager.getInstance().getUserInfo().info.mobile_phone);
                                bindPhoneTv.setCompoundDrawables(null, null, null, null);
                            }
                        }
                    });
                    dialog1.show();
                }
                break;
        }
    }

    @OnClick({R.id.layout_name, R.id.layout_sex, R.id.layout_marriage, R.id.layout_sexual})
    public void onSelectClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch (v.getId()) {
            case R.id.layout_name:
                // Starts from the current nickname, with the cursor placed by
                // _EditTexts.setSelection.
                final EditText nameET = new EditText(v.getContext());
                nameET.setText(UserManager.getInstance().getUserInfo().info.other_name);
                nameET.setPadding(20, 5, 5, 5);
                nameET.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                _EditTexts.setSelection(nameET);
                builder.setView(nameET);
                builder.setTitle("昵称")
                        .setNegativeButton("关闭", null)
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The untrimmed text is compared with the cache while the trimmed
                                // text is sent. " abc" against a cached "abc" therefore sends
                                // "abc" again instead of only showing the success toast.
                                if (nameET.getText().toString().equals(UserManager.getInstance().getUserInfo().info.other_name)) {
                                    _showToast("保存成功");
                                } else {
                                    //保存昵称
                                    updateData._loadData("other_name", nameET.getText().toString().trim());
                                }
                            }
                        }).create().show();
                break;
            case R.id.layout_sex:
                // 0 (never set) is treated as 9, so the list opens on 保密. Pressing 保存 without
                // choosing then saves 9.
                selectItem = UserManager.getInstance().getUserInfo().info.sex;
                if (selectItem == 0) {
                    selectItem = 9;
                }
                // The code is turned into a list index: 2 gives index 1 (女), and 9 gives the last
                // index.
                builder.setSingleChoiceItems(sexs,
                        selectItem == 9 ? sexs.length - 1 : (selectItem - 1),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Turns the tapped index back into a code: 0 and 1 become 1 and 2,
                                // and 2 becomes 9.
                                switch (which) {
                                    case 0:
                                    case 1:
                                        selectItem = which + 1;
                                        break;
                                    case 2:
                                        selectItem = 9;
                                        break;
                                }
                            }
                        });
                builder.setTitle("性别")
                        .setNegativeButton("关闭", null)
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends whatever selectItem holds now, which is the seeded value
                                // if no item was tapped.
                                updateData._loadData("sex", selectItem);
                            }
                        }).create().show();
                break;
            case R.id.layout_marriage:
                // Same seeding as sex: 0 becomes 9. For example, a stored 3 opens on index 2,
                // 离异/丧偶.
                selectItem = UserManager.getInstance().getUserInfo().info.marriage_status;
                if (selectItem == 0) {
                    selectItem = 9;
                }
                builder.setSingleChoiceItems(marriages,
                        selectItem == 9 ? marriages.length - 1 : (selectItem - 1),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        // Indexes 0 to 3 become codes 1 to 4, and index 4 becomes
                                        // 9.
                                        selectItem = which + 1;
                                        break;
                                    case 4:
                                        selectItem = 9;
                                        break;
                                }
                            }
                        });
                builder.setTitle("婚恋状况")
                        .setNegativeButton("关闭", null)
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateData._loadData("marriage_status", selectItem);
                            }
                        }).create().show();
                break;
            case R.id.layout_sexual:
                // Same seeding and index mapping as marriage, over the sexuals list.
                selectItem = UserManager.getInstance().getUserInfo().info.sexual_orientation;
                if (selectItem == 0) {
                    selectItem = 9;
                }
                builder.setSingleChoiceItems(sexuals,
                        selectItem == 9 ? sexuals.length - 1 : (selectItem - 1),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        selectItem = which + 1;
                                        break;
                                    case 4:
                                        selectItem = 9;
                                        break;
                                }
                            }
                        });
                builder.setTitle("性取向")
                        .setNegativeButton("关闭", null)
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateData._loadData("sexual_orientation", selectItem);
                            }
                        }).create().show();
                break;
        }
    }

    @OnClick({R.id.layout_head})
    public void onHeadClick(View v) {
        switch (v.getId()) {
            case R.id.layout_head:
                if (dialog == null)
                    dialog = new SelectPhotoPupopWindow(this);
                dialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive here only after the picker has been shown at least once. The picker
        // decides which results are its own and calls onPhoto with the saved file.
        if (dialog != null) {
            dialog._onActivityResult(requestCode, resultCode, data, new SelectPhotoPupopWindow.onDataListener() {
                @Override
                public void onPhoto(File saveFile) {
                    // Starts the upload. Its completion then triggers the "avatar" field update
                    // described on uploadData.
                    uploadData._loadData(saveFile.getPath());
                }
            });
        }
    }
}
