/*
 * Shows the fault history of the current device. While the activity is resumed, a background
 * thread polls DeviceApi for online status and, when the device is online, DataApi for the latest
 * data point. It posts messages to SearchErrorHandler: 104 when offline, 200 with the status
 * string, and 201 on any exception. handleStatusMessage takes field 11 of a comma-separated
 * status, splits it into fault codes, maps each to a description in ERRORS and appends timestamped
 * rows that the adapter shows. isRun and poller tie the thread's lifetime to onPause and onResume,
 * and errorTime is passed from the polling thread to the parser.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvefen.adapter.SearchErrorAdapter;
import com.talvefen.api.DataApi;
import com.talvefen.api.DeviceApi;
import com.talvefen.application.MyApp;
import com.talvefen.model.PairBean;
import com.talvefen.util.HandlerUtils;
import com.talvefen.xiaoduo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SearchErrorActivity extends Activity implements Runnable {
    private final String TAG = "SearchErrorActivity";
    private RelativeLayout titleBar;
    private TextView pageTitle;//页面标题
    private ListView errorList;
    private SearchErrorAdapter errorAdapter;
    private ImageView btnBack;
    /**
     * Rows are HashMaps with keys "error_time" and "error_infos", bound by the adapter to two
     * TextViews. The shown code only appends rows and never removes any.
     */
    private ArrayList errorItems;
    private SharedPreferences preferences;
    private MyApp myApp;
    private String token;//获取Token值
    private String deviceId;
    private SearchErrorHandler handler;
    private int count;
    private boolean haveData = false;
    boolean firstLoad =false;
   private String[] errorArr;
    /**
     * Set by the polling thread from the first data point's account field, then parsed as epoch
     * millis when rows are built.
     */
    private String errorTime;
    private boolean needStatusUpdate = false;
    private boolean refreshing = false;
    /**
     * 上一次的故障结果
     */
    private String statusResult = "";
    private String deviceName = "";

    private String deviceModel = "";

   /**
    * The whole status string last handled, so an unchanged status is skipped entirely.
    */
   private String lastStatusMessage = "";

    String faultCodes ="";
    /**
     * 错误描述
     */
    private String[] ERRORS = {"出水探头故障",
            "水温探头故障",
            "外机探头故障",
            "排气探头故障",
            "环境探头故障",
            "低压警告",
            "高压警告",
            "排气温度过高",
            "冷凝水口堵塞警告",
            "回气探头故障",
            "和外机板连线中断",
            "故障解除"};
    /** value of each error code */
    private String[] ERROR_PARAM = {"A0", "A1", "A2", "A3",
            "A4", "A5","A6","A7","A8","A9","--","00"};



    /**
     * Both fields are volatile because the UI thread writes them and the polling thread reads them
     * on each loop check.
     */
    private volatile boolean isRun = false;
    private volatile Thread poller;
    /**
     * 处理状态消息，解析故障列表
     */
    public void handleStatusMessage(Message msg) {
        try {
            String statusMessage = msg.obj.toString();
            Log.e(TAG, "updateStatus    all status result===>" + statusMessage);
            // Only a status that differs from the previous one is parsed.
            if (!statusMessage.equals(lastStatusMessage)) {
                lastStatusMessage = statusMessage;

            // The -1 limit keeps trailing empty fields, so field positions stay fixed. Fewer than
            // 12 fields make split[11] throw, and the inner catch handles it.
            String[] split = statusMessage.split(",",-1);
            Log.i(TAG, "results length==>" + split.length);
                if(split.length ==0)return;
                    try {
                        if(!split[11].equals("")){
                            // "00" means no faults and becomes an empty string; otherwise the
                            // first character is dropped. For example "-3-7" becomes "3-7", giving
                            // the codes "3" and "7". An empty result splits to one empty element,
                            // which the loop skips.
                            faultCodes = split[11].equals("00") ? "" : split[11].substring(1);
                            Log.e(TAG, "updateStatus  result===error_result==>" + faultCodes);
                            if (!faultCodes.equals(statusResult)) {
                                statusResult = faultCodes;
                                errorArr = faultCodes.split("-");
                                count = errorArr.length;
                                Log.e(TAG, "当故障数目为： " + count);
                                for (int i = 0; i < count; i++) {
                                    if (errorArr[i].trim().equals("")) continue;
                                    HashMap errorMap = new HashMap();
                                    Log.e(TAG, "i==" + i);
                                    Log.e(TAG, "errors[i]==" + errorArr[i]);
                                    // Each code is parsed as an integer index into ERRORS, so
                                    // valid values are 0–11. Anything else throws, which stops
                                    // processing of the remaining codes; the rows added so far
                                    // are shown.
                                    Log.e(TAG, "ERRORS[Integer.parseInt(errors[i])]==" + ERRORS[Integer.parseInt(errorArr[i])]);
                                    errorMap.put("error_infos", ERRORS[Integer.parseInt(errorArr[i])]);
                                    //设置报故障当时的时间
                                    Date errorDate = new Date(Long.valueOf(errorTime));
                                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String errorTimeText = timeFormat.format(errorDate);
                                    Log.e(TAG, "timetimetimetimetimetimetime为：" + errorTimeText);
                                    //报故障当时的时间
                                    errorMap.put("error_time", errorTimeText);
                                    // contains compares HashMaps by value, so a row with the same
                                    // description and time is not added twice.
                                    if (faultCodes != null && !errorItems.contains(errorMap) && errorArr[i] != null) {
                                        Log.i(TAG, "准备更新设备列表--->>>" + errorArr[i]);
                                        errorItems.add(errorMap);
                                    }
                                }
                                // Touches the adapter, so this method must run on the UI thread.
                                this.errorAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                    e.printStackTrace();
                    // rows added before a bad code are still shown
                    this.errorAdapter.notifyDataSetChanged();
                    }
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_error_activity);
        pageTitle = (TextView) findViewById(R.id.pageTitle);
        pageTitle.setText(R.string.error_msg);
        btnBack = (ImageView)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(backClickListener);
        myApp = (MyApp) getApplication();
        token = myApp.getToken();
        handler = new SearchErrorHandler(this);
        errorList = (ListView) findViewById(R.id.error_list);
        // The same list instance is handed to the adapter below, so rows added later show after
        // notifyDataSetChanged.
        errorItems = new ArrayList();//存放报错信息

		// 生成适配器的Item和动态数组对应的元素
        errorAdapter = new SearchErrorAdapter(this, errorItems,
                            R.layout.search_error_list_item, // ListItem的XML实现
                            // 动态数组与ImageItem对应的子项
                            new String[]{"error_time", "error_infos"},
                            // 两个TextView ID
                            new int[]{R.id.error_time, R.id.error_infos});
        // 添加并且显示
        errorList.setAdapter(errorAdapter);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        preferences = getSharedPreferences("TALVEFEN_LUOGICAL",Context.MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        faultCodes="";
    }


    /**
     * 返回按钮监听
     */
    private View.OnClickListener backClickListener = new StatusBackListener(this);


    @Override
    protected void onPause() {
        // Clearing isRun makes the polling loop stop after its current iteration. onResume starts
        // a fresh thread, and an older one still running stops at its next check.
        isRun = false;// 线程结束标志
        super.onPause();
    }

    @Override
    protected void onResume() {
        deviceId = myApp.getCurrentDeviceId();
        isRun = true;
        // 启动线程用来更新设备状态
        (poller = new Thread(this)).start();
        super.onResume();
    }

    @Override
    public void run() {
        Log.e(TAG, "myApp.isDeviceExist()--->>" + myApp.getStatusCode());
        // The loop ends when isRun is cleared, when MyApp's status code stops being 1, or when a
        // newer thread replaces poller. After onPause and onResume, for example, the old thread
        // sees a different poller and exits.
        while (isRun  && myApp.getStatusCode() == 1 && poller == Thread.currentThread()) {
            try {
                // "0" posts the offline message 104; "1" fetches the data point; any other value
                // posts nothing and the loop checks again. The only pause is the one-second sleep
                // in the online branch.
                String status = DeviceApi.fetchDeviceStatus(token, deviceId);
                if (status.equals("0")) {

                    Log.i(TAG, "device is offline!");
                    HandlerUtils.sendMessage(handler, 104, getString(R.string.device_offline2));

                } else if(status.equals("1")) {
                    Log.e(TAG, "run--->>设备在线");
                    PairBean[] allStatus = DataApi.fetchDataPoints(token, deviceId, "00", "1", "0");
                    // The status string is read from the first element's password field and its
                    // timestamp from the account field.
                    String latestStatus = allStatus[0].getPassword();
                    errorTime= allStatus[0].getAccount();
                    Log.i(TAG, "get setting page status result====>" + latestStatus);
                    // Sleeping before posting spaces online polls by at least one second plus
                    // request time.
                    Thread.sleep(1000L);
                    HandlerUtils.sendMessage(handler, 200, latestStatus);
                }
            } catch (Exception e) {
                // Any failure, including a null status or an empty data-point array, posts message
                // 201, and the loop continues while its conditions hold.
                Log.i(TAG, "exception==>" + e.toString());
                //发送进度消息
                HandlerUtils.sendMessage(handler, 201, getString(R.string.network_error));
            }
        }
    }
}
