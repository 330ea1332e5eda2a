/*
 * Fragment that opens and closes with a circular reveal centered on the x and y values in the host
 * activity's intent. Both values must differ from -1 to animate. If either is missing, back
 * returns at once through onReturn. Otherwise back starts the hide animation, and
 * onHideAnimationEnd performs the return when it finishes.
 */
package com.lordenor.qwapp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.util.CircularAnim;

/**
 * 以圆形展开/收起动画显示和退出的Fragment
 *
 */
public class CircularRevealFragment extends _BaseFragment implements CircularAnim.AnimListener{
	
	CircularAnim transAnim;
	int x =-1;
	int y = -1;

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		x = getActivity().getIntent().getIntExtra("x", -1);
		y = getActivity().getIntent().getIntExtra("y", -1);
		transAnim=new CircularAnim();
		transAnim.setListener(this);
		if(x != -1 && y != -1){
			view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// The listener removes itself so the show animation starts only once, before
					// the first draw; returning true lets that draw go ahead.
					view.getViewTreeObserver().removeOnPreDrawListener(this);
					transAnim.show(x, y, view);
					return true;
				}
			});
		}
		// The title-bar back view is optional; when the layout lacks it, only onReturn or back
		// called from elsewhere closes the fragment.
		if(view.findViewById(R.id.tv_titleBar_back)!=null){
			view.findViewById(R.id.tv_titleBar_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					back(v);
				}
			});
		}
	}
	
	@Override
	public void onHideAnimationEnd() {
		super.onReturn(null);
	}
	
    @Override
    public void onShowAnimationEnd() {
    }

    public void back(View view) {
		if(x != -1 && y != -1){
			transAnim.hide(x,y,getView());
		}else{
			super.onReturn(view);
		}
    }
}
