/*
 * Lists the heater's fault history from the cloud in a pull-to-refresh list. onCreate loads the
 * token and device id, builds the views and asks HistoryService for the first page. The service
 * answers through onDataLoaded or onError. Pulling to the top sets the refreshing flag and asks
 * for page 1 again, so the next successful load replaces the rows instead of adding to them.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvefen.adapter.FaultMessageAdapter;
import com.talvefen.application.MyApp;
import com.talvefen.service.HistoryCallback;
import com.talvefen.service.HistoryService;
import com.talvefen.view.RefreshableView;
import com.talvefen.view.ScrollListener;
import com.talvefen.xiaoduo.R;

import java.util.List;

/*
 * 加热器故障信息记录历史
 */
public class ErrorMessageActivity extends BaseActivity implements AbsListView.OnScrollListener, HistoryCallback, ScrollListener {
	private ListView listView;// 历史记录显示listview
	private List errorList;//错误信息
  private FaultMessageAdapter adapter;
	private HistoryService faultService;// 故障服务
	private MyApp app;//应用桥梁
	private String userToken;
	private String deviceId;

	/**
	 * pageSize is the page number sent to the cloud; pageNo only fills HistoryService's unused
	 * deviceType argument. Both start at 1.
	 */
	private int pageNo = 1;
	private int pageSize = 1;

	private RefreshableView refreshableView;// 下拉刷新自定义控件
	/**
	 * Set by onScrollToTop and cleared by the next onDataLoaded. onError leaves it set, so after a
	 * failed refresh the next successful load still clears the list first.
	 */
	private boolean refreshing = false;

  private ImageView backButton;//回退按钮
  private TextView titleView;//标题信息
  private RelativeLayout titleBar;//标题栏
  private SharedPreferences prefs;//记录键值对存储对象

  private void requestPage(int pageNo) {
    // The argument is the page sent to the cloud; the field pageNo fills the unused deviceType.
    faultService.queryHistory(userToken, deviceId, this.pageNo, pageNo);
  }
  
  private void initData() {
    app = (MyApp) getApplication();
    userToken = app.getToken();
    deviceId = app.getCurrentDeviceId();
    pageNo = 1;
  }
  
  private void initViews() {
    this.initGesture(this.findViewById(R.id.fault_message_layout));
    
    /*获取自定义控件并配置*/
    refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
    // pageNo is 1 here because initData has already run.
    refreshableView.setOnRefreshListener(this, pageNo);
    /*获取listView的ID*/
    listView = (ListView) findViewById(R.id.fault_listview);
    listView.setOnScrollListener(this);
    
    // title
	titleView = (TextView) findViewById(R.id.pageTitle);
	titleView.setText(R.string.error_msg);
	backButton = (ImageView) this.findViewById(R.id.btn_back);
	backButton.setOnClickListener(new ErrorCloseListener(this));
	titleBar = (RelativeLayout) findViewById(R.id.titlebar);
	prefs = getSharedPreferences("TALVEFEN_LUOGICAL", Activity.MODE_PRIVATE);
  }
  
  @Override
  public void onDataLoaded(List list) {
		Log.i("ErrorMessageActivity", "list----------->" + list.size());
		// The first load adopts the caller's list object and builds the adapter on it. Later loads
		// change that same list in place, and the adapter reads it directly, so
		// notifyDataSetChanged is enough. The list passed in must not be null, because its size is
		// logged first.
		if (this.errorList == null) {
			errorList = list;
			adapter = new FaultMessageAdapter(this.errorList, this);
			listView.setAdapter(adapter);
		} else {
			if (refreshing) {
				this.errorList.clear();
				refreshing = false;
			}
			this.errorList.addAll(list);
		}
		adapter.notifyDataSetChanged();
		// The refresh indicator is stopped after the first load as well as after later ones.
		refreshableView.finishRefreshing();
	}
	
	@Override
	public void onError() {
		// Only stops the refresh indicator; the list keeps the rows it already had.
		refreshableView.finishRefreshing();
	}
	
	@Override
	public void onScrollToTop() {
		// A pull to the top always asks for page 1, never the following page.
		int nextPage = 1;
		refreshing = true;
		requestPage(nextPage);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fault_message);
    // initData must run before initViews, which reads pageNo, and before the first query, which
    // needs userToken and deviceId.
    this.initData();
		this.initViews();
		faultService = new HistoryService(this, this);
    faultService.queryHistory(this.userToken,this.deviceId,
                                                this.pageNo,this.pageSize);
	}
  
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Scroll events are received but not acted on.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }


}
