/*
 * Builds a full-width alert whose title, message, button labels, listeners and cancel flag are
 * stored by setters and applied only in onCreate, so the setters must run before the dialog is
 * first shown. Each text part is shown only when it is non-null and non-empty, and hidden
 * otherwise. A button click dismisses the dialog and then runs that button's optional listener.
 */
package com.cyvaren.mobilecapture.views;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Logger;

public class CustomAlertDialog extends FullWidthDialog implements View.OnClickListener
{
	final String TAG = CustomAlertDialog.class.getSimpleName();
	private View	buttonDivider;
	private TextView	titleView;
	private View	titleDivider;
	private String	titleText;
	private TextView	messageView;
	private Button	cancelButton;
	private Button	okButton;
	private String	cancelText;
	private String	okText;
	private String	message;
	/**
	 * Defaults to false, so unless set the dialog ignores back presses and outside touches.
	 */
	private boolean	cancelable	= false;
	private View	messageDivider;
	private Globals.Messages	messageType;
	private onClickListener	okListener;
	private onClickListener	cancelListener;
	private Context	context;

	public CustomAlertDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * Runs when the dialog is first shown and reads the fields set earlier, so setter calls made
	 * after that do not reach the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.error(TAG , "onCreate called");
		setContentView(R.layout.dialog_custom_alert_dialog);
		bindViews();
		// The overridden setCancelable only stores the flag again; the outside-touch rule is
		// handed to the base dialog on the next line.
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		if (titleText != null && !titleText.equalsIgnoreCase(""))
		{
			titleView.setText(titleText);
			titleView.setVisibility(View.VISIBLE);
			titleDivider.setVisibility(View.VISIBLE);
		}
		else
		{
			titleView.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);

		}

		if (message != null && !(message.equalsIgnoreCase("")))
		{
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		else
		{
			messageView.setVisibility(View.GONE);
		}

		if (okText != null && !okText.equalsIgnoreCase(""))
		{
			okButton.setText(okText);
			okButton.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(this);
		}
		else
		{
			// Clearing the listener means a hidden button never reaches onClick.
			okButton.setVisibility(View.GONE);
			okButton.setOnClickListener(null);
		}

		if (cancelText != null && !cancelText.equalsIgnoreCase(""))
		{
			cancelButton.setText(cancelText);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(this);
		}
		else
		{
			cancelButton.setVisibility(View.GONE);
			cancelButton.setOnClickListener(null);
		}

		// The divider between buttons is needed only with two buttons; e.g. ok text set and cancel
		// text empty leaves one button and no divider.
		if (cancelButton.getVisibility() == View.VISIBLE && okButton.getVisibility() == View.VISIBLE)
			buttonDivider.setVisibility(View.VISIBLE);
		else
			buttonDivider.setVisibility(View.GONE);

	}

	public void setTitle(String title)
	{
		this.titleText = title;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setMessageType(Globals.Messages messageType)
	{
		this.messageType = messageType;
	}

	/**
	 * Only records the flag; back presses are filtered by onBackPressed and outside touches by
	 * onCreate.
	 */
	@Override
	public void setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
	}

	/**
	 * A null listener is allowed and the click still dismisses; a null or empty text hides the
	 * button.
	 */
	public void setOkButton(String text, onClickListener onClickListener)
	{
		this.okListener = onClickListener;
		this.okText = text;
	}

	public void setCancelButton(String text, onClickListener onClickListener)
	{
		this.cancelListener = onClickListener;
		this.cancelText = text;
	}

	private void bindViews()
	{
		titleView = (TextView) findViewById(R.id.tv_alert_dialog_title);
		messageView = (TextView) findViewById(R.id.tv_alert_dialog_message);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		cancelButton = (Button) findViewById(R.id.btn_alert_dialog_cancel);
		okButton = (Button) findViewById(R.id.btn_alert_dialog_ok);
		messageDivider = findViewById(R.id.v_alert_dialog_message_divider);
		buttonDivider = findViewById(R.id.v_alert_dialog_button_divider);
		titleDivider = findViewById(R.id.v_title_msg_divider);
	}

	/**
	 * The back press reaches the base dialog only when cancelable is true; otherwise it is
	 * swallowed.
	 */
	@Override
	public void onBackPressed()
	{
		if (cancelable)
			super.onBackPressed();
	}

	/**
	 * No-argument callback run after a button has dismissed the dialog.
	 */
	interface onClickListener
	{
		void onClicked();
	}

	@Override
	public void onClick(View v)
	{
		// Dismissing first means the dialog is already closed when the listener runs.
		switch (v.getId())
		{
			case R.id.btn_alert_dialog_cancel:
				dismiss();
				if (cancelListener != null)
					cancelListener.onClicked();
				break;

			case R.id.btn_alert_dialog_ok:
				dismiss();
				if (okListener != null)
					okListener.onClicked();
				break;
		}
	}
}
