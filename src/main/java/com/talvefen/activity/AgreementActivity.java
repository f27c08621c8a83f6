/*
 * Shows the user agreement from a bundled HTML asset in a WebView, choosing the Chinese page or
 * the other-language page from the device locale, with a back button handled by
 * AgreementCloseListener.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvefen.xiaoduo.R;

public class AgreementActivity extends Activity {

  private WebView agreeWebView;

  /**
   * Matches on the end of the language code, so "zh" gives true and "en" gives false.
   */
  private boolean isChineseLocale(){
    String language = getResources().getConfiguration().locale.getLanguage();
    return language.endsWith("zh");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.agreement_activity);

    TextView pageTitleView = (TextView) findViewById(R.id.pageTitle);
    pageTitleView.setText(R.string.user_agreement);

    View closeBtn = findViewById(R.id.btn_back);
    closeBtn.setOnClickListener(new AgreementCloseListener(this));

    agreeWebView = (WebView) findViewById(R.id.agree_webview);
    // UTF-8 applies to asset pages that declare no encoding of their own.
    agreeWebView.getSettings().setDefaultTextEncodingName("UTF-8");

    if (isChineseLocale())
      agreeWebView.loadUrl("file:///android_asset/index.html");
    else
      agreeWebView.loadUrl("file:///android_asset/index2.html");
  }

}
