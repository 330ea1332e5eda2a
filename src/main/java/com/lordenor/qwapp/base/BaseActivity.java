/*
 * Base activity for the app's screens: it keeps the set of lifecycle listeners, one reused Toast,
 * and the fragment last added through _addFragment. Navigation to activities that host a fragment
 * goes through NavUtils, and fragment transactions go through _Activitys. After onDestroy,
 * _isDestroy returns true, so callers can check it before touching the activity. The _EXTRA_
 * constants are the intent extra keys, and BasePresenter repeats the same strings.
 */
package com.lordenor.qwapp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lordenor.qwapp.util.NavUtils;
import com.selsaza.core.interfaces.Lib_LifeCycleListener;
import com.selsaza.core.interfaces.Lib_OnCycleListener;
import com.selsaza.core.utils._Activitys;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public abstract class BaseActivity extends FragmentActivity implements Lib_LifeCycleListener {
	public final static String _EXTRA_Serializable    = "extra_Serializable";
	public final static String _EXTRA_ListSerializable= "extra_ListSerializable";
	public final static String _EXTRA_String          = "extra_String";
	public final static String _EXTRA_String_ID       = "extra_id";
	public final static String _EXTRA_Strings         = "extra_Strings";
	public final static String _EXTRA_Integer         = "extra_Integer";
	public final static String _EXTRA_Boolean         = "extra_boolean";
	public final static String _EXTRA_Double          = "extra_double";
	/**
	 * A HashSet, so a listener is held at most once and order is not kept.
	 */
	private Set<Lib_OnCycleListener> cycleListener = new HashSet<Lib_OnCycleListener>();

	private boolean    isDestroy;
	private Toast      toast;
	private Fragment   currentFragment;

	/**返回*/
	public void onReturn(View v){
		onBackPressed();
	}

	/** 跳转至承载Fragment的Activity，并打开相应的Fragment */
	public void startActivityForFragmentForResult(Class<? extends Fragment> clazz ,Bundle bundle, int requestCode){
		NavUtils.startActivityForFragmentForResult(this, clazz, bundle, requestCode);
	}
	/** 跳转至承载Fragment的Activity，并打开相应的Fragment */
	public void startActivityForFragment(Class<? extends Fragment> clazz ,Bundle bundle){
		NavUtils.startActivityForFragment(this, clazz, bundle);
	}

	@Override
	public void _addOnCycleListener(Lib_OnCycleListener listener) {
		if(!cycleListener.contains(listener)) cycleListener.add(listener);
	}
	@Override
	public void _removeOnCycleListener(Lib_OnCycleListener listener) { cycleListener.remove(listener); }
	@Override
	public Set<Lib_OnCycleListener> getCycleListeners() { return cycleListener; }

	/** 发送Toast */
	public void _showToast(final String str) {
		// Null or empty text shows nothing.
		if(!TextUtils.isEmpty(str)) {
			// The Toast is built once and its text is replaced on each call, so quick repeated
			// calls update one toast instead of queueing several.
			if(toast==null) toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			toast.setText(str);
			toast.show();
		}
	}
	/** 添加FragmentContent*/
	public void _addFragment (int resLayoutid, Fragment to) {
		// Adding the fragment that is already current is a no-op; otherwise the previous current
		// fragment (null on the first call) is handed to _Activitys along with the new one.
		if(currentFragment==null || currentFragment != to) {
			_Activitys._addFragment(this, resLayoutid, currentFragment, to);
			currentFragment = to;
		}
	}
	/** 添加FragmentContent */
	public void _addFragment(int resLayoutid, Fragment to, String tag, boolean addBackStack, String shareView_tag) {
		if(currentFragment==null || currentFragment != to) {
			_Activitys._addFragment(this, resLayoutid, currentFragment, to,tag, addBackStack, shareView_tag);
			currentFragment = to;
		}
	}

	/** 替换FragmentContent*/
	public void _replaceFragment (int resLayoutid, Fragment to) {
		// currentFragment is not updated here, so a later _addFragment compares against the
		// fragment last added, not this one.
		_Activitys._replaceFragment(this, resLayoutid, to);
	}
	public void _replaceFragment(int resLayoutid, Fragment to, String tag) {
		_Activitys._replaceFragment(this, resLayoutid, to, tag);
	}

	/** 退出应用程序*/
	public void _exitSystem(){ _Activitys._exitSystem(false); }
	public boolean _isDestroy() { return isDestroy; }
	/**
	 * The flag is set after super.onDestroy, so it reads false until that call has run.
	 */
	@Override protected void onDestroy() { super.onDestroy(); isDestroy=true; }
}
