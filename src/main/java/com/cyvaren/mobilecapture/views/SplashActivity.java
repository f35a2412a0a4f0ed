package com.cyvaren.mobilecapture.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.AppSession;
import com.cyvaren.mobilecapture.R;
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
		if (!Intent.ACTION_VIEW.equals(getIntent().getAction()) || data == null || !applyCustomUrl(data, preferences))
			openFirstScreen(preferences);
	}

	private void openFirstScreen(AppPreferences preferences)
	{
		// The tutorial clears show_coach_screen when it is done, so it shows on the first run only.
		Class<?> next = preferences.getBoolean("show_coach_screen", true) ? TutorialActivity.class : HomeActivity.class;
		startActivity(new Intent(this, next));
		finish();
	}

	/**
	 * A valid link marks the launch as a custom-URL launch, which HomeActivity and LoginFragment
	 * read to log in with the given settings. An invalid one is reported and ignored. A link that
	 * changes the stored URL, user or password asks first: OK keeps the link's settings, Cancel
	 * restores the earlier ones and the launch goes on as a plain one. Returns true while it asks.
	 */
	private boolean applyCustomUrl(Uri data, final AppPreferences preferences)
	{
		// The first-run defaults go in before the link's settings, so that the login screen
		// does not reset them later.
		if (preferences.isSuperUserUnset())
			preferences.resetPreferences(getApplicationContext());

		List<NameValuePair> params = new ArrayList<>();
		for (String name : data.getQueryParameterNames())
			params.add(new QueryParameter(name, data.getQueryParameter(name)));

		final CustomUrlUtils customUrl = CustomUrlUtils.getInstance();
		String error = customUrl.validateUrlParams(this, params);
		if (error == null)
			error = customUrl.applyUrlParams(this, params);
		if (error != null) {
			AppHelper.getInstance().showToast(this, error);
			return false;
		}
		String confirmation = customUrl.appendConfirmation(this, getString(R.string.msg_custom_url_changes_settings));
		if (confirmation.isEmpty()) {
			useCustomUrl(customUrl, preferences);
			return false;
		}
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setMessage(confirmation);
		dialog.setOkButton(getString(R.string.btn_label_ok), new CustomAlertDialog.onClickListener()
		{
			@Override
			public void onClicked()
			{
				useCustomUrl(customUrl, preferences);
				openFirstScreen(preferences);
			}
		});
		dialog.setCancelButton(getString(R.string.btn_label_cancel), new CustomAlertDialog.onClickListener()
		{
			@Override
			public void onClicked()
			{
				customUrl.restorePreferences();
				customUrl.cleanup();
				openFirstScreen(preferences);
			}
		});
		dialog.show();
		return true;
	}

	private void useCustomUrl(CustomUrlUtils customUrl, AppPreferences preferences)
	{
		customUrl.savePreferences();
		customUrl.setUsingCustomUrl(true);
		preferences.putBoolean("app launched from url", true);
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
