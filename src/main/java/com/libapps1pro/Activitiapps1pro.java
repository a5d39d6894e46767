package com.libapps1pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Base screen: sets the content view from getLayoutID, then lets the subclass wire its views in
 * settingView.
 */
public abstract class Activitiapps1pro extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before settingView, because subclasses look up their views in this layout.
		setContentView(getLayoutID());
		settingView();
	}

	protected abstract int getLayoutID();

	protected abstract void settingView();

	/**
	 * Information dialog with the app's name and version, in Vietnamese when tiengviet is true.
	 */
	public void DialogThongTin(boolean tiengviet) {
		// Stays empty if the package lookup fails, which shows "Version: " alone.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The title is the app's label from its manifest.
		new AlertDialog.Builder(this)
				.setTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setMessage((tiengviet ? "Phiên bản: " : "Version: ") + version)
				.setPositiveButton(tiengviet ? "Đóng" : "Close", null)
				.show();
	}
}
