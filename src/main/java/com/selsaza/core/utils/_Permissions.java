/*
 * Checks a single runtime permission for an Activity or support Fragment and reports the outcome
 * through a PermissionRequest. When the permission is missing, it registers a one-shot result
 * callback with the host through OnPermissionResultListener and then asks the system. The answer
 * comes back later, when the host forwards onRequestPermissionsResult to its registered callbacks.
 * On MIUI builds at API 23 or later, a permission that is already granted is checked again through
 * AppOpsManager, and it is requested again when the op is ignored. Small helpers open the app
 * settings page and report whether notifications are enabled.
 */
package com.selsaza.core.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.selsaza.core.debug.LogUtil;

public class _Permissions {

	/**
	 * Receives the outcome. Calls from the result callback pass the whole permissions array the
	 * system returned. The immediate-grant paths pass only the single requested permission.
	 */
	public interface PermissionRequest {

		void allowPermission(String... permission);

		void notAllowedPermission(String... permission);
	}

	/**
	 * Implemented by the host, which must keep the registered callbacks and forward its permission
	 * results to them. Each callback unregisters itself once it sees its permission.
	 */
	public interface OnPermissionResultListener {

		void registerPermissionResult(ActivityCompat.OnRequestPermissionsResultCallback r);

		void unregisterPermissionResult(ActivityCompat.OnRequestPermissionsResultCallback r);
	}

