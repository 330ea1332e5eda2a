package com.selsaza.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard and cursor helpers. */
public class _EditTexts {

	/** Focuses the field and opens the keyboard for it once it is attached. */
	public static void showInputMethod(final EditText editText) {
		editText.requestFocus();
		// Posted so it runs after the focus request is processed.
		editText.post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public static void hideInputMethod(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Falls back to the decor view, whose window token still closes the keyboard when nothing
		// has focus.
		View view = focus != null ? focus : activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Puts the cursor after the last character. */
	public static void setSelection(EditText editText) {
		// Empty text puts the cursor at 0.
		editText.setSelection(editText.getText().length());
	}
}
