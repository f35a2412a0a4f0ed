/*
 * Base activity that tracks whether the screen is in the foreground, builds a custom action bar
 * and shows a single progress spinner and alert dialogs. showAlert stores the caller's Handler and
 * routes by alert type. Each dialog button reports back by sending a Message whose what is the
 * message type's ordinal and whose arg1 is -1 for OK, 0 for cancel, or 1 for cancel on a submit
 * confirmation. Dialogs are shown only while isResumed is true, and dismissAlerts and onDestroy
 * close and drop whatever dialogs are still held.
 */
package com.cyvaren.mobilecapture.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.Globals;

import java.util.List;

public class BaseActivity extends AppCompatActivity
{
	private ProgressDialog progressDialog;
	/**
	 * alertDialog holds only the checkbox confirmation; info, confirm and error alerts use
	 * customAlertDialog.
	 */
	private AlertDialog alertDialog, alertDialogSupport;
	private CustomAlertDialog customAlertDialog;
	protected ImageView actionBarMenu;
	// custom action bar view
	private View actionBarView;
	protected TextView actionBarTitle, rightButton;
	protected TextView pendingCountText;
	/**
	 * Replaced on every showAlert call and read only when a button is pressed, so an older dialog
	 * still open reports to the newest handler.
	 */
	private Handler messageHandler = null;
	private AlertDialog.Builder alertBuilder;
	/**
	 * Set true in onCreate, onStart and onResume and false in onPause, onStop and onDestroy; the
	 * dialog show calls check it.
	 */
	public boolean isResumed = true;

	public BaseActivity()
	{
		progressDialog = null;
		alertDialog = null;
		customAlertDialog = null;
		messageHandler = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
	{
		super.onCreate(savedInstanceState, persistentState);
		isResumed = true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		isResumed = true;

		// setNavigationBarColor exists only from API 21, so older devices keep the default bar
		// colour.
		if (android.os.Build.VERSION.SDK_INT >= 21)
			getWindow().setNavigationBarColor(getResources().getColor(R.color.app_theme_color));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isResumed = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		isResumed = false;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isResumed = false;
		// Showing dialogs are dismissed before their references are dropped, so none stay attached
		// to the destroyed window.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (customAlertDialog != null && customAlertDialog.isShowing())
		{
			customAlertDialog.dismiss();
			customAlertDialog = null;
		}
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
		alertBuilder = null;
		alertDialog = null;
	}

	/**
	 * Replaces the action bar with the custom layout and exposes its menu, title, pending count
	 * and right button to subclasses; these fields stay null until this runs.
	 */
	protected void setupActionBar()
	{
		actionBarView = getLayoutInflater().inflate(R.layout.custom_action_bar, null);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(actionBarView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// remove content insets of action bar
		((Toolbar) actionBarView.getParent()).setContentInsetsAbsolute(0, 0);

		actionBarMenu = (ImageView) actionBarView.findViewById(R.id.iv_action_bar_menu);
		actionBarTitle = (TextView) actionBarView.findViewById(R.id.tv_action_bar_title);
		pendingCountText = (TextView) actionBarView.findViewById(R.id.tv_action_bar__pending_count_text);
		rightButton = (TextView) actionBarView.findViewById(R.id.tv_right_btn);
	}

	/**
	 * Reuses one dialog. When the activity is paused or finishing it is configured but not shown,
	 * so isProgressShowing then returns false.
	 */
	public void showProgress(String message, Boolean isCancelable)
	{
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(isCancelable);
		progressDialog.setCanceledOnTouchOutside(isCancelable);
		if (isResumed && !isFinishing())
			progressDialog.show();
	}

	public void hideProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			// Dropping the reference makes the next showProgress build a fresh dialog.
			progressDialog = null;
		}
	}

	public boolean isProgressShowing()
	{
		return (progressDialog != null) ? progressDialog.isShowing() : false;
	}

	public void showAlert(final Globals.AlertType alertType,
						  String title, String description,
						  String okBtnTitle,
						  String cancelBtnTitle,
						  final Globals.Messages msgType,
						  Handler handler,
						  boolean isCancelable)
	{

		// Stored before routing, since every dialog's button listener sends through this field.
		messageHandler = handler;
		// Only the custom dialog is replaced here; a checkbox dialog already showing is left open.
		if (customAlertDialog != null && customAlertDialog.isShowing())
		{
			customAlertDialog.dismiss();
			customAlertDialog = null;
		}

		// An alertType outside these five cases shows nothing, but the handler has still been
		// replaced and the custom dialog closed.
		switch (alertType)
		{
			case INFO_ALERT:
				showInfoAlert(title, description, msgType, isCancelable);
				break;
			case CONFIRM_ALERT:
				showConfirmAlert(title, okBtnTitle, cancelBtnTitle, description, msgType, isCancelable);
				break;
			case ERROR_ALERT:
				showErrorAlert(title, description, msgType, isCancelable);
				break;
			// Title and button labels are ignored; the description becomes the spinner text.
			case PROGRESS_ALERT:
				showProgress(description, isCancelable);
				break;
			case CONFIRM_ALERT_WITH_CHECKBOX:
				showConfirmCheckboxAlert(title, description, msgType, isCancelable);
				break;
		}
	}

	/**
	 * The list dialog is not stored in a field, so dismissAlerts and onDestroy do not close it.
	 */
	public void showListDialog(final List<String> contents, int preSelect, Handler handler)
	{
		DocTypeDialog docTypeDialog = new DocTypeDialog(BaseActivity.this, contents, preSelect, handler);

		// not cancelable by touching outside
		docTypeDialog.setCanceledOnTouchOutside(false);

		docTypeDialog.show();

	}

