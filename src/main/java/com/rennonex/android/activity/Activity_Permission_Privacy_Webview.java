/*
 * Fills the shared header bar with a title and a back arrow, hides the bar's other two buttons and
 * loads the page into the WebView.
 */
package com.rennonex.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import gov.fctubeb.fctubeb.R;

/**
 * Shows the terms, privacy or permission page given in the extra "url", under the title "Title".
 */
public class Activity_Permission_Privacy_Webview extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android refuses window features requested
        // after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission_privacy_webview);

        ImageView toggleButton = (ImageView) findViewById(R.id.img_btn_ictoggle);
        findViewById(R.id.img_btn_icicon).setVisibility(View.GONE);
        findViewById(R.id.img_btn_icsetting).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("Title"));
        toggleButton.setImageResource(R.drawable.back);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow acts exactly like the system Back key, which finishes this screen.
                onBackPressed();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webview_page);
        // With a WebViewClient set, links that the page opens load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
