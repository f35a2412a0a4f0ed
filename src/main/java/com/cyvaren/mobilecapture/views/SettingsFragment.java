/*
 * Shows and edits the app settings: server connection details read from AppPreferences, a manual
 * capture timer, a favourites toggle and a set of image-review and glare options. onCreateView
 * binds the views with the advanced controls disabled and loads preferences into them.
 * applyAdvancedSettings then enables only the controls that AdvancedSettingsManager allows and
 * fills in their values. A change to an advanced option is written both to
 * AdvancedSettingsManager's field and to the SettingsEntity from DatabaseManager, which is saved
 * on each change; the timer and favourites go to AppPreferences instead. The input filter and the
 * text watcher together limit the stored timer to 0 to 100.
 */
package com.cyvaren.mobilecapture.views;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;
import com.cyvaren.mobilecapture.dbentities.SettingsEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.CustomSegmentView;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.KeyStoreHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Dispatches on the view id for taps on the glare buttons, for checked changes of the switches and
 * for value changes of the reduce-glare segment.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CustomSegmentView.ValueChangeListener {
    private View rootView;
    private LinearLayout domainLayout;
    private LinearLayout urlLayout;
    private LinearLayout usernameLayout;
    private LinearLayout passwordLayout;
    private LinearLayout userCredentialsLayout;
    private LinearLayout anonymousLayout;
    private EditText serverHostEdit;
    private EditText portEdit;
    private EditText domainEdit;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText emailEdit;
    private EditText urlEdit;
    private SwitchCompat useCyvarenSwitch;
    private SwitchCompat sslSwitch;
    private SwitchCompat anonymousSwitch;
    private TextView serverTypeText;
    private TextView emailMandatoryIcon;
    private LinearLayout serverHostLayout;
    private LinearLayout sslLayout;
    private LinearLayout portLayout;
    private CustomSegmentView reduceGlareView;
    private DatabaseManager databaseManager;
    private EditText manualCaptureTimeEdit;
    private LinearLayout grayoutLayout;
    private LinearLayout serverTypeLayout;
    private Button logoutButton;
    private List<String> serverTypeNames = null;
    private SwitchCompat favouriteSwitch = null;
    private SwitchCompat reviewOriginalSwitch;
    private SwitchCompat reviewProcessSwitch;
    private SwitchCompat showGallerySwitch;
    private SwitchCompat showBatchModeSwitch;
    private AppPreferences settingsManager;
    private AppCompatTextView glareToleranceValueText;
    private AppCompatImageView glareTolerancePlusIcon;
    private AppCompatImageView glareToleranceMinusIcon;
    private LinearLayout glareToleranceLayout;
    /**
     * Glare tolerance percent that is shown and saved. It stays a multiple of 5 within -100..100
     * through applyAdvancedSettings and the plus and minus handlers, and stays 0 when advanced
     * settings are off.
     */
    private int glareTolerance = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        bindViews();
        serverTypeNames = Globals.getServerTypeNames(homeActivity);
        settingsManager = AppPreferences.getInstance();
        databaseManager = DatabaseManager.getInstance();
        // The filter is installed before loadSettings fills the field, so the saved time set there
        // also passes through it.
        setupManualTimeFilter();
        loadSettings();
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out is handed to the host activity.
                homeActivity.logout();
            }
        });
        // The watcher is added after loadSettings, so filling the field from preferences does not
        // write the value back.
        manualCaptureTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // -1 marks a failed parse; empty text, for example after deleting every digit,
                // stores 0.
                int manualCaptureTime = -1;
                String manualTime = manualCaptureTimeEdit.getText().toString().trim();
                try {
                    manualCaptureTime = Integer.parseInt(manualTime);
                } catch (NumberFormatException e) {
                }
                if (manualCaptureTime != -1) {
                    settingsManager.putInt("manual_capture_time", manualCaptureTime);
                } else {
                    settingsManager.putInt("manual_capture_time", 0);
                }
            }
        });

        favouriteSwitch.setOnCheckedChangeListener(this);
        // Runs after loadSettings and after the favourite listener is set, and replaces the
        // disabled defaults from bindViews for each control it allows.
        applyAdvancedSettings();

        glareTolerancePlusIcon.setOnClickListener(this);
        glareToleranceMinusIcon.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared flash flag, which ScanDocumentsFragment.onResume resets to false.
        AppConstants.isFlashOn = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tolerance_minus:
                // Steps of 5 from a multiple of 5 keep the value in range: at -95 one tap gives
                // -100 and a further tap is ignored, and plus behaves the same way at 100.
                if (glareTolerance > -100) {
                    glareTolerance = glareTolerance - 5;
                    updateGlareTolerance();
                }
                break;
            case R.id.iv_tolerance_plus:
                if (glareTolerance < 100) {
                    glareTolerance = glareTolerance + 5;
                    updateGlareTolerance();
                }
                break;
        }
    }

    /**
     * Updates the label, then writes the same string to the stored entity and to the
     * AdvancedSettingsManager field, and saves the entity, so the running flow and the database
     * agree.
     */
    private void updateGlareTolerance() {
        glareToleranceValueText.setText(glareTolerance + "%");
        SettingsEntity settingsEntity = databaseManager.getSettingsEntity();
        AdvancedSettingsManager advancedSettingsManager = AdvancedSettingsManager.getInstance();
        settingsEntity.setGlareTolerance(String.valueOf(glareTolerance));
        advancedSettingsManager.mGlareTolerance = String.valueOf(glareTolerance);
        databaseManager.insertOrReplaceSettings(getActivity().getApplicationContext(), settingsEntity);
    }

    private void loadSettings() {
        String email;

        // glareTolerance is still 0 at this point; applyAdvancedSettings sets the label again from
        // the loaded value.
        glareToleranceValueText.setText(glareTolerance + "%");

        useCyvarenSwitch.setChecked(settingsManager.isUseCyvarenServer());
        setServerFieldsVisible(settingsManager.isUseCyvarenServer());
        email = settingsManager.getString("usr_email");

        // With the Cyvaren server, the hostname is cleared and email is marked required. Otherwise
        // the custom-server fields are filled from preferences.
        if (settingsManager.isUseCyvarenServer()) {
            serverHostEdit.setText("");
            emailMandatoryIcon.setVisibility(View.VISIBLE);
        } else {
            emailMandatoryIcon.setVisibility(View.INVISIBLE);

            String serverHostname = settingsManager.getServerHostname();
            serverHostEdit.setText(serverHostname);

            updateServerTypeText();

            // The port is read through getString, while domain, URL, username and password are
            // read straight from preferences with an empty default.
            portEdit.setText(settingsManager.getString("kfx_port"));
            String domainStr = settingsManager.preferences.getString("kfx_domain", "");
            domainEdit.setText(domainStr);

            sslSwitch.setChecked(settingsManager.getBoolean("kfx_ssl", false));
            anonymousSwitch.setChecked(settingsManager.getBoolean("use anonymous login", false));
            String urlStr = settingsManager.preferences.getString("kfx_url", "");
            urlEdit.setText(urlStr);

            // Anonymous login hides the domain, username and password rows and their dividers, and
            // leaves the credential fields unfilled.
            if (settingsManager.getBoolean("use anonymous login", false)) {
                domainLayout.setVisibility(View.GONE);
                usernameLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.line_password_layout).setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);

                rootView.findViewById(R.id.line_usernamelayout_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.line_email_layout).setVisibility(View.GONE);
            } else {
                String usernameStr = settingsManager.preferences.getString("kfx_username", "");
                usernameEdit.setText(usernameStr);

                // The stored password is decrypted through KeyStoreHelper, with "kfx_password"
                // passed as the key name.
                String passwordStr = KeyStoreHelper.decryptWithKey("kfx_password", settingsManager.preferences.getString("kfx_password", ""));
                passwordEdit.setText(passwordStr);
            }
        }

        // The email is filled in for both server modes.
        emailEdit.setText(email);

        // Falls back to settingsManager.defaultCaptureTime when no time has been stored.
        int manualCaptureTime = settingsManager.getInt("manual_capture_time", settingsManager.defaultCaptureTime);
        manualCaptureTimeEdit.setText("" + manualCaptureTime);

        favouriteSwitch.setChecked(settingsManager.getBoolean("favourite_enabled", false));
    }

    private void bindViews() {
        grayoutLayout = rootView.findViewById(R.id.grayout);
        // The gray-out and credentials groups start at 30 percent opacity, and the advanced
        // switches are not enabled or listened to here.
        grayoutLayout.setAlpha(0.3f);
        serverHostLayout = rootView.findViewById(R.id.serverhostnamelayout);
        serverTypeLayout = rootView.findViewById(R.id.ll_server_type_layout);
        sslLayout = rootView.findViewById(R.id.ssllayout);
        portLayout = rootView.findViewById(R.id.portlayout);
        domainLayout = rootView.findViewById(R.id.domainlayout);
        urlLayout = rootView.findViewById(R.id.urllayout);
        userCredentialsLayout = rootView.findViewById(R.id.ll_usercredentials_layout);
        userCredentialsLayout.setAlpha(0.3f);
        usernameLayout = rootView.findViewById(R.id.usernamelayout);
        passwordLayout = rootView.findViewById(R.id.passwordlayout);
        anonymousLayout = rootView.findViewById(R.id.anonymous_layout);
        emailMandatoryIcon = rootView.findViewById(R.id.tv_email_mandatory_icon);
        serverTypeText = rootView.findViewById(R.id.tv_server_type);
        serverHostEdit = rootView.findViewById(R.id.serverhostnameeditText);
        portEdit = rootView.findViewById(R.id.porteditText);
        domainEdit = rootView.findViewById(R.id.domaineditText);
        usernameEdit = rootView.findViewById(R.id.usernameeditText);
        passwordEdit = rootView.findViewById(R.id.passwordeditText);
        emailEdit = rootView.findViewById(R.id.emaileditText);
        urlEdit = rootView.findViewById(R.id.urleditText);
        manualCaptureTimeEdit = rootView.findViewById(R.id.et_manual_capture_timer);
        useCyvarenSwitch = rootView.findViewById(R.id.usekofaxSwitch);
        anonymousSwitch = rootView.findViewById(R.id.anonymous_switch);
        sslSwitch = rootView.findViewById(R.id.sslswitch);
        logoutButton = rootView.findViewById(R.id.btn_logout);
        favouriteSwitch = rootView.findViewById(R.id.tb_favourite_option);

        reviewOriginalSwitch = rootView.findViewById(R.id.tb_review_original_option);
        reviewProcessSwitch = rootView.findViewById(R.id.tb_review_process_option);
        showGallerySwitch = rootView.findViewById(R.id.tb_show_gallery_option);
        showBatchModeSwitch = rootView.findViewById(R.id.tb_show_batch_mode_option);

        reduceGlareView = rootView.findViewById(R.id.csv_reduce_glare);
        // Reduce glare and the glare tolerance buttons start disabled and only become usable if
        // applyAdvancedSettings enables them.
        reduceGlareView.setEnabled(false);
        reduceGlareView.setValue("Off");

        glareToleranceValueText = rootView.findViewById(R.id.tv_glare_tolerance_value);
        glareToleranceMinusIcon = rootView.findViewById(R.id.iv_tolerance_minus);
        glareTolerancePlusIcon = rootView.findViewById(R.id.iv_tolerance_plus);
        glareToleranceLayout = rootView.findViewById(R.id.ll_glare_tolerance);
        glareToleranceMinusIcon.setEnabled(false);
        glareTolerancePlusIcon.setEnabled(false);
    }

    /**
     * True, meaning the Cyvaren server, hides every custom-server row and its divider. False shows
     * them.
     */
    private void setServerFieldsVisible(boolean visibility) {
        anonymousLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_anonymous_login).setVisibility(visibility ? View.GONE : View.VISIBLE);

        serverHostLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_server_host).setVisibility(visibility ? View.GONE : View.VISIBLE);

        serverTypeLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_server_type).setVisibility(visibility ? View.GONE : View.VISIBLE);

        sslLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_ssl_layout).setVisibility(visibility ? View.GONE : View.VISIBLE);

        portLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_ssl_port).setVisibility(visibility ? View.GONE : View.VISIBLE);

        domainLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_domain).setVisibility(visibility ? View.GONE : View.VISIBLE);

        urlLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        // The email divider is hidden together with the URL row.
        rootView.findViewById(R.id.line_email_layout).setVisibility(visibility ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_url_layout).setVisibility(visibility ? View.GONE : View.VISIBLE);

        usernameLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_password_layout).setVisibility(visibility ? View.GONE : View.VISIBLE);

        passwordLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_usernamelayout_layout).setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    private void updateServerTypeText() {
        if (!settingsManager.isUseCyvarenServer()) {
            // A missing type defaults to KFS; a type that matches none of the three enum names
            // leaves the label unchanged.
            String type = settingsManager.preferences.getString("kfx_servertype", "KFS");
            if(type != null) {
                if (type.equals(Globals.serverType.KFS.name())) {
                    // serverTypeNames is read by position: 0 for KFS, 1 for KTA and 2 for
                    // KTA_AZURE.
                    serverTypeText.setText(serverTypeNames.get(0));
                } else if (type.equals(Globals.serverType.KTA.name())) {
                    serverTypeText.setText(serverTypeNames.get(1));
                } else if (type.equals(Globals.serverType.KTA_AZURE.name())) {
                    serverTypeText.setText(serverTypeNames.get(2));
                }
            }
        } else {
            serverTypeText.setText(serverTypeNames.get(0));
        }
    }

    private void setupManualTimeFilter() {
        InputFilter filter = new InputFilter() {
            // Inclusive bounds of the accepted timer value.
            int min = 0;
            int max = 100;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // The candidate value is the text that the edit gives: dest with dstart..dend
                    // replaced by the inserted text. For example, "10" + "0" = 100 is accepted,
                    // "10" + "1" = 101 is rejected, and a non-digit fails to parse and is rejected.
                    int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
                    if (max > min) {
                        if (input >= min && input <= max) {
                            // Returning null keeps the edit exactly as typed.
                            return null;
                        }
                    } else {
                        if (input < max) {
                            return "";
                        }

                        if (input > min) {
                            return "";
                        }

                        return null;
                    }
                } catch (NumberFormatException e) {

                }
                // Returning an empty string replaces the inserted text with nothing. A typed
                // character that fails the check is dropped, but an edit that only deletes still
                // goes through, so deleting the last digit leaves an empty field.
                return "";
            }
        };
        manualCaptureTimeEdit.setFilters(new InputFilter[]{filter});
    }

    private void applyAdvancedSettings() {
        AdvancedSettingsManager advancedSettingsManager = AdvancedSettingsManager.getInstance();
        // Without the advanced-settings flow, every control keeps its disabled default from the
        // layout and bindViews, and glareTolerance stays 0.
        if(advancedSettingsManager.mIsSupportAdvancedSettingsFlow) {
            // Each user-control flag both enables its control and attaches the change listener, so
            // a control left disabled never saves.
            if(advancedSettingsManager.getSettingValue(advancedSettingsManager.mReviewOriginalImageUserControl)) {
                reviewOriginalSwitch.setAlpha(1.0f);
                reviewOriginalSwitch.setEnabled(true);
                reviewOriginalSwitch.setOnCheckedChangeListener(this);

            }

            if(advancedSettingsManager.getSettingValue(advancedSettingsManager.mReviewProcessedImageUserControl)) {
                reviewProcessSwitch.setAlpha(1.0f);
                reviewProcessSwitch.setEnabled(true);
                reviewProcessSwitch.setOnCheckedChangeListener(this);

            }

            if(advancedSettingsManager.getSettingValue(advancedSettingsManager.mShowGalleryUserControl)) {
                showGallerySwitch.setAlpha(1.0f);
                showGallerySwitch.setEnabled(true);
                showGallerySwitch.setOnCheckedChangeListener(this);
            }

            if(advancedSettingsManager.getSettingValue(advancedSettingsManager.mShowBatchModeUserControl)) {
                showBatchModeSwitch.setAlpha(1.0f);
                showBatchModeSwitch.setEnabled(true);
                showBatchModeSwitch.setOnCheckedChangeListener(this);
            }

            if(advancedSettingsManager.getSettingValue(advancedSettingsManager.mReduceGlareUserControl)) {
                reduceGlareView.setAlpha(1.0f);
                reduceGlareView.setEnabled(true);
                reduceGlareView.setOnValueChangeListener(this);
            }
            if(advancedSettingsManager.getSettingValue(advancedSettingsManager.mGlareToleranceUserControl)) {
                glareToleranceLayout.setAlpha(1.0f);
                glareToleranceMinusIcon.setEnabled(true);
                glareTolerancePlusIcon.setEnabled(true);
            }

            // The values are set after the listeners are attached, so an enabled switch whose
            // stored value differs from its current state fires onCheckedChanged and saves that
            // same value again.
            reviewOriginalSwitch.setChecked(advancedSettingsManager.getSettingValue(advancedSettingsManager.mReviewOriginalImage));
            reviewProcessSwitch.setChecked(advancedSettingsManager.getSettingValue(advancedSettingsManager.mReviewProcessedImage));
            showGallerySwitch.setChecked(advancedSettingsManager.getSettingValue(advancedSettingsManager.mShowGallery));
            showBatchModeSwitch.setChecked(advancedSettingsManager.getSettingValue(advancedSettingsManager.mShowBatchMode));
            // The stored mode is used as it is only when it is non-empty and its upper-case form
            // is listed in AppConstants.flashModes; anything else shows OFF.
            reduceGlareView.setValue(!AppHelper.isNullOrEmpty(advancedSettingsManager.mReduceGlare) && Arrays.asList(AppConstants.flashModes).contains(advancedSettingsManager.mReduceGlare.toUpperCase()) ?
                    advancedSettingsManager.mReduceGlare : "OFF");

            glareTolerance = 0;
            if(!AppHelper.isNullOrEmpty(advancedSettingsManager.mGlareTolerance)){
                try {
                    int tolerance = Integer.parseInt(advancedSettingsManager.mGlareTolerance);
                    // Only multiples of 5 within -100..100 are accepted: "-100" and "45" are kept,
                    // "37" and "105" leave 0, and a non-number is logged and also leaves 0.
                    if(tolerance % 5 == 0 && tolerance <= 100 && tolerance >= -100 ) {
                        glareTolerance = tolerance;
                    }
                } catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }

            glareToleranceValueText.setText(glareTolerance + "%");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onValueChanged(String value) {
        // Follows the same pattern as updateGlareTolerance, for the reduce-glare mode chosen in
        // the segment view.
        SettingsEntity settingsEntity = databaseManager.getSettingsEntity();
        AdvancedSettingsManager advancedSettingsManager = AdvancedSettingsManager.getInstance();

        settingsEntity.setReduceGlare(value);
        advancedSettingsManager.mReduceGlare = value;
        databaseManager.insertOrReplaceSettings(getActivity().getApplicationContext(), settingsEntity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The entity is read fresh for each change and saved at the end. The favourite switch does
        // not touch it and returns before the save, as the entity is null until advanced settings ran.
        SettingsEntity settingsEntity = databaseManager.getSettingsEntity();
        AdvancedSettingsManager advancedSettingsManager = AdvancedSettingsManager.getInstance();

        // Each review or display switch writes the same "true" or "false" string to the entity and
        // to the matching AdvancedSettingsManager field.
        switch (buttonView.getId()) {
            case R.id.tb_review_original_option:
                settingsEntity.setReviewOriginalImage(String.valueOf(isChecked));
                advancedSettingsManager.mReviewOriginalImage = String.valueOf(isChecked);
                break;
            case R.id.tb_review_process_option:
                settingsEntity.setReviewProcessedImage(String.valueOf(isChecked));
                advancedSettingsManager.mReviewProcessedImage = String.valueOf(isChecked);
                break;
            case R.id.tb_show_gallery_option:
                settingsEntity.setShowGallery(String.valueOf(isChecked));
                advancedSettingsManager.mShowGallery = String.valueOf(isChecked);
                break;
            case R.id.tb_show_batch_mode_option:
                settingsEntity.setShowBatchMode(String.valueOf(isChecked));
                advancedSettingsManager.mShowBatchMode = String.valueOf(isChecked);
                break;
            case R.id.tb_favourite_option:
                // Favourites are kept in AppPreferences rather than in the settings entity, and
                // the menu is rebuilt to match the new value.
                settingsManager.putBoolean("favourite_enabled", isChecked);
                homeActivity.refreshMenu();
                return;
        }
        // Reached for the four review and display switches; an id not listed in the switch also
        // falls through to a save of the unchanged entity.
        databaseManager.insertOrReplaceSettings(getActivity().getApplicationContext(), settingsEntity);
    }
}
