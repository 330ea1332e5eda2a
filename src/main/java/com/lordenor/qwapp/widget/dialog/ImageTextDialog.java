/*
 * Bottom-anchored input dialog that collects a comment and at most one attached image file. The
 * caller registers an OnBottomClickListener through setListener, which is also what wires the
 * picture, camera and send buttons, so those buttons do nothing until it is called. After
 * picClickListener or cameraClickListener, the caller hands the chosen file back with
 * updateThumbImg. Send then delivers the trimmed text with that file, and every dismissal reports
 * the remaining trimmed text through dialogDismiss. With the word limit on, a live counter and the
 * send check both require at least 10 characters.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotra.qwbaseres.R;
import com.lordenor.qwapp.widget.CustomToast;
import com.selsaza.core.utils._Views;

import java.io.File;

public class ImageTextDialog extends Dialog {

    public EditText editText;
    public TextView sendTv;
    public TextView selectImageTv;
    public TextView cameraTv;

    private LinearLayout selectImgLayout;
    /**
     * The attached image, passed as-is to sendClickListener. It is null when none is chosen or
     * after the thumbnail or its delete icon is tapped.
     */
    private File imgStr;
    private OnBottomClickListener listener;
    public TextView countTv;
    /**
     * Defaults to true for the one-argument constructor. initViews reads it to decide whether to
     * attach the counter watcher, and the send click reads it for the length check.
     */
    private boolean isWordLimit=true;

    public ImageTextDialog(Context context) {
        super(context, R.style.lib_dialog_NoTitle);
        initViews(context);
    }

    public ImageTextDialog(Context context,boolean isWordLimit) {
        super(context, R.style.lib_dialog_NoTitle);
        // Assigned before initViews because initViews reads it while building the views.
        this.isWordLimit=isWordLimit;
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.layout_bottom_input_dialog, null);
        setContentView(view);
        editText = (EditText) view.findViewById(R.id.reply_input);
        sendTv = (TextView) view.findViewById(R.id.tv_send);
        selectImageTv = (TextView) view.findViewById(R.id.tv_image);
        cameraTv = (TextView) view.findViewById(R.id.tv_camera);
        selectImgLayout = (LinearLayout) view.findViewById(R.id.llayout_imgs);
        countTv= (TextView) view.findViewById(R.id.tv_count);

        // 初始化属性设置
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is set to the value from _Views.getWidth, and the gravity pins the
        // window to the bottom edge.
        lp.width = _Views.getWidth(context);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

        // Fires on every dismissal, including the one after a successful send. Because send clears
        // the field first, dialogDismiss then receives an empty string. A plain dismissal hands
        // back whatever was typed, so a caller can restore it with setTempString.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.dialogDismiss(getInputStr());
                }
            }
        });

        if (isWordLimit){
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counts the untrimmed text, so spaces count too. For example, 7 characters
                    // show "还差3个字" (3 characters still needed), and 10 or more hide the counter.
                    int length = editText.getText().toString().length();
                    if (length >= 10){
                        countTv.setVisibility(View.GONE);
                    } else {
                        countTv.setVisibility(View.VISIBLE);
                        countTv.setText("还差"+(10-length)+"个字");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }else {
            // Without the limit, the counter stays hidden and no watcher is attached.
            countTv.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示相关按钮
     *
     * @param isSupport
     */
    public void isImageSupport(boolean isSupport) {
        // Shows or hides the gallery and camera buttons together; the thumbnail row is not
        // affected.
        selectImageTv.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        cameraTv.setVisibility(isSupport ? View.VISIBLE : View.GONE);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setTempString(String str) {
        // A null str leaves both the text and the cursor unchanged.
        if (str != null) {
            //set to EditText
            editText.setText(str);
            //set cursor to last char
            editText.setSelection(str.length());
        }
    }

    private String getInputStr() {
        return editText.getText().toString().trim();
    }

    /**
     * Replaces any earlier thumbnail, so at most one image is attached. str must be non-null,
     * because its absolute path is read before anything is stored.
     */
    public void updateThumbImg(File str) {
        selectImgLayout.removeAllViews();
        selectImgLayout.addView(getImageView(str.getAbsolutePath()));
        selectImgLayout.addView(getDeleteImageView());
        imgStr = str;
    }

    public void showDialog() {
        // The dialog is shown first. The keyboard request is then posted to editText with a 100 ms
        // delay, so it runs after show() returns.
        show();
        showSoftKeyboard();
    }

    public void showSoftKeyboard() {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);
    }

    private ImageView getImageView(String path) {
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The thumbnail size comes from dimension resources, truncated to whole pixels.
        int w = (int) getContext().getResources().getDimension(R.dimen.daily_img_width);
        int h = (int) getContext().getResources().getDimension(R.dimen.daily_img_height);
        param.width = w;
        param.height = h;
        imageView.setImageURI(Uri.parse(path));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(param);

        // Tapping the thumbnail itself removes the attachment exactly like the delete icon does.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImgLayout.removeAllViews();
                imgStr = null;
            }
        });
        return imageView;
    }

    private ImageView getDeleteImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.iv_car_delete);
        // A 4 px left padding separates the delete icon from the thumbnail.
        imageView.setPadding(4,0,0,0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImgLayout.removeAllViews();
                imgStr = null;
            }
        });
        return imageView;
    }

    public void setListener(final OnBottomClickListener listener) {
        this.listener = listener;
        // Each button uses the final parameter captured here, not the field, so the null checks
        // test the argument passed in.
        selectImageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.picClickListener();
                }
            }
        });

        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cameraClickListener();
                }
            }
        });

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text decides emptiness, so whitespace-only input counts as empty and
                // shows the "say something more" error. A null listener shows the same error.
                String str = editText.getText().toString().trim();
                if (listener != null && !str.isEmpty()) {
                    // The length check uses the untrimmed text, matching the counter. For example,
                    // "  hi" is non-empty after trimming but has only 4 characters, so it gets the
                    // "at least 10 characters" error.
                    if (isWordLimit && editText.getText().toString().length()<10){
                        new CustomToast(getContext()).showToast(CustomToast.ToastStyle.Error, "评论不能少于10个字！");
                    }else {
                        listener.sendClickListener(str, imgStr);
                        // Cleared before dismiss, so the dismiss listener reports an empty draft
                        // after a send.
                        editText.setText("");
                        ImageTextDialog.this.dismiss();
                    }
                } else {
                    new CustomToast(getContext()).showToast(CustomToast.ToastStyle.Error, "再说点什么吧");
                }
            }
        });
    }

    /**
     * Callbacks for the dialog. The three click methods fire from the handlers set in setListener,
     * and dialogDismiss fires from the dismiss listener on every close.
     */
    public interface OnBottomClickListener {

        void picClickListener();

        void cameraClickListener();

        void sendClickListener(String str, File imgStr);

        void dialogDismiss(String str);
    }
}
