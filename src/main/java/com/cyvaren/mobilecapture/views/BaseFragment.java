/*
 * Base fragment that caches its host as HomeActivity during onCreate; subclasses may override
 * allowsBackNavigation, which defaults to true.
 */
package com.cyvaren.mobilecapture.views;

import android.app.Fragment;
import android.os.Bundle;

public class BaseFragment extends Fragment
{
	public HomeActivity homeActivity;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		homeActivity = (HomeActivity) getActivity();
	}

	public boolean allowsBackNavigation()
	{
		return true;
	}
}
