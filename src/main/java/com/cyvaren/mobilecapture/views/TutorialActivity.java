/*
 * Three-page onboarding screen. A ViewPager shows one background image per page and a page
 * indicator follows it. Each page change swaps the caption text and shows the get-started button
 * only on the last page. Pressing that button stores show_coach_screen as false, finishes this
 * activity and opens HomeActivity. It also turns off the application's inactivity callback on
 * creation.
 */
package com.cyvaren.mobilecapture.views;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.KMCApplication;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.CirclePageIndicator;

public class TutorialActivity extends BaseActivity
{
	private ViewPager viewPager;
	private TutorialPagerAdapter pagerAdapter;
	private CirclePageIndicator pageIndicator;
	private TextView tutorialText, getStartedButton;
	private AppPreferences appSettings;
	/**
	 * The array length sets the page count, and onPageSelected handles positions 0 to 2, so adding
	 * an image needs a matching case.
	 */
	private int[] tutorialImages = { R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tutorial);

		// disable user inactivity callback
		((KMCApplication) getApplicationContext()).setInactivityCallbackEnabled(false);

		appSettings = AppPreferences.getInstance();

		viewPager = (ViewPager) findViewById(R.id.vp_tutorial);
		tutorialText = (TextView) findViewById(R.id.tv_tutorial_text);
		getStartedButton = (TextView) findViewById(R.id.tv_tutorial_get_started);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// Invisible rather than gone, so the layout keeps its space until the last page shows it.
		getStartedButton.setVisibility(View.INVISIBLE);

		// use a software layer for the text view - for shadow support
		if (Build.VERSION.SDK_INT >= 19)
			tutorialText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// set text view shadow
		tutorialText.setShadowLayer(5, 0, 5, com.cyvaren.mobile.sdk.ba.a.s(this, R.color.tutorial_text_shadow_color));

		pagerAdapter = new TutorialPagerAdapter();

		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);

		getStartedButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finishTutorial();
			}
		});

		// set page change listener
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Fires only on page changes, so the first page keeps the text and button state
				// set in onCreate and the layout.
				switch (position)
				{
					case 0:
						tutorialText.setText(R.string.tutorial_text_1);
						getStartedButton.setVisibility(View.INVISIBLE);
						break;
					case 1:
						tutorialText.setText(R.string.tutorial_text_2);
						getStartedButton.setVisibility(View.INVISIBLE);
						break;
					case 2:
						tutorialText.setText(R.string.tutorial_text_3);
						getStartedButton.setVisibility(View.VISIBLE);
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	private void finishTutorial()
	{
		// set flag for tutorial not to appear again
		appSettings.putBoolean("show_coach_screen", false);

		// go to the home activity
		Intent intent = new Intent(TutorialActivity.this, HomeActivity.class);
		// finish() only schedules the close, so startActivity on the next line still runs.
		finish();
		startActivity(intent);
	}

	class TutorialPagerAdapter extends PagerAdapter
	{
		LayoutInflater mLayoutInflater;

		public TutorialPagerAdapter()
		{
			// Uses the activity's inflater, so the adapter must be created once the activity is
			// set up, as in onCreate.
			mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return tutorialImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Works because instantiateItem returns the inflated page view itself as the page key;
			// both this and destroyItem cast it to LinearLayout.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Inflated without attaching, then added to the container by hand, as PagerAdapter
			// requires.
			View itemView = mLayoutInflater.inflate(R.layout.tutorial_item, container, false);
			ImageView imageview = (ImageView) itemView.findViewById(R.id.iv_tutorial_image);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			imageview.setBackgroundResource(tutorialImages[position]);
			itemView.setLayoutParams(params);

			container.addView(itemView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((LinearLayout) object);
		}

	}
}
