package com.cyvaren.mobilecapture.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.AppSession;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.CustomUrlUtils;

import org.apache.http.repackaged.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. It starts the session, and with it the preferences, before any screen reads them,
 * hands the query parameters of a custom-URL launch to CustomUrlUtils, and then opens the tutorial
 * on the first run and the home screen on later runs.
 */
public class SplashActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!AppSession.getInstance().isInitialized())
			new AppSession().initialize(getApplicationContext());
		AppPreferences preferences = AppPreferences.getInstance();

		Uri data = getIntent().getData();
		if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && data != null)
			applyCustomUrl(data, preferences);

		// The tutorial clears show_coach_screen when it is done, so it shows on the first run only.
		Class<?> next = preferences.getBoolean("show_coach_screen", true) ? TutorialActivity.class : HomeActivity.class;
		startActivity(new Intent(this, next));
		finish();
	}

	/**
	 * A valid link marks the launch as a custom-URL launch, which HomeActivity and LoginFragment
	 * read to log in with the given settings. An invalid one is reported and ignored.
	 */
	private void applyCustomUrl(Uri data, AppPreferences preferences)
	{
		List<NameValuePair> params = new ArrayList<>();
		for (String name : data.getQueryParameterNames())
			params.add(new QueryParameter(name, data.getQueryParameter(name)));

		CustomUrlUtils customUrl = CustomUrlUtils.getInstance();
		String error = customUrl.validateUrlParams(this, params);
		if (error == null)
			error = customUrl.applyUrlParams(this, params);
		if (error == null) {
			customUrl.setUsingCustomUrl(true);
			preferences.putBoolean("app launched from url", true);
		} else {
			AppHelper.getInstance().showToast(this, error);
		}
	}

	/** One query parameter of the link. */
	private static class QueryParameter implements NameValuePair
	{
		private final String name;
		private final String value;

		QueryParameter(String name, String value)
		{
			this.name = name;
			this.value = value;
		}

		@Override
		public String getName()
		{
			return name;
		}

		@Override
		public String getValue()
		{
			return value;
		}
	}
}
