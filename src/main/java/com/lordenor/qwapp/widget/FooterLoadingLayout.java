/*
 * Footer for a paged list that shows a loading image, a "no more" text, nothing, or a "tap to
 * retry" text. updateState picks one of the first three from the page numbers. setNetWorkError
 * shows the retry text; tapping it restores the loading image and calls the registered
 * RetryClickListener.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;

public class FooterLoadingLayout extends RelativeLayout {

    private View mHeaderImage;
    private TextView bottomTv;
    public STATE footerState;
    public RetryClickListener retryClickListener;
    private View view;

    public FooterLoadingLayout(Context context) {
        super(context);
        // Inflating with this as root attaches the layout and returns this footer, so view is the
        // footer itself.
        view = LayoutInflater.from(context).inflate(R.layout.refresh_footer_layout, this);
        mHeaderImage = view.findViewById(R.id.pull_to_refresh_image);
        bottomTv = (TextView) view.findViewById(R.id.bottom_tv);
    }
    /**
     * Used when the footer is declared in a layout file; inflates the same children as the
     * one-argument constructor.
     */
    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.refresh_footer_layout, this);
        mHeaderImage = view.findViewById(R.id.pull_to_refresh_image);
        bottomTv = (TextView) view.findViewById(R.id.bottom_tv);
    }

    public void init() {
    }

    public void loadSuccess() {
        mHeaderImage.setVisibility(View.INVISIBLE);
        bottomTv.setVisibility(View.VISIBLE);
        bottomTv.setText("没有更多");
        // setOnClickListener in setNetWorkError makes the text clickable; this turns that off so
        // tapping "no more" does not fire a retry.
        bottomTv.setClickable(false);
    }

    public void resetView() {
        mHeaderImage.setVisibility(View.VISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
    }

    public void setEmpty() {
        mHeaderImage.setVisibility(INVISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
    }


    public void setNetWorkError() {
        mHeaderImage.setVisibility(View.GONE);
        bottomTv.setVisibility(View.VISIBLE);
        bottomTv.setText("点击重试");
        bottomTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the retry text stays.
                if (retryClickListener != null) {
                    resetView();
                    retryClickListener.onRetry();
                }
            }
        });
    }

    public void updateState(int page_next, int pageTotal) {
        // page_next beyond pageTotal means every page has loaded: next 3 of total 2 shows "no
        // more", and next 2 of total 5 shows the loading image.
        if (page_next > pageTotal) {
            loadSuccess();
        } else {
            resetView();
        }
        // Runs after either branch, so a total of 0 always ends with both the image and the text
        // hidden.
        if (pageTotal == 0) {//空
            setEmpty();
        }
    }

    public enum STATE {
        LOADING,
        NORMAL
    }

    public void setRetryClickListener(RetryClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    public interface RetryClickListener {
        void onRetry();
    }

}
