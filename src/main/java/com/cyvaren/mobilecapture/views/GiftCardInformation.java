/*
 * Android screen where the user reviews the fields read from a gift card, asks for the card's
 * balance, opens the card image, or accepts the result. populateFields builds one label/value row
 * per field inside fieldsParent, using the GiftCardManager values when it has any and a blank
 * default set otherwise. bindInputViews then finds the brand, card number and PIN EditTexts among
 * those rows, so it must run after every rebuild. The balance request goes to GiftCardManager, and
 * its answer comes back as a message to mHandler, which rebuilds and rebinds the rows. Back or Use
 * finishes the screen with RESULT_OK, and onDestroy removes the processed TIFF file.
 */
package com.cyvaren.mobilecapture.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaren.mobilecapture.GiftCardManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.SplashNavigator;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class GiftCardInformation extends BaseActivity implements View.OnClickListener
{
    private final String        TAG               = GiftCardInformation.class.getSimpleName();

    /**
     * File name joined to the app directory in onCreate to form processedFilePath, which onDestroy
     * deletes.
     */
    private final String        processedFileName = "giftcardprocessed.tiff";
    private AppHelper           utils             = null;
    private GiftCardManager     giftCardManager   = null;
    private View                fieldsParent      = null;
    private LinearLayout        getBalanceBar;
    private LinearLayout        useBar;
    private RelativeLayout      getBalanceLayout;
    private RelativeLayout      useLayout;
    private EditText            brandInput        = null;
    private EditText            cardNumberInput   = null;
    private EditText            pinInput          = null;
    private ImageView           previewImage      = null;
    private Bitmap              previewBitmap     = null;
    private Handler             mHandler          = null;
    private String              imagePath         = null;
    private String              processedFilePath;
    /**
     * Set by the first back press so that only a second press exits; tapping Get Balance clears it
     * again.
     */
    private boolean             backPressedOnce   = false;
    private ArrayList<String>   fieldLabels;
    private SplashNavigator     activityHelper;
    private int                 previewWidth      = 220;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activityHelper = new SplashNavigator();
        activityHelper.redirectToSplash(this);
        this.setContentView(R.layout.giftcard_information);
        setupActionBar();
        findLayouts();
        actionBarTitle.setText(getResources().getString(R.string.actionbar_lbl_screen_summary));
        actionBarMenu.setVisibility(View.INVISIBLE);
        // The handler must exist before GiftCardManager.getInstance is called below, because that
        // call is given mHandler to send balance results back to this screen.
        createHandler();
        initFieldLabels();
        utils = AppHelper.getInstance();
        giftCardManager = GiftCardManager.getInstance(mHandler);
        imagePath = giftCardManager.getImagePath();
        // Plain concatenation: no separator is added between the directory path and the file name
        // here.
        processedFilePath = utils.getAppDirectoryPath(this) + processedFileName;
        getBalanceLayout.setOnClickListener(this);
        useLayout.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        fieldsParent = findViewById(R.id.fieldsParent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has looked up fieldsParent; bindInputViews must follow because it
        // searches the rows this call has just added.
        populateFields();
        // The preview is shown only when the manager holds an image with a bitmap, yet the bitmap
        // is decoded afresh from the file at imagePath.
        if (giftCardManager.getImage() != null && giftCardManager.getImage().getImageBitmap() != null)
            loadPreview(imagePath);
        bindInputViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The manager is fetched again with this screen's handler when the screen resumes.
        giftCardManager = GiftCardManager.getInstance(mHandler);
        hideKeyboard();
        
        // Only a locale equal to Locale.US passes, so en_GB or es_US shows the alert; the alert
        // carries MESSAGE_NOT_SUPPORTED_REGION and mHandler, the message handleMessage answers by
        // going to HomeActivity.
        if (!getResources().getConfiguration().locale.equals(Locale.US)) {
            showAlert(Globals.AlertType.INFO_ALERT, this.getString(R.string.app_name), this.getString(R.string.gift_card_not_supported), null, 
                    null, Globals.Messages.MESSAGE_NOT_SUPPORTED_REGION, mHandler, false);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        deleteFileIfExists(processedFilePath);
        
        if (previewBitmap != null)
            previewBitmap = null;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.gcinfo_preview:
                openPreview();
                break;
            case R.id.gcinfo_rl_image_getbalance_layout:
                backPressedOnce = false;
                if (utils.isNetworkAvailable(this))
                {
                    // A card number is required before any request, while an empty PIN is sent as
                    // an empty string.
                    if (cardNumberInput.getText().length() > 0)
                    {
                        showProgress(getResources().getString(R.string.progress_msg_please_wait), false);
                        // brandInput stays null when no Brand row was built (the default rows
                        // leave Brand out), so the manager's stored brand is sent instead.
                        giftCardManager.checkBalance(brandInput == null ? giftCardManager.getBrand() : brandInput.getText().toString(), cardNumberInput.getText().toString(), pinInput.getText()
                                .toString());
                    }
                    else
                    {
                        utils.showToast(getApplicationContext(), getResources().getString(R.string.toast_cardnumber_required));
                    }
                }
                else
                {
                    utils.showToast(getApplicationContext(), getResources().getString(R.string.toast_no_network_connectivity));
                }
                break;
            case R.id.gcinfo_rl_image_use_layout:
                // Accepting returns RESULT_OK without calling giftCardManager.cleanup, unlike the
                // double back press.
                this.setResult(RESULT_OK);
                overridePendingTransition(0, 0);
                this.finish();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // First press: a toast and the flag set below. Second press: the manager is cleaned up and
        // the screen finishes with RESULT_OK.
        if (backPressedOnce)
        {
            giftCardManager.cleanup();
            this.setResult(RESULT_OK);
            overridePendingTransition(0, 0);
            this.finish();
        }
        else
        {
            utils.showToast(getApplicationContext(), getString(R.string.toast_press_back_again_to_exit_summary));
        }
        backPressedOnce = true;

    }
    
    private void initFieldLabels() {
        // Default labels in display order, used by populateFields only when the manager has no
        // fields.
        String[] labels = new String[] {
                getString(R.string.brand),
                getString(R.string.cardNumber),
                getString(R.string.pinNumber),
                getString(R.string.balance),
                getString(R.string.expirationDate)
        };

        fieldLabels = new ArrayList<String>();
        for (int i = 0; i < labels.length; i++)
            fieldLabels.add(labels[i]);            
    }

    private void findLayouts()
    {
        getBalanceBar = (LinearLayout) findViewById(R.id.gcinfo_ll_image_getbalance);
        useBar = (LinearLayout) findViewById(R.id.gcinfo_ll_image_use);

        getBalanceLayout = (RelativeLayout) findViewById(R.id.gcinfo_rl_image_getbalance_layout);
        useLayout = (RelativeLayout) findViewById(R.id.gcinfo_rl_image_use_layout);
        previewImage = (ImageView) findViewById(R.id.gcinfo_preview);
    }

    public void hideKeyboard()
    {
        // Without a focused view there is no window token to hide the soft keyboard from, so
        // nothing is done.
        if (this.getCurrentFocus() != null)
        {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void createHandler()
    {
        mHandler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(final Message msg)
            {
                // msg.what is read as an ordinal of Globals.Messages; a value outside that enum's
                // range would throw ArrayIndexOutOfBoundsException here.
                Globals.Messages messages = Globals.Messages.values()[msg.what];
                switch (messages)
                {
                    case MESSAGE_GIFTCARD_VALIDATION_COMPLETED:
                        hideProgress();
                        // arg1 carries the ordinal of a Globals.ResultState. On success the rows
                        // are rebuilt from the manager's new values and rebound, which replaces
                        // the old EditText references.
                        if (msg.arg1 == Globals.ResultState.RESULT_OK.ordinal())
                        {
                            populateFields();
                            bindInputViews();
                        }
                        else
                            utils.showToast(getApplicationContext(), getResources().getString(R.string.toast_balance_retrieval_failed));
                        break;
                    case MESSAGE_NOT_SUPPORTED_REGION:
                        Intent intent = new Intent(GiftCardInformation.this, HomeActivity.class);
                        // CLEAR_TOP removes the activities above an existing HomeActivity,
                        // including this one, from the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });
    }
    
    /**
     * Decodes in two passes: first only the image bounds, then the pixels at a reduced sample
     * size, so a large capture is not loaded at full resolution just for the thumbnail.
     */
    private void loadPreview(String imagePath)
    {
        try
        {
            File imgFile = new File(imagePath);
            
            if (imgFile.exists())
            {
                // Decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                try (FileInputStream boundsStream = new FileInputStream(imgFile))
                {
                    BitmapFactory.decodeStream(boundsStream, null, o);
                }

                // Find a sampling of the image to load (this value needs to be
                // a power of 2)
                // that is appropriate for the size of the preview window
                int dpWidth = (int) (getResources().getDimension(R.dimen.gift_card_preview_width) / getResources().getDisplayMetrics().density);
                // Halves the image until one more halving would drop width or height below
                // dpWidth. For a 2000x1500 image and dpWidth 200: scale 2 gives 500x375 after
                // halving, scale 4 gives 250x187, and 187 < 200 stops the loop at 4, decoding
                // about 500x375.
                int scale = 1;
                while (o.outWidth / scale / 2 >= dpWidth && o.outHeight / scale / 2 >= dpWidth)
                    scale *= 2;
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                Bitmap imageBitmap;
                try (FileInputStream imageStream = new FileInputStream(imgFile))
                {
                    imageBitmap = BitmapFactory.decodeStream(imageStream, null, o2);
                }

                // If decoding fails, decodeStream returns null and the image view is cleared.
                previewImage.setImageBitmap(imageBitmap);
                
            }
            
        }
        catch (IOException e)
        {
            // A read failure is only printed, and the preview keeps whatever it showed before.
            e.printStackTrace();
        }            
    }
    
    @SuppressLint("InflateParams")
	private void populateFields()
    {    
        // The manager's parsed fields take priority; the else branch builds blank default rows
        // from fieldLabels.
        if (giftCardManager.getFieldCount() > 0)
        {
            ((LinearLayout) fieldsParent).removeAllViews();
            
            int fieldCount = giftCardManager.getFieldCount();
            
            for (int index=0; index < fieldCount; index++) {
                
                // Expiration dates are not shown when real field values are available.
                if (!giftCardManager.getFieldNames()[index].equalsIgnoreCase("ExpirationDate")) {

                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null root, so the row's layout parameters come from addView
                    // below.
                    View fieldEntry = inflater.inflate(R.layout.giftcardinfocontainer, null);
                    
                    ((EditText) (fieldEntry.findViewById(R.id.field_value))).setText(giftCardManager.getFieldValues()[index]);
                    
                    // Brand and Balance rows are disabled, non-focusable and dimmed, so only the
                    // card number and PIN can be edited.
                    if (giftCardManager.getFieldNames()[index].equalsIgnoreCase("Brand")) {
                        
                        ((TextView) (fieldEntry.findViewById(R.id.field_name))).setText(this.getString(R.string.brand));
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setEnabled(false);
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setInputType(InputType.TYPE_NULL);
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setFocusable(false);
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setAlpha(0.5f);
                        
                    } else if (giftCardManager.getFieldNames()[index].equalsIgnoreCase("CardNumber")) {

                        ((TextView) (fieldEntry.findViewById(R.id.field_name))).setText(this.getString(R.string.cardNumber));
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setInputType(InputType.TYPE_CLASS_NUMBER);
                        
                    } else if (giftCardManager.getFieldNames()[index].equalsIgnoreCase("PinNumber")) {
                        
                        ((TextView) (fieldEntry.findViewById(R.id.field_name))).setText(this.getString(R.string.pinNumber));
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setInputType(InputType.TYPE_CLASS_NUMBER);
                        
                    } else if (giftCardManager.getFieldNames()[index].equalsIgnoreCase("Balance")) {

                        ((TextView) (fieldEntry.findViewById(R.id.field_name))).setText(this.getString(R.string.balance));
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setText("$" + giftCardManager.getFieldValues()[index]);
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setEnabled(false);
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setInputType(InputType.TYPE_NULL);
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setFocusable(false);
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setAlpha(0.5f);
                    }
                    
                    ((LinearLayout) this.fieldsParent).addView(fieldEntry);
                }
            }
            
        }
        else
        {
            // Fallback when the manager has no fields, such as before any recognition or balance
            // result.
            int fieldCount = fieldLabels.size();
            
            for (int index=0; index < fieldCount; index++) {
                
                // The Brand label is skipped, so the default rows are card number, PIN, balance
                // and expiration date.
                if (!fieldLabels.get(index).equalsIgnoreCase(this.getString(R.string.brand))) {
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View fieldEntry = inflater.inflate(R.layout.giftcardinfocontainer, null);
                    
                    ((TextView) (fieldEntry.findViewById(R.id.field_name))).setText(fieldLabels.get(index));
                    ((EditText) (fieldEntry.findViewById(R.id.field_value))).setText("");
                    
                    // Card number and PIN take numeric input; every other default row is disabled
                    // and dimmed.
                    if (fieldLabels.get(index).equalsIgnoreCase(this.getString(R.string.cardNumber)) ||
                            fieldLabels.get(index).equalsIgnoreCase(this.getString(R.string.pinNumber)))
                                ((EditText) (fieldEntry.findViewById(R.id.field_value))).setInputType(InputType.TYPE_CLASS_NUMBER);
                            else {
                                ((EditText) (fieldEntry.findViewById(R.id.field_value))).setEnabled(false);
                                ((EditText) (fieldEntry.findViewById(R.id.field_value))).setAlpha(0.5f);
                            }

                    if (fieldLabels.get(index).equalsIgnoreCase(this.getString(R.string.brand)))
                        ((EditText) (fieldEntry.findViewById(R.id.field_value))).setText(giftCardManager.getBrand());

                    ((LinearLayout) this.fieldsParent).addView(fieldEntry);
                } 
            }
            
        }
    }

    private void bindInputViews()
    {
        // Rows are matched by label text against the string resources, so a row whose label is set
        // elsewhere will not be bound.
        for (int i = 0; i < ((ViewGroup) this.fieldsParent).getChildCount(); i++)
        {
            View fieldEntry = ((ViewGroup) this.fieldsParent).getChildAt(i);
            
            if (((TextView) (fieldEntry.findViewById(R.id.field_name))).getText().toString().equalsIgnoreCase(this.getString(R.string.brand)))
                brandInput = ((EditText) (fieldEntry.findViewById(R.id.field_value)));
            else if (((TextView) (fieldEntry.findViewById(R.id.field_name))).getText().toString().equalsIgnoreCase(this.getString(R.string.cardNumber)))
            {
                cardNumberInput = ((EditText) (fieldEntry.findViewById(R.id.field_value)));
                cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            else if (((TextView) (fieldEntry.findViewById(R.id.field_name))).getText().toString().equalsIgnoreCase(this.getString(R.string.pinNumber)))
            {
                pinInput = ((EditText) (fieldEntry.findViewById(R.id.field_value)));
                // setFilters replaces any existing filters, capping the PIN at 8 characters.
                pinInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }
    
    private void openPreview() {
        Intent intent = new Intent(GiftCardInformation.this, GiftCardPreviewActivity.class);
        Bundle bundle = new Bundle();
        // The IsRetake flag is passed to the preview screen as true.
        bundle.putBoolean("IsRetake", true);
        intent.putExtras(bundle);
        overridePendingTransition(0, 0);
        // The request code is the ordinal of GIFTCARD_PREVIEW, so reordering that enum changes the
        // code this request uses.
        this.startActivityForResult(intent, Globals.RequestCode.GIFTCARD_PREVIEW.ordinal());
    }

    private void deleteFileIfExists(String fileName)
    {
        File fileObject = new File(fileName);
        // The boolean result of delete is ignored, so a failed delete goes unnoticed.
        if (fileObject.exists())
            fileObject.delete();
    }
}
