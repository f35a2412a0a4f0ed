package com.cyvaren.mobilecapture.views;

import android.os.Bundle;
import android.view.View;

import com.cyvaren.mobilecapture.KMCApplication;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.AppConstants;

/**
 * Provides an screen for help page
 *
 */
public class HelpActivity extends BaseActivity {

	/**
	 * When created, the activity sets the layout view for HelpActivity
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_screen);

		((KMCApplication) HelpActivity.this.getApplicationContext()).setInactivityCallbackEnabled(false);
		AppConstants.isFlashOn = true;

		setupActionBar();// perform action bar declarations.
		actionBarTitle.setText(R.string.str_help);
		actionBarMenu.setImageResource(R.drawable.back_button);
		// The action bar icon behaves exactly like the device back key.
		actionBarMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