	/**
	 * The request code is the low 16 bits of request.hashCode(); for example, 0x12345678 & 0xFFFF
	 * gives 0x5678. Callbacks compare it with the incoming code and ignore results that belong to
	 * other requests.
	 */
	public static <T extends Activity & OnPermissionResultListener> void _requestPermission(final T activity, final String requestPermission, final PermissionRequest request) {
		//请求码只能使用低16位
		final int requestId = request.hashCode() & 0xFFFF;

		// Declared abstract and created as an empty anonymous subclass at each registration, so
		// each instance captures requestId, activity and request.
		abstract class OnRequest implements ActivityCompat.OnRequestPermissionsResultCallback {
			@Override
			public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
				if (requestId != requestCode) {
					return;
				}
				// Empty result arrays come from an interrupted request. The callback still
				// unregisters and reports denial with whatever array arrived.
				if (permissions.length == 0 || grantResults.length == 0) {
					activity.unregisterPermissionResult(this);
					request.notAllowedPermission(permissions);
					return;
				}
				// Only the entry equal to requestPermission decides the outcome; other entries in
				// the arrays are skipped.
				for (int i = 0; i < grantResults.length; i++) {
					if (permissions[i].equals(requestPermission)) {
						activity.unregisterPermissionResult(this);
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							request.allowPermission(permissions);
						} else {

							request.notAllowedPermission(permissions);
						}
					}
				}

			}
		}

		// When the permission is already granted below API 23 or on a non-MIUI build,
		// allowPermission runs synchronously before this method returns.
		if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(activity, requestPermission)) {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

				request.allowPermission(requestPermission);
			} else if (!isMIUI()) {
				request.allowPermission(requestPermission);
			} else {

				// A null op name means no AppOps constant is mapped for this permission, so the
				// normal grant is accepted.
				String opsStr = opsPermissionToManifestPermission(requestPermission);
				@SuppressLint("NewApi")
				AppOpsManager opsManager = ((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE));

				//MIUI 上已授予的权限仍可能被 AppOps 忽略(MODE_IGNORED),此时重新请求权限
				if (opsStr != null) {
					// Outside a binder call, Binder.getCallingUid returns this process's own uid.
					// Only MODE_IGNORED starts a new system request, and every other listed mode
					// counts as allowed.
					switch (opsManager.checkOpNoThrow(opsStr, Binder.getCallingUid(), activity.getPackageName())) {
						case AppOpsManager.MODE_ALLOWED:
						case AppOpsManager.MODE_ERRORED:
						case AppOpsManager.MODE_DEFAULT:
						case AppOpsManager.MODE_FOREGROUND:
							request.allowPermission(requestPermission);
							break;
						case AppOpsManager.MODE_IGNORED:
							// Registering before requesting ensures the callback is in place when
							// the result is delivered.
							activity.registerPermissionResult(new OnRequest() {
							});
							ActivityCompat.requestPermissions(activity, new String[]{requestPermission}, requestId);
							break;
					}
				} else {
					request.allowPermission(requestPermission);
				}
			}

		} else {
			// Not granted: the callback is registered first and the system dialog opens. The
			// decision arrives later through the host's result forwarding.
			activity.registerPermissionResult(new OnRequest() {
			});
			//请求权限
			ActivityCompat.requestPermissions(activity, new String[]{requestPermission}, requestId);
		}
	}

	/**
	 * Follows the same flow as the Activity overload, but the code comes from fragment.hashCode()
	 * and the request goes through Fragment.requestPermissions, so the result reaches the
	 * fragment. getActivity() is dereferenced, so the fragment must be attached.
	 */
	public static <T extends Fragment & OnPermissionResultListener> void _requestPermission(final T fragment, final String requestPermission, final PermissionRequest request) {
		//请求码只能使用低16位
		final int requestId = fragment.hashCode() & 0xFFFF;

		abstract class OnRequest implements ActivityCompat.OnRequestPermissionsResultCallback {
			@Override
			public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
				if (requestId != requestCode) {
					return;
				}
				if (permissions.length == 0 || grantResults.length == 0) {
					fragment.unregisterPermissionResult(this);
					request.notAllowedPermission(permissions);
					return;
				}
				for (int i = 0; i < grantResults.length; i++) {
					if (permissions[i].equals(requestPermission)) {
						fragment.unregisterPermissionResult(this);
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							request.allowPermission(permissions);
						} else {

							request.notAllowedPermission(permissions);
						}
					}
				}

			}
		}

		if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(fragment.getActivity(), requestPermission)) {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

				request.allowPermission(requestPermission);
			} else if (!isMIUI()) {
				request.allowPermission(requestPermission);
			} else {

				String opsStr = opsPermissionToManifestPermission(requestPermission);
				@SuppressLint("NewApi")
				AppOpsManager opsManager = ((AppOpsManager) fragment.getActivity().getSystemService(Context.APP_OPS_SERVICE));

				//MIUI 上已授予的权限仍可能被 AppOps 忽略(MODE_IGNORED),此时重新请求权限
				if (opsStr != null) {
					switch (opsManager.checkOpNoThrow(opsStr, Binder.getCallingUid(), fragment.getActivity().getPackageName())) {
						case AppOpsManager.MODE_ALLOWED:
						case AppOpsManager.MODE_ERRORED:
						case AppOpsManager.MODE_DEFAULT:
						case AppOpsManager.MODE_FOREGROUND:
							request.allowPermission(requestPermission);
							break;
						case AppOpsManager.MODE_IGNORED:
							fragment.registerPermissionResult(new OnRequest() {
							});

							fragment.requestPermissions(new String[]{requestPermission}, requestId);
							break;
					}
				} else {
					request.allowPermission(requestPermission);
				}
			}

		} else {
			fragment.registerPermissionResult(new OnRequest() {
			});

			fragment.requestPermissions(new String[]{requestPermission}, requestId);
		}
	}

	/**
	 * Opens the system app-details screen for this package, where a user who denied a permission
	 * can grant it by hand.
	 */
	public static void goSettingPermission(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.parse("package:" + context.getPackageName());
		intent.setData(uri);
		context.startActivity(intent);
	}

	/**
	 * Treats the device as MIUI when Build.HOST contains "-miui-". A null or empty host gives
	 * false.
	 */
	private static boolean isMIUI() {
		return TextUtils.isEmpty(android.os.Build.HOST) ? false : android.os.Build.HOST.contains("-miui-");
	}


	/**
	 * Reports whether the user allows notifications for this app, via the support-library compat
	 * helper.
	 */
	public static boolean isNotificationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();

	}

	@TargetApi(Build.VERSION_CODES.M)
	private static String opsPermissionToManifestPermission(String opsPermission) {
		String ret = null;
		switch (opsPermission) {
			case Manifest.permission.CAMERA:
				ret = AppOpsManager.OPSTR_CAMERA;
				break;
			case Manifest.permission.READ_EXTERNAL_STORAGE:
				ret = AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
				break;
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				ret = AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;
				break;
			case Manifest.permission.ACCESS_COARSE_LOCATION:
				ret = AppOpsManager.OPSTR_COARSE_LOCATION;
				break;
			case Manifest.permission.ACCESS_FINE_LOCATION:
				ret = AppOpsManager.OPSTR_FINE_LOCATION;
				break;
			case Manifest.permission.READ_PHONE_STATE:
				ret = AppOpsManager.OPSTR_READ_PHONE_STATE;
				break;
			case Manifest.permission.RECORD_AUDIO:
				ret = AppOpsManager.OPSTR_RECORD_AUDIO;
				break;
			case Manifest.permission.MODIFY_AUDIO_SETTINGS:
				ret = AppOpsManager.OPSTR_RECORD_AUDIO;
				break;
			case Manifest.permission.CALL_PHONE:
				ret = AppOpsManager.OPSTR_CALL_PHONE;
				break;
			case Manifest.permission.READ_CONTACTS:
				ret = AppOpsManager.OPSTR_READ_CONTACTS;
				break;
			case Manifest.permission.WRITE_CONTACTS:
				ret = AppOpsManager.OPSTR_WRITE_CONTACTS;
				break;
			case Manifest.permission.SYSTEM_ALERT_WINDOW:
				ret = AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW;
				break;
			case Manifest.permission.WRITE_SETTINGS:
				ret = AppOpsManager.OPSTR_WRITE_SETTINGS;
				break;
			case Manifest.permission.READ_SMS:
				ret = AppOpsManager.OPSTR_READ_SMS;
				break;
			case Manifest.permission.SEND_SMS:
				ret = AppOpsManager.OPSTR_SEND_SMS;
				break;
			// An unmapped permission leaves ret null and is logged only when LogUtil.DEBUG is set.
			default:
				if (LogUtil.DEBUG) {
					LogUtil.e("未收集到对应[" + opsPermission + "]的AppOpsManager.OPSTR 常量");
				}
		}
		return ret;
	}
}
