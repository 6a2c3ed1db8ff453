package com.brirerio.mall;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the user agreement or the privacy policy that ship in assets/agreement; the extra
 * agreement_type is "user" or "privacy".
 */
public class AgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean privacy = "privacy".equals(getIntent().getStringExtra("agreement_type"));
        setTitle(privacy ? "隐私政策" : "用户协议");

        WebView document = new WebView(this);
        document.loadUrl("file:///android_asset/agreement/" + (privacy ? "privacy" : "user") + ".html");
        setContentView(document);
    }
}
