package com.selsaza.core.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

/**
 * Dialog spanning the screen width, with helpers to place it and style its window.
 */
public class Lib_BaseDialog extends Dialog {

	public Lib_BaseDialog(Context context) {
		// Uses the context's default dialog theme.
		super(context);
	}

	@Override
	protected void onStart() {
		// Runs on every show, so the width is always reset to full screen width.
		super.onStart();
		// after setContentView, which resets a floating window to wrap its content
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** Where the window sits on screen, e.g. {@link android.view.Gravity#BOTTOM}. */
	public void _setGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	/** Replaces the themed window frame by a plain colour. */
	public void _setBackgroundColor(int color) {
		getWindow().setBackgroundDrawable(new ColorDrawable(color));
	}

	/** Window enter/exit animations, given as a style resource. */
	public void _setWindowAnimations(int styleRes) {
		getWindow().setWindowAnimations(styleRes);
	}
}
