/*
 * Shows one message in detail from the "systemInfo" bundle extra: its create_time and message. The
 * heading is always the system_info string, whatever the bundle holds. The back button gets a
 * BackClickListener bound to this activity.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvefen.xiaoduo.R;

/**
 * 系统消息详细信息的Activity
 */
public class InfoContentActivity extends Activity {

	private TextView pageTitle;
	private TextView infoTitle;
	private TextView infoTime;
	private TextView infoContent;
	private ImageView backButton;
	private Intent intent;
	/**
	 * 系统消息的显示页面部件
	 */
	private RelativeLayout titleBar;// 标题栏
	private SharedPreferences prefs;// 主题
	private int styleColor = 0;// 默认主题样式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_content_activity);
		backButton = (ImageView) findViewById(R.id.title_back);
		pageTitle = (TextView) findViewById(R.id.pageTitle);
		infoTitle = (TextView) findViewById(R.id.info_title);
		infoTime = (TextView) findViewById(R.id.info_time);
		infoContent = (TextView) findViewById(R.id.info_content);

		intent = this.getIntent();
		// The extra must be present. A missing bundle makes the getString calls below throw
		// NullPointerException.
		Bundle bundle = intent.getBundleExtra("systemInfo");
		Resources resources = this.getResources();

		pageTitle.setText(resources.getString(R.string.info));
		infoTitle.setText(this.getResources()
				.getString(R.string.system_info));
		infoTime.setText(bundle.getString("create_time"));
		infoContent.setText(bundle.getString("message"));

		backButton.setOnClickListener(backListener);
		/**
		 * 主题样式的显示
		 */
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		prefs = getSharedPreferences("TALVEFEN_LUOGICAL", MODE_PRIVATE);
		// The style colour is read from the same preferences file that the info list uses.
		styleColor = prefs.getInt("style_color", styleColor);

	}

	/**
	 * Constructed with this activity.
	 */
	private View.OnClickListener backListener = new BackClickListener(this);

}
