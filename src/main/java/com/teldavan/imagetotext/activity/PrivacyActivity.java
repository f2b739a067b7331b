package com.teldavan.imagetotext.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.teldavan.imagetotext.R;

/**
 * Shows the privacy policy page.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        WebView webView = findViewById(R.id.wvPrivacy);
        webView.loadUrl(getString(R.string.LINK_POLICY));
    }
}
