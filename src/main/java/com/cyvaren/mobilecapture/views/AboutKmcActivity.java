/*
 * Shows an about screen with the app's version name, read from the package manager, and the SDK
 * version string. Its action bar's left image goes back and its right button opens the notices
 * screen.
 */
package com.cyvaren.mobilecapture.views;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cyvaren.kmc.kut.utilities.SdkVersion;
import com.cyvaren.mobilecapture.KMCApplication;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.AppConstants;

/**
 * @class AboutKmcActivity
 * @brief This class is used to show the production and SDK version.
 */

public class AboutKmcActivity extends BaseActivity implements OnClickListener
{
	private TextView	versionView;
	private TextView	sdkVersionView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutscreen);
		KMCApplication application = (KMCApplication) getApplicationContext();
		// Turns off the application's inactivity callback while this screen is created.
		application.setInactivityCallbackEnabled(false);
		AppConstants.isFlashOn = true;

		// Called before the inherited action-bar views below are configured.
		setupActionBar();
		versionView = (TextView) findViewById(R.id.app_versionview);
		sdkVersionView = (TextView) findViewById(R.id.app_sdkversionview);

		actionBarTitle.setText(R.string.str_about_kmc);
		actionBarMenu.setImageResource(R.drawable.back_button);
		rightButton.setText(R.string.notice);
		rightButton.setVisibility(View.VISIBLE);
		actionBarMenu.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		PackageInfo pInfo;
		try
		{
			// Flags 0 asks only for basic package info; if the own package name is not found, the
			// version view keeps its layout text and only the stack trace is printed.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String VersionName = pInfo.versionName;

			versionView.setText(VersionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		sdkVersionView.setText(SdkVersion.getSdkVersion());

	}

	@Override
	public void onClick(View v)
	{
		// Both listeners set in onCreate route here; clicks from any other id are ignored.
		switch (v.getId())
		{
			case R.id.iv_action_bar_menu:
				onBackPressed();
				break;

			case R.id.tv_right_btn:
				Intent mNoticeIntent = new Intent(AboutKmcActivity.this , NoticesActivity.class);
				startActivity(mNoticeIntent);
				break;
		}
	}

}
