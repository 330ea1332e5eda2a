/*
 * A bottom-aligned dialog that offers three buttons: take a photo, pick one from the gallery, or
 * cancel. The work is handed to a Lib_SelectPhotoHelper bound to the owning fragment. The fragment
 * must forward its activity results to _onActivityResult. That method closes the dialog and
 * reports the chosen file, re-encoded into a timestamped temp file when isClop is false.
 */
package com.lordenor.qwapp.widget;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.selsaza.core.helper.Lib_SelectPhotoHelper;
import com.selsaza.core.utils._Bitmaps;
import com.selsaza.core.utils._Files;

import java.io.File;

/**
 * 唤醒相机相册对话框
 */
public class SelectPhotoPupopWindow extends Dialog implements View.OnClickListener {

	private _BaseFragment fragment;
	private Lib_SelectPhotoHelper manager;
	/**
	 * Chooses how the helper is built and whether the result file is passed through unchanged
	 * (true) or re-decoded and saved again (false).
	 */
	private boolean isClop;
	public interface onDataListener {
		void onPhoto(File file);
	}

	public SelectPhotoPupopWindow(_BaseFragment fragment) {
		// Defaults to isClop true.
		this(fragment, true);

	}

	public SelectPhotoPupopWindow(_BaseFragment fragment, boolean isClop) {
		super(fragment.getActivity(), R.style.lib_dialog_NoTitle);
		this.isClop = isClop;
		this.fragment = fragment;
		if (isClop) {
			manager = new Lib_SelectPhotoHelper(fragment, 120, 120);
		} else {
			manager = new Lib_SelectPhotoHelper(fragment);
		}

		getWindow().setGravity(Gravity.BOTTOM);
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_select_photo);

		findViewById(android.R.id.button1).setOnClickListener(this);
		findViewById(android.R.id.button2).setOnClickListener(this);
		findViewById(android.R.id.button3).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case android.R.id.button1:
				manager._startTakePhoto(fragment);
				break;
			case android.R.id.button2:
				manager._startSelectPhoto(fragment);
				break;
			case android.R.id.button3:
				cancel();
				break;
		}

	}

	/**
	 * To be called from the fragment's onActivityResult. The helper decides whether the request
	 * code belongs to it and calls back with the picked file.
	 */
	public void _onActivityResult(int requestCode, int resultCode, Intent data, final onDataListener listener) {
		manager._onActivityResult(requestCode, resultCode, data, new com.selsaza.core.helper.Lib_SelectPhotoHelper.onDataListener() {
			@Override
			public void onPhoto(File file) {
				cancel();
				if (!isClop) {
					// The file name uses the current time in milliseconds, so every saved result
					// gets a new name in the temp folder.
					File result = new File(PreferenceManager.tempFile.getPath(), System.currentTimeMillis() + ".jpg");
					Bitmap bitmap = _Bitmaps.decodeBitmap(file.getPath(), 320, 480, 30);
					_Files.saveToFile(bitmap, result.getPath());
					// The bitmap is recycled after saving so its pixel memory is freed before the
					// listener runs.
					if (!bitmap.isRecycled())
						bitmap.recycle();
					listener.onPhoto(result);
				} else {
					listener.onPhoto(file);

				}
			}
		});

	}

	@Override
	public void show() {
		// The width is set after super.show() because the window attributes are applied to the
		// dialog's shown window. It stretches the dialog to the fragment's full screen width.
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = fragment._getFullScreenWidth();
		getWindow().setAttributes(lp);
	}
}
