/*
 * Chat input bar combining a text field, a send button and two toggles that open either an emoji
 * panel or an extra-actions panel. Opening a panel first asks the soft keyboard to hide, then
 * shows the panel 50 ms later through a shared Handler, and closes the other panel. Tapping the
 * text field closes both panels and asks for the keyboard. Send, picture, camera and order actions
 * all reach the host through a single InputListener. The send button is styled as enabled only
 * while the field holds text.
 */
package com.quanetix.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quanetix.R;

public class EaseChatMenuLayout extends LinearLayout implements EaseChatMoreLayout.OnItemSelect{

    /**
     * Taken from the constructor's context, so this view must be created with an Activity context
     * or the cast in initViews fails.
     */
    private Activity activity;

    /**
     * Bound to the thread that builds the view, so the delayed panel changes run on that same
     * thread.
     */
    private Handler handler = new Handler();

    private InputMethodManager inputManager;

    private EaseChatFaceLayout faceLayout;

    private EaseChatMoreLayout moreLayout;

    private ToggleButton faceChangeBtn;

    private ToggleButton moreChangeBtn;

    private EditText inputEdt;

    private TextView sendTv;

    public InputListener inputListener;
    /**
     * Does not inflate the layout or look up the children, so every view field stays null. Only
     * the AttributeSet constructor, used by XML inflation, calls initViews.
     */
    public EaseChatMenuLayout(Context context) {
        super(context, null);
    }

    public EaseChatMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        activity = (Activity) context;
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.llayout_chat_menus,this);

        faceChangeBtn = (ToggleButton) findViewById(R.id.tog_face);
        moreChangeBtn = (ToggleButton) findViewById(R.id.tog_more);

        moreLayout = (EaseChatMoreLayout) findViewById(R.id.llayout_chat_more);
        faceLayout = (EaseChatFaceLayout) findViewById(R.id.llayout_chat_face);
        inputEdt = (EditText) findViewById(R.id.edt_input);
        sendTv = (TextView) findViewById(R.id.tv_send);
        faceChangeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                faceChange(b);
            }
        });
        moreChangeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                moreChange(b);
            }
        });

        moreLayout.setOnItemSelect(this);

        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean clickable = false;
                // Any character, including spaces, enables the send styling. The click handler
                // trims the text, so a field of only spaces enables the button yet sends nothing.
                if(editable.length() > 0){
                    clickable = true;
                }
                sendTv.setClickable(clickable);
                if(clickable){
                    sendTv.setTextColor(getResources().getColor(R.color.c_ff));
                    sendTv.setBackgroundResource(R.drawable.red_round_btn_bg);
                }else{
                    sendTv.setTextColor(getResources().getColor(R.color.c_a5));
                    sendTv.setBackgroundResource(R.drawable.red_round_btn_disable_bg);
                }
            }
        });

        inputEdt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAll();
                showKeyboard();
            }
        });

        sendTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = inputEdt.getText().toString().trim();
                // Trimmed text is sent only when a listener is set and the text is non-empty. The
                // field is cleared only after a send, so text typed while no listener is set stays
                // in place.
                if(inputListener != null && !msg.isEmpty()){
                    inputListener.messageSend(msg);
                    inputEdt.setText("");
                }
            }
        });

        faceLayout.setFaceChangeListener(new EaseChatFaceLayout.FaceChangeListener() {
            @Override
            public void FaceInput(CharSequence faceIcon) {
                // Emoji text is appended at the end of the field, not inserted at the cursor.
                inputEdt.append(faceIcon);
            }

            @Override
            public void FaceDelete() {
                // The synthetic key event is dispatched only when the field has text.
                if (!TextUtils.isEmpty(inputEdt.getText())) {
                    KeyEvent event = new KeyEvent(0, 0, 0, 67, 0, 0, 0, 0, 6);
                    inputEdt.dispatchKeyEvent(event);
                }
            }
        });
    }

    private void faceChange(boolean show) {
        if(show){
            // The panel opens only from GONE. The keyboard is asked to hide now, the panel becomes
            // visible 50 ms later through the handler, and the more panel is closed at once.
            if(faceLayout.getVisibility() == GONE){
                hideKeyboard();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        faceLayout.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }

            if(moreLayout.getVisibility() == View.VISIBLE){
                moreLayout.setVisibility(View.GONE);
            }

        }else{
            // Closing hides the panel immediately with no delay and also asks the keyboard to
            // hide.
            if(faceLayout.getVisibility() == View.VISIBLE){
                hideKeyboard();
                faceLayout.setVisibility(View.GONE);
            }
        }
    }

    private void moreChange(boolean show) {
        if(show){
            // Mirrors faceChange: the more panel opens after 50 ms and the emoji panel closes at
            // once.
            if(moreLayout.getVisibility() == GONE){
                hideKeyboard();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moreLayout.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }

            if(faceLayout.getVisibility() == View.VISIBLE){
                faceLayout.setVisibility(View.GONE);
            }

        }else{
            if(moreLayout.getVisibility() == View.VISIBLE){
                hideKeyboard();
                moreLayout.setVisibility(View.GONE);
            }
        }
    }

    private void hideKeyboard() {
        // Skipped when the window's input mode is already the hidden state or nothing has focus.
        // The window token comes from the text field.
        if(activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(inputEdt.getWindowToken(), 0);
            }
        }
    }

    private void showKeyboard() {
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            if(activity.getCurrentFocus() != null) {
                inputManager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public void hideAll(){
        // Unchecking fires a toggle's listener only if that button was checked, and the listener
        // hides its panel at once. The delayed hides below cover a panel that is still visible
        // after that.
        faceChangeBtn.setChecked(false);
        moreChangeBtn.setChecked(false);

        if(moreLayout.getVisibility() == VISIBLE){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moreLayout.setVisibility(View.GONE);
                }
            }, 50);
        }

        if(faceLayout.getVisibility() == VISIBLE){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    faceLayout.setVisibility(GONE);
                }
            }, 50);
        }
    }

    @Override
    public void onSelectLocal() {
        // Each menu pick is forwarded only when a listener has been set; otherwise it is dropped.
        if(inputListener != null){
            inputListener.selectPicLocal();
        }
    }

    @Override
    public void onSelectCamera() {
        if(inputListener != null){
            inputListener.selectPicCamera();
        }
    }

    @Override
    public void onSelectOrder() {
        if(inputListener != null){
            inputListener.selectOrder();
        }
    }

    public interface InputListener{
        public void selectPicLocal();

        public void selectPicCamera();

        public void selectOrder();

        /**
         * Receives the trimmed, non-empty text from the send button.
         */
        public void messageSend(String content);
    }

    /**
     * Sets the one listener for both sending and menu actions; a later call replaces the earlier
     * one.
     */
    public void setMessageSendLister(InputListener inputListener){
        this.inputListener = inputListener;
    }
}