	public void dismissAlerts()
	{
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();

		if (customAlertDialog != null && customAlertDialog.isShowing())
			customAlertDialog.dismiss();

		alertBuilder = null;
		alertDialog = null;
		customAlertDialog = null;
	}

	private void showConfirmAlert(String title, String ok, String cancel, String description, final Globals.Messages msgType, boolean isCancelable)
	{
		customAlertDialog = new CustomAlertDialog(this);
		customAlertDialog.setTitle(title);
		customAlertDialog.setMessage(description);
		customAlertDialog.setCancelable(isCancelable);
		customAlertDialog.setMessageType(msgType);

		// Null labels fall back to the standard OK and Cancel strings.
		ok = (ok == null) ? getString(R.string.btn_label_ok) : ok;
		cancel = (cancel == null) ? getString(R.string.btn_label_cancel) : cancel;

		// A submit confirmation gets no OK button; its cancel button reports arg1 1 instead of 0.
		if (msgType != Globals.Messages.MESSAGE_DIALOG_SUBMIT_CONFIRMATION)
		{
			customAlertDialog.setOkButton(ok, new CustomAlertDialog.onClickListener()
			{
				@Override
				public void onClicked()
				{
					Message msgOk = new Message();
					msgOk.what = msgType.ordinal();
					msgOk.arg1 = -1;
					messageHandler.sendMessage(msgOk);
				}
			});
		}

		customAlertDialog.setCancelButton(cancel, new CustomAlertDialog.onClickListener()
		{
			@Override
			public void onClicked()
			{
				Message msgCancel = new Message();
				msgCancel.what = msgType.ordinal();

				if (msgType != Globals.Messages.MESSAGE_DIALOG_SUBMIT_CONFIRMATION)
					msgCancel.arg1 = 0;
				else
					msgCancel.arg1 = 1;    // identifies the submit confirmation so it can be handled differently.

				messageHandler.sendMessage(msgCancel);
			}
		});

		// If the activity is not resumed, the dialog is built but never shown, so no message will
		// arrive.
		if (isResumed)
			customAlertDialog.show();
	}

	private void showInfoAlert(String title, String description, final Globals.Messages msgType, boolean isCancelable)
	{
		customAlertDialog = new CustomAlertDialog(this);
		customAlertDialog.setTitle(title);
		customAlertDialog.setMessage(description);
		customAlertDialog.setCancelable(isCancelable);
		customAlertDialog.setMessageType(msgType);

		customAlertDialog.setOkButton(getString(R.string.btn_label_ok), new CustomAlertDialog.onClickListener()
		{
			@Override
			public void onClicked()
			{
				if (messageHandler != null)
				{
					Message msgOk = new Message();
					// With a null msgType, what keeps the Message default of 0.
					if (msgType != null)
					{
						msgOk.what = msgType.ordinal();

					}
					msgOk.arg1 = -1;
					messageHandler.sendMessage(msgOk);
				}
			}
		});

		if (isResumed)
			customAlertDialog.show();
	}

	/**
	 * Uses a platform AlertDialog with a checkbox. Both buttons store the checkbox state under
	 * import_data_dont_show_again before sending the message, then clear the builder and dialog
	 * fields.
	 */
	private void showConfirmCheckboxAlert(String title, String description, final Globals.Messages msgType, boolean isCancelable)
	{
		alertBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
		alertBuilder.setTitle(title);
		alertBuilder.setMessage(description);

		alertBuilder.setCancelable(isCancelable);

		View checkboxView = View.inflate(this, R.layout.custom_checkbox, null);
		final CheckBox checkbox = (CheckBox) checkboxView.findViewById(R.id.checkbox);
		checkbox.setText(getString(R.string.str_confirm_dont_show_this_message_again));
		alertBuilder.setView(checkboxView);

		alertBuilder.setPositiveButton(getString(R.string.btn_label_ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Message msgOk = new Message();
				msgOk.what = msgType.ordinal();

				AppPreferences appSettings = AppPreferences.getInstance();
				appSettings.putBoolean("import_data_dont_show_again", checkbox.isChecked());

				msgOk.arg1 = -1;
				messageHandler.sendMessage(msgOk);
				dialog.dismiss();

				alertBuilder = null;
				alertDialog = null;
			}
		});
		alertBuilder.setNegativeButton(getString(R.string.btn_label_cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Message msgCancel = new Message();
				msgCancel.what = msgType.ordinal();
				msgCancel.arg1 = 0;
				AppPreferences appSettings = AppPreferences.getInstance();
				appSettings.putBoolean("import_data_dont_show_again", checkbox.isChecked());

				messageHandler.sendMessage(msgCancel);
				dialog.dismiss();

				alertBuilder = null;
				alertDialog = null;
			}
		});

		// Kept in alertDialog so that dismissAlerts and onDestroy can close it.
		alertDialog = alertBuilder.create();

		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
			}
		});
		if (isResumed)
			alertDialog.show();
	}

	/**
	 * Same shape as the info alert, but msgType must be non-null here because its ordinal is read
	 * without a check.
	 */
	private void showErrorAlert(String title, String description, final Globals.Messages msgType, boolean isCancelable)
	{
		customAlertDialog = new CustomAlertDialog(this);
		customAlertDialog.setTitle(title);
		customAlertDialog.setMessage(description);
		customAlertDialog.setCancelable(isCancelable);
		customAlertDialog.setMessageType(msgType);
		customAlertDialog.setOkButton(getString(R.string.btn_label_ok), new CustomAlertDialog.onClickListener()
		{
			@Override
			public void onClicked()
			{
				if (messageHandler != null)
				{
					Message msgOk = new Message();
					msgOk.what = msgType.ordinal();
					msgOk.arg1 = -1;
					messageHandler.sendMessage(msgOk);
				}
			}
		});

		if (isResumed)
			customAlertDialog.show();
	}
}
