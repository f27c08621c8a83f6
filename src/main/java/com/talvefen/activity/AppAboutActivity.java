/*
 * Shows the bundled about.html page in a WebView under an app_about title, with the back button
 * wired to AppAboutCloseListener.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.xiaoduo.R;

public class AppAboutActivity extends Activity {

  private ImageView backButton;
  private WebView aboutWebView;
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_about_activity);

    TextView pageTitleView = (TextView)findViewById(R.id.pageTitle);
    pageTitleView.setText(R.string.app_about);
    backButton = (ImageView) this.findViewById(R.id.btn_back);
    backButton.setOnClickListener(new AppAboutCloseListener(this));

    aboutWebView = (WebView)findViewById(R.id.about_webview);
    // UTF-8 is used when the asset page declares no encoding itself.
    aboutWebView.getSettings().setDefaultTextEncodingName("UTF-8");
    aboutWebView.loadUrl("file:///android_asset/about.html");
  }

}
