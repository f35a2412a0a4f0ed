/*
 * Turns a RadioGroup of AppCompatRadioButton children into a segmented control whose values are
 * the buttons' String tags. onFinishInflate gives the first, last and middle children different
 * cornered backgrounds and registers the group as its own check listener. Each later check change
 * recolors the button texts and reports the checked button's tag to the ValueChangeListener. Every
 * loop casts children without checking, so any other child type throws.
 */
package com.cyvaren.mobilecapture.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.cyvaren.mobilecapture.R;

public class CustomSegmentView extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
	private ValueChangeListener valueChangeListener;
	/**
	 * Index of the checked child; 0 until the first check change.
	 */
	private int selectedIndex = 0;
	private Context context;

	public CustomSegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Description : Listener to get value of selected segment
	 */
	public interface ValueChangeListener {
		void onValueChanged(String value);
	}

	/**
	 * Set value change listener
	 * 
	 * @param valueChangeListener
	 */
	public void setOnValueChangeListener(ValueChangeListener valueChangeListener) {
		this.valueChangeListener = valueChangeListener;
	}

	/**
	 * Set currently selected value.
	 * 
	 * @param value
	 *            the value which is to be selected.
	 */
	public void setValue(String value) {
		// The first child whose tag equals the value, ignoring case, is checked, which then runs
		// onCheckedChanged; no match leaves the selection unchanged.
		for (int i = 0; i < this.getChildCount(); i++) {
			AppCompatRadioButton child = (AppCompatRadioButton) this.getChildAt(i);

			if ((child.getTag() != null) && (child.getTag() instanceof String)
				&& (((String) child.getTag()).equalsIgnoreCase(value))) {
				child.setChecked(true);
				break;
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		for (int i = 0; i < this.getChildCount(); i++) {
			AppCompatRadioButton child = (AppCompatRadioButton) this.getChildAt(i);
			child.setEnabled(enabled);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		// The button is found through the group's checked ID rather than the id argument.
		AppCompatRadioButton selectedRadioButton = (AppCompatRadioButton) radioGroup
			.findViewById(radioGroup.getCheckedRadioButtonId());
		selectedIndex = radioGroup.indexOfChild(selectedRadioButton);
		updateTextColors(selectedIndex);
		if (valueChangeListener != null) {
			valueChangeListener.onValueChanged((String) selectedRadioButton.getTag());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyCornerBackgrounds();
		// Registered after inflation, so checks made while inflating reach neither
		// updateTextColors nor the listener.
		setOnCheckedChangeListener(this);
	}

	private void applyCornerBackgrounds() {
		for (int i = 0; i < this.getChildCount(); i++) {
			AppCompatRadioButton child = (AppCompatRadioButton) this.getChildAt(i);

			// With three children this gives left, middle, right; a single child gets the left
			// background.
			if (i == 0) {
				child.setBackgroundResource(R.drawable.left_cornered_bg);
			} else if (i == this.getChildCount() - 1) {
				child.setBackgroundResource(R.drawable.right_cornered_bg);
			} else {
				child.setBackgroundResource(R.drawable.middle_cornered_bg);
			}
		}
	}

	private void updateTextColors(int selectedIndex) {
		for (int i = 0; i < this.getChildCount(); i++) {
			AppCompatRadioButton child = (AppCompatRadioButton) this.getChildAt(i);
			if (i == selectedIndex) {
				// The checked child gets R.color.white text and every other child gets
				// R.color.app_theme_color.
				child.setTextColor(com.cyvaren.mobile.sdk.ba.a.s(context, R.color.white));
			} else {
				child.setTextColor(com.cyvaren.mobile.sdk.ba.a.s(context, R.color.app_theme_color));
			}
		}
	}
}
