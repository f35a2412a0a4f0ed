/*
 * Builds the license text from string resources: eleven sections are each assembled as an HTML
 * string and rendered with Html.fromHtml into their own TextView. A section is either a bold title
 * followed by one body string, or a bold title followed by indented bold sub-titles, each with its
 * text, separated by blank lines. Before building, onCreate turns off the application's inactivity
 * callback and sets the shared flash flag; bindViews must run first so the eleven views exist. The
 * action bar's back button simply calls onBackPressed.
 */
package com.cyvaren.mobilecapture.views;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyvaren.mobilecapture.KMCApplication;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.AppConstants;

/**
 * This act is used to show the information about the agreement and usages of
 * application.
 */
public class LicenseAgreementActivity extends BaseActivity {

    private TextView licenseView1;
    private TextView licenseView2;
    private TextView licenseView3;
    private TextView licenseView4;
    private TextView licenseView5;
    private TextView licenseView6;
    private TextView licenseView7;
    private TextView licenseView8;
    private TextView licenseView9;
    private TextView licenseView10;
    private TextView licenseView11;

    /**
     * Four &nbsp; entities, because Html.fromHtml collapses runs of ordinary spaces; prefixed to
     * every sub-title to indent it.
     */
    private String indent = "&nbsp;&nbsp;&nbsp;&nbsp;";

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_agreement_screen);
        ((KMCApplication) getApplicationContext()).setInactivityCallbackEnabled(false);
        // Sets the shared flash flag to true; this screen itself never reads it.
        AppConstants.isFlashOn = true;
        setupActionBar();
        // Must come before the setText calls below, which would otherwise hit null fields.
        bindViews();
        actionBarTitle.setText(R.string.str_license_agreement);
        actionBarMenu.setImageResource(R.drawable.back_button);
        // Only the first title lacks a leading <br>, since it starts the page; later titles open
        // with <b><br> to put a line break above them.
        String header1 = "<b>" + getResources().getString(R.string.str_app_license_title1) + "</b> <br><br>";
        String subHeader1_1 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title1_1) + "</b> " + getResources().getString(R.string.str_app_license_sub_text1_1) + "<br><br>";
        String subHeader1_2 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title1_2) + "</b> " + getResources().getString(R.string.str_app_license_sub_text1_2) + "<br><br>";
        String subHeader1_3 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title1_3) + "</b> " + getResources().getString(R.string.str_app_license_sub_text1_3) + "<br><br>";
        // The last sub-section of a section has no trailing <br><br>, so no blank lines gather
        // before the next section's own leading break.
        String subHeader1_4 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title1_4) + "</b> " + getResources().getString(R.string.str_app_license_sub_text1_4);
        String fullHeader = header1 + subHeader1_1 + subHeader1_2 + subHeader1_3 + subHeader1_4;
        licenseView1.setText(Html.fromHtml(fullHeader));

        // Single-body sections end the title with one <br>; the body resource is appended
        // unescaped, so any markup in it is interpreted as HTML.
        String header2 = "<b><br>" + getResources().getString(R.string.str_app_license_title2) + "</b> <br>";
        String subHeader2 = getResources().getString(R.string.str_app_license_text2);
        String fullHeader2 = header2 + subHeader2;
        // This section has no newline conversion, so line breaks inside its resource show as
        // spaces.
        licenseView2.setText(Html.fromHtml(fullHeader2));

        String header3 = "<b><br>" + getResources().getString(R.string.str_app_license_title3) + "</b> <br>";
        String subHeader3 = getResources().getString(R.string.str_app_license_text3);
        String fullHeader3 = header3 + subHeader3;
        // Plain newlines collapse to spaces in HTML, so they are turned into <br> to keep the
        // resource's line breaks; sections 3 and 4 do this, the other bodies do not.
        fullHeader3 = fullHeader3.replace("\n", "<br>");
        licenseView3.setText(Html.fromHtml(fullHeader3));

        String header4 = "<b><br>" + getResources().getString(R.string.str_app_license_title4) + "</b> <br>";
        String subHeader4 = getResources().getString(R.string.str_app_license_text4);
        String fullHeader4 = header4 + subHeader4;
        fullHeader4 = fullHeader4.replace("\n", "<br>");
        licenseView4.setText(Html.fromHtml(fullHeader4));

        // Sub-section sections end the title with <br><br>; this one builds <b><br>T</b> <br><br>,
        // then the indent, <b>S1</b> and text1<br><br>, then the indent, <b>S2</b> and text2.
        String header5 = "<b><br>" + getResources().getString(R.string.str_app_license_title5) + "</b> <br><br>";
        String subHeader5_1 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title5_1) + "</b> " + getResources().getString(R.string.str_app_license_sub_text5_1) + "<br><br>";
        String subHeader5_2 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title5_2) + "</b> " + getResources().getString(R.string.str_app_license_sub_text5_2);
        String fullHeader5 = header5 + subHeader5_1 + subHeader5_2;
        licenseView5.setText(Html.fromHtml(fullHeader5));

        // Section 6 has four sub-sections laid out like section 1.
        String header6 = "<b><br>" + getResources().getString(R.string.str_app_license_title6) + "</b> <br><br>";
        String subHeader6_1 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title6_1) + "</b> " + getResources().getString(R.string.str_app_license_sub_text6_1) + "<br><br>";
        String subHeader6_2 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title6_2) + "</b> " + getResources().getString(R.string.str_app_license_sub_text6_2) + "<br><br>";
        String subHeader6_3 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title6_3) + "</b> " + getResources().getString(R.string.str_app_license_sub_text6_3) + "<br><br>";
        String subHeader6_4 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title6_4) + "</b> " + getResources().getString(R.string.str_app_license_sub_text6_4);
        String fullHeader6 = header6 + subHeader6_1 + subHeader6_2 + subHeader6_3 + subHeader6_4;
        licenseView6.setText(Html.fromHtml(fullHeader6));

        // Sections 7, 8 and 10 follow the same single-body pattern as section 2, without the
        // newline conversion.
        String header7 = "<b><br>" + getResources().getString(R.string.str_app_license_title7) + "</b> <br>";
        String subHeader7 = getResources().getString(R.string.str_app_license_text7);
        String fullHeader7 = header7 + subHeader7;
        licenseView7.setText(Html.fromHtml(fullHeader7));

        String header8 = "<b><br>" + getResources().getString(R.string.str_app_license_title8) + "</b> <br>";
        String subHeader8 = getResources().getString(R.string.str_app_license_text8);
        String fullHeader8 = header8 + subHeader8;
        licenseView8.setText(Html.fromHtml(fullHeader8));

        // Same four-part layout as the first section, but with the leading break of a later title.
        String header9 = "<b><br>" + getResources().getString(R.string.str_app_license_title9) + "</b> <br><br>";
        String subHeader9_1 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title9_1) + "</b> " + getResources().getString(R.string.str_app_license_sub_text9_1) + "<br><br>";
        String subHeader9_2 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title9_2) + "</b> " + getResources().getString(R.string.str_app_license_sub_text9_2) + "<br><br>";
        String subHeader9_3 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title9_3) + "</b> " + getResources().getString(R.string.str_app_license_sub_text9_3) + "<br><br>";
        String subHeader9_4 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title9_4) + "</b> " + getResources().getString(R.string.str_app_license_sub_text9_4);
        String fullHeader9 = header9 + subHeader9_1 + subHeader9_2 + subHeader9_3 + subHeader9_4;
        licenseView9.setText(Html.fromHtml(fullHeader9));

        String header10 = "<b><br>" + getResources().getString(R.string.str_app_license_title10) + "</b> <br>";
        String subHeader10 = getResources().getString(R.string.str_app_license_text10);
        String fullHeader10 = header10 + subHeader10;
        licenseView10.setText(Html.fromHtml(fullHeader10));

        // The longest section, thirteen sub-sections, each built like the others with the indent,
        // bold sub-title and text.
        String header11 = "<b><br>" + getResources().getString(R.string.str_app_license_title11) + "</b> <br><br>";
        String subHeader11_1 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_1) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_1) + "<br><br>";
        String subHeader11_2 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_2) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_2) + "<br><br>";
        String subHeader11_3 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_3) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_3) + "<br><br>";
        String subHeader11_4 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_4) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_4) + "<br><br>";
        String subHeader11_5 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_5) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_5) + "<br><br>";
        String subHeader11_6 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_6) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_6) + "<br><br>";
        String subHeader11_7 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_7) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_7) + "<br><br>";
        String subHeader11_8 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_8) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_8) + "<br><br>";
        String subHeader11_9 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_9) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_9) + "<br><br>";
        String subHeader11_10 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_10) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_10) + "<br><br>";
        String subHeader11_11 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_11) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_11) + "<br><br>";
        String subHeader11_12 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_12) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_12) + "<br><br>";
        String subHeader11_13 = indent + "<b>" + getResources().getString(R.string.str_app_license_sub_title11_13) + "</b> " + getResources().getString(R.string.str_app_license_sub_text11_13);
        // Concatenation order sets display order; adding a sub-section means a new resource pair
        // here and in this sum.
        String fullHeader11 = header11 + subHeader11_1 + subHeader11_2 + subHeader11_3 + subHeader11_4 + subHeader11_5 + subHeader11_6 + subHeader11_7 + subHeader11_8 + subHeader11_9 + subHeader11_10 + subHeader11_11 + subHeader11_12 + subHeader11_13;
        licenseView11.setText(Html.fromHtml(fullHeader11));
        // The back arrow in the action bar behaves like the system back key.
        actionBarMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


    }

    /**
     * Maps the eleven fields to app_licenseview1 through app_licenseview11 in order; a missing id
     * leaves that field null and onCreate then fails when it sets text.
     */
    private void bindViews() {
        licenseView1 = (TextView) findViewById(R.id.app_licenseview1);
        licenseView2 = (TextView) findViewById(R.id.app_licenseview2);
        licenseView3 = (TextView) findViewById(R.id.app_licenseview3);
        licenseView4 = (TextView) findViewById(R.id.app_licenseview4);
        licenseView5 = (TextView) findViewById(R.id.app_licenseview5);
        licenseView6 = (TextView) findViewById(R.id.app_licenseview6);
        licenseView7 = (TextView) findViewById(R.id.app_licenseview7);
        licenseView8 = (TextView) findViewById(R.id.app_licenseview8);
        licenseView9 = (TextView) findViewById(R.id.app_licenseview9);
        licenseView10 = (TextView) findViewById(R.id.app_licenseview10);
        licenseView11 = (TextView) findViewById(R.id.app_licenseview11);
    }

}
