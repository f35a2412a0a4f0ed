/*
 * Builds the list of document types that the user picks from before a capture, and rebuilds it on
 * each resume. onCreateView inflates the layout, fetches the manager singletons and wires the list
 * tap, which passes the tapped name to the host activity's capture step. onResume first checks
 * whether an online session is older than sessionTimeoutHours and logs out if it is. It then loads
 * the names, either online from DocumentTypeManager or, in offline login, after restoring them
 * through AppHelper, filters them for display and sets the empty and no-internet notices. The tap
 * handler reads displayedDocNames, so it relies on onResume having built that list.
 */
package com.cyvaren.mobilecapture.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaren.mobilecapture.AdvancedSettingsService;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.KMCApplication;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ScanDocumentsFragment extends BaseFragment {
    /**
     * Session age limit in whole hours, compared in onResume against a truncated hour difference.
     */
    private final long sessionTimeoutHours = 24;
    private final String TAG = ScanDocumentsFragment.class.getSimpleName();
    private View rootView;
    private ListView docsListView;
    private com.cyvaren.mobile.sdk.adapters.DocumentTypeAdapter documentAdapter = null;
    private TextView noInternetText = null;
    private RelativeLayout noDocsLayout;
    /**
     * The names actually given to the adapter: a copy of documentNames minus entries dropped for
     * locale, so list positions index this list, not documentNames.
     */
    private ArrayList<String> displayedDocNames;
    private ArrayList<String> documentNames;
    private DocumentTypeManager documentManager;
    private AppHelper networkUtils;
    private AdvancedSettingsService sessionManager;
    private DatabaseManager databaseManager;
    private AppPreferences settingsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scan_documents, container, false);
        docsListView = rootView.findViewById(R.id.lv_scan_docs_list);
        noInternetText = rootView.findViewById(R.id.tv_no_internet_connection);
        noDocsLayout = rootView.findViewById(R.id.noDocsMsgLayout);
        // The managers are fetched here so that they are set before the first onResume reads them.
        initManagers();
        docsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Disabling the list stops a second tap from starting another capture while the
                // first is being prepared; onResume enables it again.
                docsListView.setEnabled(false);
                homeActivity.showProgress(getString(R.string.progress_msg_please_wait), false);
                homeActivity.prepareCapture(displayedDocNames.get(position));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        noInternetText.setText(getString(R.string.str_no_internet_connection_available));
        AppConstants.isFlashOn = false;
        ((KMCApplication) homeActivity.getApplicationContext()).setInactivityCallbackEnabled(true);

        // Session timeout check
        if (homeActivity.loginManager.isLoggedInOnline()) {
            if (homeActivity.lastSyncTime != null) {
                Calendar currentTime = Calendar.getInstance();
                long currentTimeInMillis = currentTime.getTimeInMillis();
                long prevTimeInMillis = homeActivity.lastSyncTime.getTimeInMillis();
                // Integer division truncates to whole hours: a gap of 23 h 59 min gives 23 and
                // keeps the session, while exactly 24 h gives 24 and ends it.
                long diff = (currentTimeInMillis - prevTimeInMillis) / (60 * 60 * 1000);
                if (diff >= sessionTimeoutHours) {
                    homeActivity.isSessionExpired = true;
                    Globals.appLoginStatus = Globals.AppLoginStatus.LOGOUT_ONLINE;
                    homeActivity.loginManager.logout(false);
                    homeActivity.loginManager.setSessionExpired(true);
                }
            }
        }
        // The login state is read again below, after the possible logout above, so an expired
        // session takes the same path as any other state that is not online.
        clearDocumentNames();
        if (homeActivity.loginManager.isLoggedInOnline()) {
            if (homeActivity.lastSyncTime == null) {
                // On the first online resume with no recorded time, the session clock starts now;
                // later resumes keep that first value, so the measured age keeps growing.
                homeActivity.lastSyncTime = Calendar.getInstance();
                homeActivity.lastSyncTime.getTimeInMillis();
            }
            documentNames = documentManager.getRegularNames();
        } else if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_OFFLINE) {
            networkUtils.restoreDocumentTypes(homeActivity, databaseManager, settingsManager, documentManager);
            documentNames = documentManager.getRegularNames();
        }
        // A null list and an empty list both show the no-documents message.
        if (documentNames != null && documentNames.size() > 0) {
            noDocsLayout.setVisibility(View.GONE);
        } else {
            noDocsLayout.setVisibility(View.VISIBLE);
        }
        Locale currentLocale = getResources().getConfiguration().locale;
        if (documentNames != null) {
            // When documentNames is null this list is not rebuilt, and the adapter gets whatever
            // displayedDocNames already held.
            displayedDocNames = new ArrayList<>(documentNames);
            // Outside the US locale, Business Cards and Receipts are not listed for the Cyvaren server
            if (!currentLocale.equals(Locale.US)) {
                if (settingsManager.isUseCyvarenServer()) {
                    for (int j = 0; j < displayedDocNames.size(); j++) {
                        if (displayedDocNames.get(j).equalsIgnoreCase("Business Cards") || displayedDocNames.get(j).equalsIgnoreCase("Receipts")) {
                            displayedDocNames.remove(j);
                            // Stepping j back after a removal re-checks the element that shifted
                            // into slot j: for Receipts, Business Cards, Invoices, the first two
                            // are removed and Invoices is kept.
                            j--;
                        }
                    }
                }
            }
        }
        documentAdapter = new com.cyvaren.mobile.sdk.adapters.DocumentTypeAdapter(homeActivity, displayedDocNames);
        docsListView.setAdapter(documentAdapter);
        docsListView.setEnabled(true);
        // The notice shows when no network is found, and also when offline mode is forced even
        // though a network is present.
        if (!networkUtils.isNetworkAvailable(homeActivity) || Globals.appModeStatus == Globals.AppModeStatus.FORCE_OFFLINEMODE) {
            noInternetText.setVisibility(View.VISIBLE);
        } else {
            noInternetText.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host toggle the no-internet notice between resumes without reloading the list.
     */
    public void setNoInternetVisible(boolean enable) {
        noInternetText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void initManagers() {
        documentManager = DocumentTypeManager.getInstance();
        networkUtils = AppHelper.getInstance();
        sessionManager = AdvancedSettingsService.getInstance();
        databaseManager = DatabaseManager.getInstance();
        settingsManager = AppPreferences.getInstance();
    }

    private void clearDocumentNames() {
        if (documentNames != null) {
            documentNames.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }
}
