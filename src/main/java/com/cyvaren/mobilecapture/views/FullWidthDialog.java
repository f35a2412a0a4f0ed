/*
 * Dialog whose window spans the screen width minus a margin, with a transparent frame and the
 * platform title divider hidden.
 */
package com.cyvaren.mobilecapture.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyvaren.mobilecapture.R;

public class FullWidthDialog extends Dialog
{
	private Context context;

	public FullWidthDialog(Context ctx)
	{
		super(ctx);
		context = ctx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// make the dialog totally transparent
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

		// calculate the width with margins
		Window window = getWindow();
		int dialogMargin = (int) context.getResources().getDimension(R.dimen.dialog_margin_size);
		// For example, a 1080-pixel-wide screen and a 48-pixel margin give a 1032-pixel dialog;
		// the height wraps the content.
		int dialogWidth = getScreenWidth() - dialogMargin;
		window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		// hiding default divider provided by android
		int dividerId = getContext().getResources().getIdentifier("titleDivider", "id", "android");
		View divider = findViewById(dividerId);
		if (divider != null)
			divider.setVisibility(View.GONE);
	}

	private int getScreenWidth()
	{
		// Returns 0 when the window or its window manager is missing.
		if (getWindow() == null || getWindow().getWindowManager() == null)
			return 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
