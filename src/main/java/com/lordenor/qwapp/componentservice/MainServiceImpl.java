/*
 * Lets other components open the main screen or the online-service screen through the host service
 * interface, and reports a fixed answer for the isQingdou check.
 */
package com.lordenor.qwapp.componentservice;

import android.content.Context;
import android.content.Intent;

import com.solvotra.componentservice.host.MainService;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.user.OnlineServiceFragment;
import com.lordenor.qwapp.util.NavUtils;

public class MainServiceImpl implements MainService {
	@Override
	public void goToMain(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 目的在于，如果已经打开Main  那么则弹出在它之上的所有Activity 把Main重置为原始状态。
		// The main activity is always opened with extra_Integer set to 0.
		intent.putExtra("extra_Integer", 0);
		context.startActivity(intent);
	}

	@Override
	public void goToOnlineService(Context context) {
		NavUtils.startActivityForFragment(context, OnlineServiceFragment.class, null);

	}

	@Override
	public Boolean isQingdou() {
		// Both checks run against a fixed literal that contains neither substring, so the method
		// always returns false.
		return "cx_quwang".contains("qingdou") || "cx_quwang".contains("tdxq");
	}
}
