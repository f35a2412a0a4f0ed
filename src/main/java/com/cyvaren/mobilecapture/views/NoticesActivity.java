/*
 * Shows the bundled notices.html asset in a WebView under an action bar whose back button calls
 * onBackPressed.
 */
package com.cyvaren.mobilecapture.views;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cyvaren.mobilecapture.R;

public class NoticesActivity extends BaseActivity {

    private WebView noticesWebView;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notices);
        setupActionBar();
        actionBarTitle.setText(R.string.notice);
        actionBarMenu.setImageResource(R.drawable.back_button);
        noticesWebView = (WebView) findViewById(R.id.wv_notices_text);
        noticesWebView.loadUrl("file:///android_asset/notices.html");
        actionBarMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

}
