package com.cyvaren.mobilecapture.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the assist document types. Tapping one creates a new item record and opens Capture for it.
 */
public class AssistCyvarenFragment extends BaseFragment
{
	private View rootView = null;
	private RelativeLayout noDocsLayout = null;
	private DatabaseManager databaseManager = null;
	private AppHelper sessionManager = null;
	private DocumentTypeManager doctypeManager = null;
	private AppPreferences appSettings = null;
	private Handler mHandler = null;
	private ListView doctypeListView = null;
	private List<String> doctypeNames;
	private DoctypeHelpAdapter adapter;
	private com.cyvaren.mobilecapture.Analytics documentStore = null;
	/**
	 * Assist names follow the regular names in the combined getDocumentNames() list, so list row
	 * plus this offset gives the index there. Example: with 3 regular types, row 1 maps to index
	 * 4. It stays 0 when there are no regular names.
	 */
	private int documentOffset = 0;
	private TextView noInternetText = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_assist_cyvaren, container, false);
		noDocsLayout = (RelativeLayout) rootView.findViewById(R.id.noDocsMsgLayout);

		initServices();

		// May be null or empty. The adapter then reports 0 rows and onResume shows noDocsLayout.
		doctypeNames = doctypeManager.getAssistNames();

		ArrayList<String> customDocTypes = doctypeManager.getRegularNames();
		if (customDocTypes != null && !customDocTypes.isEmpty())
			documentOffset = customDocTypes.size();

		doctypeListView = (ListView) rootView.findViewById(R.id.doctypeHelpListView);
		noInternetText = (TextView) rootView.findViewById(R.id.tv_no_internet_connection);
		adapter = new DoctypeHelpAdapter(homeActivity, doctypeNames);

		doctypeListView.setAdapter(adapter);

		// Click event for single list row
		doctypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// disable list view clicks to prevent multiple user clicks
				doctypeListView.setEnabled(false);

				// The selected index is updated only in Cyvaren-server mode. Otherwise
				// ensureDocumentType below uses whatever index was already selected.
				if (appSettings.isUseCyvarenServer())
					doctypeManager.setSelectedIndex(documentOffset + position);

				documentStore.logDocumentType(doctypeManager.getDocumentNames().get(documentOffset + position));
				String title = sessionManager.generateItemName();
				doctypeManager.setCurrentTypeName(title);

				// Failures are only printed. The item is still saved and Capture still launched.
				try
				{
					doctypeManager.ensureDocumentType(doctypeManager.getSelectedIndex(), getActivity().getApplicationContext());
				}
				catch (KmcRuntimeException e1)
				{
					e1.printStackTrace();
				}
				catch (KmcException e1)
				{
					e1.printStackTrace();
				}

				// The type name is the tapped assist name, while the item name is the generated
				// title set above.
				saveItem(doctypeNames.get(position));
				launchCapture();
			}
		});

		return rootView;
	}

	private void launchCapture()
	{
		AppConstants.isAutoRotateEnabled = true;
		Intent captureIntent = new Intent(homeActivity, Capture.class);
		// A fresh item with no captured images yet.
		captureIntent.putExtra("image_count", 0);
		captureIntent.putExtra("is_new_item", true);
		homeActivity.overridePendingTransition(0, 0);

		// Started from the host activity, so the result arrives in HomeActivity under the
		// CAPTURE_DOCUMENT ordinal.
		homeActivity.startActivityForResult(captureIntent, Globals.RequestCode.CAPTURE_DOCUMENT.ordinal());

	}

	private class DoctypeHelpAdapter extends BaseAdapter
	{
		Context context;
		List<String> doctypeNames;

		public DoctypeHelpAdapter(Context context, List<String> doctypeNames)
		{
			this.context = context;
			this.doctypeNames = doctypeNames;
		}

		@Override
		public int getCount()
		{
			return (doctypeNames != null) ? doctypeNames.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			// Rows read doctypeNames directly, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflated without a parent, hence the lint suppression above.
				convertView = inflater.inflate(R.layout.helpkofaxlistrow, null);

				holder = new ViewHolder();

				holder.helpTextView = (TextView) convertView.findViewById(R.id.helptextview);

				holder.helpTextView.setTag(Integer.valueOf(position));
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.helpTextView.setText(doctypeNames.get(position));

			return convertView;
		}

		private class ViewHolder
		{
			TextView helpTextView;
		}
	}

	private void initServices()
	{
		appSettings = AppPreferences.getInstance();
		databaseManager = DatabaseManager.getInstance();
		sessionManager = AppHelper.getInstance();
		doctypeManager = DocumentTypeManager.getInstance();

		documentStore = com.cyvaren.mobilecapture.Analytics.getInstance(homeActivity);
	}

	/**
	 * Stores a new item for the current type name, server, host and user. It is marked offline
	 * unless login status is LOGIN_ONLINE, and it also becomes the database manager's current
	 * item.
	 */
	private void saveItem(String title)
	{
		ItemEntity itemEntity = new ItemEntity();

		itemEntity.setItemName(doctypeManager.getCurrentTypeName());
		itemEntity.setItemTypeName(title);
		itemEntity.setItemCreatedTimeStamp(new Date());
		itemEntity.setServerId(appSettings.getServerType());
		itemEntity.setHostname(appSettings.getServerHostname());
		itemEntity.setUserId(sessionManager.getUser());

		// update the status based on the login status
		if (Globals.loginStatus == Globals.AppLoginStatus.LOGIN_ONLINE)
			itemEntity.setIsOffline(false);
		else
			itemEntity.setIsOffline(true);

		itemEntity.setFieldName(null);

		databaseManager.insertOrReplaceItem(homeActivity, itemEntity);
		databaseManager.setItemEntity(itemEntity);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		noInternetText.setText(getString(R.string.str_no_internet_connection_available));

		AppConstants.isFlashOn = true;

		// set the network availability text view visibility
		if (sessionManager.isNetworkAvailable(homeActivity) && Globals.appModeStatus != Globals.AppModeStatus.FORCE_OFFLINEMODE)
			noInternetText.setVisibility(View.GONE);
		else
			noInternetText.setVisibility(View.VISIBLE);

		if (doctypeNames != null && doctypeNames.size() > 0)
			noDocsLayout.setVisibility(View.GONE);
		else
			noDocsLayout.setVisibility(View.VISIBLE);
		doctypeListView.setEnabled(true);

	}

	/**
	 * Does nothing until onCreateView has found the text view.
	 */
	public void setNoInternetVisible(boolean visible)
	{
		if (noInternetText != null)
			noInternetText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		rootView = null;
	}
}
