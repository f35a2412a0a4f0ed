/*
 * Help screen fragment whose three text entries open the about, help and license activities. An
 * optional header has a back button that calls the home activity's back handling. The header shows
 * only when the arguments carry true under isShowCustomActionBarKey. On resume it turns off the
 * application's inactivity callback.
 */
package com.cyvaren.mobilecapture.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaren.mobilecapture.KMCApplication;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.AppConstants;

public class HelpAboutFragment extends BaseFragment implements View.OnClickListener
{
	private View rootView;
	private TextView aboutKmcText, helpText, licenseText;
	private ImageView backButton;
	private LinearLayout headerLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_help_about, container, false);

		initViews();
		Bundle bundle = getArguments();
		// A missing bundle or a missing key both hide the header, since getBoolean defaults to
		// false.
		if (bundle != null && bundle.getBoolean(AppConstants.isShowCustomActionBarKey))
			headerLayout.setVisibility(View.VISIBLE);
		else
			headerLayout.setVisibility(View.GONE);
		aboutKmcText.setOnClickListener(this);
		helpText.setOnClickListener(this);
		licenseText.setOnClickListener(this);
		// findViewById returns null when the inflated layout has no such view.
		if (backButton != null)
			backButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// disable user inactivity callback
		((KMCApplication) homeActivity.getApplicationContext()).setInactivityCallbackEnabled(false);

		AppConstants.isFlashOn = true;

	}

	private void initViews()
	{
		aboutKmcText = (TextView) rootView.findViewById(R.id.tv_about_kmc);
		helpText = (TextView) rootView.findViewById(R.id.tv_help);
		licenseText = (TextView) rootView.findViewById(R.id.tv_license);
		backButton = (ImageView) rootView.findViewById(R.id.iv_action_back_btn);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_header);
	}

	@Override
	public void onClick(View v)
	{
		// Views are told apart by id; all of them registered this fragment as listener in
		// onCreateView.
		switch (v.getId())
		{
			case R.id.tv_about_kmc:
				Intent aboutKmcIntent = new Intent(homeActivity, AboutKmcActivity.class);
				homeActivity.overridePendingTransition(0, 0);

				this.startActivity(aboutKmcIntent);
				break;
			case R.id.tv_help:
				Intent helpIntent = new Intent(homeActivity, HelpActivity.class);
				homeActivity.overridePendingTransition(0, 0);

				this.startActivity(helpIntent);
				break;
			case R.id.tv_license:
				Intent licenseIntent = new Intent(homeActivity, LicenseAgreementActivity.class);
				homeActivity.overridePendingTransition(0, 0);

				this.startActivity(licenseIntent);
				break;
			// No break here: it falls into default, which only breaks.
			case R.id.iv_action_back_btn:
				homeActivity.onBackPressed();
			default:
				break;
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Only rootView is released; the other view fields keep their references.
		rootView = null;
	}
}
