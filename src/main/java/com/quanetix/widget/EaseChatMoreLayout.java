/*
 * Panel that inflates its own layout of three image views and reports a tap on each to
 * onSelectLocal, onSelectCamera or onSelectOrder of a single OnItemSelect callback. Taps made
 * before a callback is set are ignored.
 */
package com.quanetix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanetix.R;

public class EaseChatMoreLayout extends LinearLayout{

    public OnItemSelect onItemSelect;

    /**
     * Leaves the panel empty and unwired; only the AttributeSet constructor inflates the layout
     * and sets the click handlers.
     */
    public EaseChatMoreLayout(Context context) {
        super(context, null);
    }

    public EaseChatMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attached to this view, so the image views looked up below belong to this panel.
        LayoutInflater.from(context).inflate(R.layout.llayout_chat_more,this);
        ImageView picImg = (ImageView) findViewById(R.id.img_pic);
        ImageView cameraImg = (ImageView) findViewById(R.id.img_camera);

        picImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the panel be used before any callback is set.
                if(onItemSelect != null){
                    onItemSelect.onSelectLocal();
                }
            }
        });

        cameraImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemSelect != null){
                    onItemSelect.onSelectCamera();
                }
            }
        });

       ImageView orderImg = (ImageView) findViewById(R.id.img_order);
        orderImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemSelect != null){
                    onItemSelect.onSelectOrder();
                }
            }
        });
    }



    public interface OnItemSelect {
        public void onSelectLocal();

        public void onSelectCamera();

        public void onSelectOrder();
    }

    /**
     * Holds one callback at a time; setting a new one replaces the old.
     */
    public void setOnItemSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }
}
