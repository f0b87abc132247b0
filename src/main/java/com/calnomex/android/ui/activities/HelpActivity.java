/*
 * Shows the help page in a WebView with JavaScript enabled. The address comes from the
 * holla.help.url system property, with a built-in default. A custom client decides for each
 * followed link whether it stays in the view or goes to another app.
 */
package com.calnomex.android.ui.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnomex.android.R;

public class HelpActivity extends BaseActivity {

    /**
     * Read once, when the class is loaded.
     */
    public static final String HOLLA_HELP_URL = System.getProperty("holla.help.url", "https://app.example/mobile/help");
    
    /**
     * Silences the lint warning about enabling JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        
        getSupportActionBar().setTitle(R.string.help);
        
        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new HollaWebViewClient());
        webView.loadUrl(HOLLA_HELP_URL);
    }
    
    // Keeps HTTPS link navigation inside this WebView; other links open in an external app
    private class HollaWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if ("https".equalsIgnoreCase(uri.getScheme())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // No app available to open this link
                }
            }
            // Returning true tells the WebView that this client has handled the URL, so the
            // WebView does not load it itself.
            return true;
        }
    }
}
