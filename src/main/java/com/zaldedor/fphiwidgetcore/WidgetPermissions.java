/*
 * Camera permission helpers for activities. Two entry points ask the system for CAMERA at runtime
 * on Android 6.0 (M) and above, both with request code 2000. hasPermission checks whether the
 * app's manifest lists a permission. onRequestPermissionsResultMod turns the system's answer into
 * an activity result carrying a PermissionResult extra, then finishes the activity.
 */
package com.zaldedor.fphiwidgetcore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class WidgetPermissions {
	/**
	 * The result Intent carries these constants as a Serializable enum extra under the key
	 * "permission".
	 */
	public enum PermissionResult { 
		Granted(0), Camera_Denied(1), Settings_Denied(2);
		
		private int _value;
		private PermissionResult(int Value) {
			this._value = Value;
		}
	}; 
	
	@SuppressLint("NewApi")
	public static void CheckPermissions(Context context) {
		// Below M no request is made, because permissions are granted at install time.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayList<String> permissions = new ArrayList<>();
			permissions.add(Manifest.permission.CAMERA);
			int NEEDED_PERMISSIONS = 2000;
			((Activity) context).requestPermissions(permissions.toArray(new String[permissions.size()]), 
								NEEDED_PERMISSIONS);
		}
	}
	
	@SuppressLint("NewApi")
	public static void CheckPermissionsActivity(Activity activity) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			ArrayList<String> permissions = new ArrayList<>();
			permissions.add(Manifest.permission.CAMERA);
			int NEEDED_PERMISSIONS = 2000;
			activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 
					NEEDED_PERMISSIONS);
		}
	}
	
	public static boolean checkCameraPermission(Context context) {
		return hasPermission(context, Manifest.permission.CAMERA);
	}
	
	/**
	 * Returns true when the permission appears among the permissions the package requests in its
	 * manifest; that says nothing of whether the user granted it. Any lookup failure prints the
	 * stack trace and returns false.
	 */
	public static boolean hasPermission(Context context, String permission) {
		boolean has = false;
		try {
			String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (permissions != null) { 
				for (String permission2 : permissions) { 
					if (permission2.equals(permission)) { 
						has = true;
						break; 
					} 
				} 
			}
		} 
		catch (Exception e) { 
			e.printStackTrace(); 
		}

		return has;
	}
	

	public static void onRequestPermissionsResultMod(Activity activity, int requestCode, String permissions[], int[] grantResults) {
		// An empty grantResults, as happens when the request is interrupted, is treated as denial
		// of the camera.
		if (grantResults.length == 0) {
			Intent intent = new Intent();
			intent.putExtra("permission", PermissionResult.Camera_Denied);
			activity.setResult(Activity.RESULT_CANCELED, intent);
			activity.finish();
			return;
		}
		// With CAMERA as the only permission requested there is a single entry, so one result is
		// set before finish.
		for (int i = 0; i < permissions.length; i++) {
			Intent intent;
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {		
				intent = new Intent();
				intent.putExtra("permission", PermissionResult.Camera_Denied);
				activity.setResult(Activity.RESULT_CANCELED,intent);
			}
			else {
				intent = new Intent();
				intent.putExtra("permission", PermissionResult.Granted);
				activity.setResult(Activity.RESULT_OK, intent);
			}
			activity.finish();
		}
	}	 
}
