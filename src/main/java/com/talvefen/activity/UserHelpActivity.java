/*
 * Shows the bundled help page from the app's assets in a WebView under a help title, with a back
 * icon handled by HelpFinishListener.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.xiaoduo.R;

public class UserHelpActivity extends Activity {


	private ImageView titleBack;
	
	private WebView helpWebView;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_help_activity);
		((TextView) findViewById(R.id.pageTitle))
				.setText(getResources().getString(R.string.user_help));
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleBack.setOnClickListener(new HelpFinishListener(this));
		helpWebView = (WebView) findViewById(R.id.help_webview);
		// The asset is decoded as UTF-8 when the page declares no encoding of its own.
		helpWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		helpWebView.loadUrl("file:///android_asset/help.html");

	}
}
