/*
 * Static factory methods that each inflate a layout into a new Dialog with the shared no-title
 * theme, wire its buttons and show it at once; results go back through the two callback interfaces
 * at the end. The spec chooser keeps its header (image, price, chosen value) in step with the list
 * through updateView, which runs when the dialog opens, on each row click and again on confirm.
 * Shown prices depend on login state: user_price when logged in, otherwise attr_price or
 * app_price, always passed through _toPrice. The close paths go through dismissDialog or an
 * equivalent isShowing check, so a dialog that is not showing is left alone.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.PayPointsEntity;
import com.lordenor.qwapp.entity.RewardSuccessEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.ImageViewPagerActivity;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.utils._Views;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomDialog {
    /**
     * Theme used by every dialog built here; it is static and non-final, so changing it affects
     * every dialog created after the change.
     */
    private static int theme = R.style.lib_dialog_NoTitle;

    /**
     * Lists the strings as tappable rows in a bottom sheet; a tap reports the row index and
     * closes, and the title row acts as cancel without any callback.
     */
    public static void createBottomDialog(final Context context, String[] array, final ListItemListener listItemListener) {
        final Dialog dialog = new Dialog(context, theme);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_bottom_dialog, null);
        dialog.setContentView(v);

        //取消
        v.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // With an empty array the list gets no adapter, so only the cancel row is shown.
        if (array.length > 0) {
            ListView listView = (ListView) v.findViewById(R.id.service_more_list);
            // The text view id makes the adapter write each string into tv_title of the row
            // layout, for example array[2] into the third row.
            listView.setAdapter(new ArrayAdapter(context, R.layout.layout_bottom_dialog_item, R.id.tv_title, array));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listItemListener != null) {
                        // The callback runs before dismissal, so the listener still sees the
                        // dialog showing.
                        listItemListener.OnItemClickListener(position);
                    }
                    dismissDialog(dialog);
                }
            });
        }

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim);
        // The attributes are written back unchanged apart from gravity, so the width stays
        // whatever the theme gives, unlike the chooser below, which forces full screen width.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public static void createBottomSelectDialog(final Context context, GoodsPropertyEntity.Standard standard,
                                                GoodsDetailEntity detailEntity, final ListSingleSelectLister singleSelectLister) {

        List<GoodsPropertyEntity.Item> list = null;
        if (standard != null) {
            list = standard.standard_list;
        }
        // The list variable is reassigned above, so this copy is what the anonymous listeners can
        // capture.
        final List<GoodsPropertyEntity.Item> finalList = list;
        final Dialog dialog = new Dialog(context, theme);

        LayoutInflater inflater = LayoutInflater.from(context);
        final View root = inflater.inflate(R.layout.activity_shopping_select, null);
        dialog.setContentView(root);

        final ListView listView = (ListView) root.findViewById(R.id.pop_list);
        _BaseAdapter<GoodsPropertyEntity.Item> adapter = null;

        final TextView countTv = (TextView) root.findViewById(R.id.tv_count);

        //减
        root.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never goes below 1 by this button: at "1" nothing happens, and "3"
                // becomes "2".
                if (countTv.getText().equals("1")) {
                } else {
                    int s = Integer.valueOf(countTv.getText().toString());
                    s = s - 1;
                    countTv.setText(s + "");
                }
            }
        });
        //加
        root.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound; the count is parsed back from the displayed text on
                // every press.
                int s = Integer.valueOf(countTv.getText().toString());
                s = s + 1;
                countTv.setText(s + "");
            }
        });

        //取消
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        //确定
        root.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false when the list was set to GONE in the fallback branch, which
                // routes confirm to the null-item case.
                if (listView != null && listView.isShown()) {
                    // If no row is checked, the first item is reported, so the user gets a result
                    // without choosing.
                    int position = 0;
                    if (listView.getCheckedItemPosition() != AdapterView.INVALID_POSITION) {
                        position = listView.getCheckedItemPosition();
                    }
                    // The header is refreshed to match the item about to be reported.
                    updateView(position, root, finalList);

                    if (singleSelectLister != null && finalList.size() > 0) {
                        singleSelectLister.OnSingleSelectListener(finalList.get(position), Integer.valueOf(countTv.getText().toString()));
                    }
                } else {
                    if (singleSelectLister != null) {
                        singleSelectLister.OnSingleSelectListener(null, Integer.valueOf(countTv.getText().toString()));
                    }
                }
                dismissDialog(dialog);
            }
        });

        if (list != null && list.size() > 0) {
            adapter = new _BaseAdapter<GoodsPropertyEntity.Item>(context, list) {
                @Override
                public View getView(LayoutInflater mInflater, final GoodsPropertyEntity.Item item, int position, View convertView, ViewGroup parent) {
                    // views[0] is the row root that gets returned; views[1] and views[2] are the
                    // title and price text views, in the order their ids are passed.
                    View[] views = _getViewHolder(mInflater, convertView, parent, R.layout.pop_list_item, R.id.pop_list_title_tv, R.id.pop_list_price_tv);
                    _toTextView(views[1]).setText(item.attr_value);
                    if (UserManager.getInstance().isLogin()) {
                        _toTextView(views[2]).setText("¥" + _toPrice(item.user_price));
                    } else {
                        _toTextView(views[2]).setText("¥" + _toPrice(item.attr_price));
                    }
                    return views[0];
                }
            };
            listView.setAdapter(adapter);
            // Falls back to row 0 when nothing is checked, so the header is filled before the
            // dialog shows.
            int pos = listView.getCheckedItemPosition() != AdapterView.INVALID_POSITION ? listView.getCheckedItemPosition() : 0;
            updateView(pos, root, list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    updateView(position, root, finalList);
                }
            });
        } else {
            // Builds a single item so updateView can fill the header the same way as for a real
            // spec.
            listView.setVisibility(View.GONE);
            GoodsPropertyEntity.Item item = new GoodsPropertyEntity.Item();
            // Needs goods_gallery to have at least one entry.
            item.attr_pic = detailEntity.goods_gallery.get(0);
            if (UserManager.getInstance().isLogin()) {
                // Only the price field that updateView reads for the current login state is set.
                item.user_price = detailEntity.goods_info.user_price;
            } else {
                item.attr_price = detailEntity.goods_info.app_price;
            }
            item.attr_value = detailEntity.goods_info.goods_name;
            List<GoodsPropertyEntity.Item> itemList = new ArrayList<GoodsPropertyEntity.Item>();
            itemList.add(item);
            updateView(0, root, itemList);
        }

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width for this sheet.
        lp.width = _Views.getWidth(context);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialog.show();
        if (adapter != null) {
            // Simulates a click on row 0 after showing. This runs the item click listener, and if
            // the list has a choice mode it also checks row 0, so a confirm with no user choice
            // has an explicit selection.
            listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getItemIdAtPosition(0));
        }
    }

    /**
     * Reward picker: shows the balance and a list of bean amounts; confirm reports the checked
     * row's bean_number as the object and the row index as the int.
     */
    public static void createBottomBBSRewardDialog(final Context context, final PayPointsEntity entity, final ListSingleSelectLister singleSelectLister) {
        final Dialog dialog = new Dialog(context, theme);

        LayoutInflater inflater = LayoutInflater.from(context);
        final View root = inflater.inflate(R.layout.dialog_bbs_reward, null);
        dialog.setContentView(root);

        final ListView listView = (ListView) root.findViewById(R.id.pop_list);
        _BaseAdapter<PayPointsEntity.Bean> adapter = null;

        final TextView countTv = (TextView) root.findViewById(R.id.tv_count);
        // tv_count shows the balance message here, not a quantity.
        countTv.setText("你目前还有" + entity.balance + "趣豆");

        //取消
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        //确定
        root.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null) {
                    int position = 0;
                    if (listView.getCheckedItemPosition() != AdapterView.INVALID_POSITION) {
                        position = listView.getCheckedItemPosition();
                    }
                    // With an empty list the listener is not called and the dialog just closes.
                    if (singleSelectLister != null && entity.list.size() > 0) {
                        singleSelectLister.OnSingleSelectListener(entity.list.get(position).bean_number, position);
                    }
                }
                dismissDialog(dialog);
            }
        });

        // With an empty list no adapter is set, so the row-0 click below is skipped.
        if (entity.list.size() > 0) {
            adapter = new _BaseAdapter<PayPointsEntity.Bean>(context, entity.list) {
                @Override
                public View getView(LayoutInflater mInflater, final PayPointsEntity.Bean bean, int position, View convertView, ViewGroup parent) {
                    View[] views = _getViewHolder(mInflater, convertView, parent, R.layout.item_bbs_reward_dialog_layout, R.id.pop_list_title_tv);
                    _toTextView(views[1]).setText(bean.bean_number + "趣豆");
                    return views[0];
                }
            };
            listView.setAdapter(adapter);
        }
        // No window gravity or width is set, so placement comes from the theme.
        dialog.show();
        if (adapter != null) {
            listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getItemIdAtPosition(0));
        }
    }

    /**
     * 打赏成功的弹框
     *
     * @param context
     * @param listItemListener
     */
    public static void createBBSRewardSuccessDialog(final Context context, RewardSuccessEntity rewardSuccessEntity, final ListItemListener listItemListener) {
        final Dialog dialog = new Dialog(context, theme);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_bbs_reward_success, null);
        dialog.setContentView(v);

        //取消
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        //确定
        v.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes first, then reports position 0; closing with the icon reports
                // nothing.
                dismissDialog(dialog);
                if (listItemListener != null) {
                    listItemListener.OnItemClickListener(0);
                }
            }
        });

        dialog.show();
    }

    /**
     * 举报的弹框
     *
     * @param context
     * @param listItemListener
     */
    public static void createReportDialog(final Context context, final ListItemListener listItemListener) {
        final Dialog dialog = new Dialog(context, theme);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_report, null);
        dialog.setContentView(v);

        //取消
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        //确定
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only confirm reaches the listener, always with 0; cancel just closes.
                dismissDialog(dialog);
                if (listItemListener != null) {
                    listItemListener.OnItemClickListener(0);
                }
            }
        });

        dialog.show();
    }

    /**
     * Fills the header from the item at position: image, price by login state and the attr_value
     * text. It also rebinds the image tap, so the picture opened is always that of the most recent
     * call. Position must be within finalList.
     */
    private static void updateView(int position, View v, final List<GoodsPropertyEntity.Item> finalList) {
        final int sel = position;
        final SimpleImageView goodsIv = (SimpleImageView) v.findViewById(R.id.iv_goods);
        // The picture is loaded from the item's attr_pic string parsed as a URI.
        goodsIv.setImageURI(Uri.parse(finalList.get(position).attr_pic));
        if (UserManager.getInstance().isLogin()) {
            ((TextView) v.findViewById(R.id.tv_price)).setText("¥" + _toPrice(finalList.get(position).user_price));
            ((TextView) v.findViewById(R.id.tv_sel)).setText(_toPrice(finalList.get(position).attr_value));
        } else {
            ((TextView) v.findViewById(R.id.tv_price)).setText("¥" + _toPrice(finalList.get(position).attr_price));
            ((TextView) v.findViewById(R.id.tv_sel)).setText(_toPrice(finalList.get(position).attr_value));
        }

        // Each call replaces the previous click listener on the image.
        goodsIv.setOnClickListener(view -> {
            Bundle b = new Bundle();
            ArrayList<String> list = new ArrayList<>();
            list.add(finalList.get(sel).attr_pic);
            // Opens the viewer at index 0 of a one-image list.
            b.putInt("extra_Integer", 0);
            b.putStringArrayList("extra_Strings", list);
            Intent i = new Intent(goodsIv.getContext(), ImageViewPagerActivity.class);
            i.putExtras(b);
            goodsIv.getContext().startActivity(i);
        });
    }


    /**
     * Does nothing if the dialog is null or not showing, so it can be called from several close
     * paths.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Asks the input method to show the keyboard for v 100 ms later, posted on v's queue and using
     * v's own context to get the service.
     */
    public static void showSoftKeyboard(final EditText v, final Context context) {
        v.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(v, 0);
            }
        }, 100);
    }

    /**
     * Formats a numeric string to two decimals, for example "12.5" gives "12.50" and "3" gives
     * "3.00". A null or non-numeric input throws inside the try and is returned unchanged.
     */
    public static String _toPrice(String doubleValue) {
        try {
            double doubleV = Double.parseDouble(doubleValue);
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(doubleV);
        } catch (Exception e) {
            return doubleValue;
        }
    }

    /**
     * Callback that receives a row index, or 0 from the confirm buttons.
     */
    public interface ListItemListener {
        void OnItemClickListener(int position);
    }

    /**
     * Callback that receives a chosen object and an int whose meaning depends on the dialog:
     * quantity in the spec chooser, row index in the reward picker.
     */
    public interface ListSingleSelectLister {
        void OnSingleSelectListener(Object object, int position);
    }
}
