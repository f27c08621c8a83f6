/*
 * Runs the mobile-number registration screen. The user picks a country, which sets the area code,
 * requests a verification code, enters and confirms a password, accepts the agreement and
 * registers. SendCodeTask sends the code and RegisterMobileTask does the registration.
 * handleRegisterNumberResult reads the registration response and, on success, logs in with the
 * number and password still in the fields, through checkAndLogin and loginUser.
 * handleLoginWebResult cuts the token and expiry out of the login response, stores them in the
 * "TALVEFEN_LUOGICAL" preferences and in MyApp, saves the credentials and opens
 * RegisterSuccessActivity. The steps share state through user_token, expires_in, the send-code
 * throttle fields and the login failure flags.
 */
package com.talvefen.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mdb.chosecountry.country.CountryActivity;
import com.mdb.chosecountry.country.CountryItem;
import com.mdb.chosecountry.country.CountryLetterResolver;
import com.mdb.chosecountry.country.CountryNameResolver;
import com.talvefen.api.UserInfoApi;
import com.talvefen.application.MyApp;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：注册 手机
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class RegisterMobileActivity extends Activity implements OnClickListener{
    /**
     * Request code passed to startActivityForResult when opening the country picker, and matched
     * again in onActivityResult.
     */
    private static final int CHOSE_COUNTRY_REQUEST =12;
	private EditText userNameEditText; // 手机号
	private EditText userPasswordEditText; //密码
	private EditText userConfirmPasswordEditText; //确认密码
	private EditText userValidatesEditText; //验证码
	private CheckBox agreementCheckBox; // 许可证
	private Button registorMobile; //注册
	private Button getValidate;	//手机注册获取验证码
	private static final String TAG = "RegisterMobileActivity";
	private MyApp myApp;
	private TextView loginText; // 去登录
	private TextView agreement; //注册许可证
	/**
	 * Holds the area code with one leading character that every reader strips with substring(1),
	 * so "+86" becomes "86". The text must not be empty, or substring(1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private TextView areaCodeTextView;
	private TextView chosedCountry;
	private RelativeLayout chooseCountry;
	/**
	 * Filled once by getCountryInfo with CountryItem entries, one per resource array entry.
	 */
	private List countryList;
	private CountryLetterResolver countryLetterResolver;
	private CountryNameResolver countryNameResolver;
	/** 登录失败次数 */
	private int loginWebFailCount = 0;
	private SharedPreferences preferences = null;
	/**
	 * Time of the last code request in epoch millis; together with sendCodeEnable it blocks a new
	 * request for 60 seconds.
	 */
	private long sendCodeTime;
	private boolean sendCodeEnable = true;
	Handler handler =new RegisterMobileHandler(this);
	// 登陆标识
	private boolean isLoginFail = false;


	/**
	 * Both values are set only by handleLoginWebResult and read by getToken and saveToken, so they
	 * are unset until a login response has been parsed.
	 */
	private String user_token;//获取Toke
	private String expires_in;//获取时间((有效期))
	String mobileRegisterResult;
	String validToken;//验证码请求返回的 valid_token

	/**
	 * Login runs on a new background thread through RegisterLoginTask; its result comes back via
	 * handleLoginWebResult.
	 */
	private void loginUser(String areaCode,String username,String password){
        isLoginFail = false;
        // Each call starts a separate thread with no handle kept, so a retry from
        // handleLoginWebResult can run a new login while no earlier one is tracked.
        new Thread(new RegisterLoginTask(this,areaCode,username,password)).start();
	}

	/**
	 * Must run after setContentView, since findViewById needs the inflated layout, and before
	 * getCountryInfo, which uses countryList and both resolvers created here.
	 */
	private void initView() {
	    myApp = (MyApp) getApplication();
		areaCodeTextView = (TextView)findViewById(R.id.tv_area_code);
		chosedCountry = (TextView)findViewById(R.id.tv_chosed_country);
		chooseCountry =(RelativeLayout)findViewById(R.id.chose_country);
		userNameEditText = (EditText) findViewById(R.id.mobile_number);
		userValidatesEditText=(EditText)findViewById(R.id.validate_message);
		userPasswordEditText = (EditText) findViewById(R.id.register_password);
		userConfirmPasswordEditText = (EditText) findViewById(R.id.register_confirm_password);

		agreement = (TextView) findViewById(R.id.agreement_text);
  		loginText = (TextView) findViewById(R.id.login_text);
		getValidate=(Button)findViewById(R.id.btn_validate);
		registorMobile=(Button)findViewById(R.id.btn_registor);
		agreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
		chooseCountry.setOnClickListener(this);
		agreement.setOnClickListener(this);
		loginText.setOnClickListener(this);
		getValidate.setOnClickListener(this);
		registorMobile.setOnClickListener(this);
		countryList = new ArrayList();
		countryLetterResolver = new CountryLetterResolver();
		countryNameResolver = new CountryNameResolver();
	}

	/**
	*1、读取本地国家数据
	* */
	private void getCountryInfo() {

		// The English list is the default and is replaced by the Chinese one only when isChinaLan
		// is true.
		String[] countryListStr = getResources().getStringArray(R.array.country_code_list_en);
		if(isChinaLan()){
			countryListStr = getResources().getStringArray(R.array.country_code_list_ch);
		}

		for (int i = 0; i < countryListStr.length; i++) {
			// Each entry has the form "code*name", split on a literal '*', which is escaped
			// because split takes a regex. For "X*Y" the code is "X" and the name is "Y". An entry
			// with no '*' throws ArrayIndexOutOfBoundsException at splitStr[1].
			String[] splitStr = countryListStr[i].split("\\*");
			String countryCode = splitStr[0];
			String countryName = splitStr[1];
			String sortKey = countryNameResolver.getSortKey(countryCode);
			CountryItem item = new CountryItem(countryCode, countryName, sortKey);
			// The sort letter comes from the sort key; when that gives null, it falls back to the
			// letter derived from the country code itself.
			String sortLetter = countryLetterResolver.getSortLetter(sortKey);
			if (sortLetter == null) {
				sortLetter = countryLetterResolver.getSortLetter(countryCode);
			}
			item.sortLetter = sortLetter;
			countryList.add(item);
		}
	}

	/**
	* 检测是否是中文语言环境
	* */
	private boolean isChinaLan(){
	    boolean result=false;
		Configuration config = getResources().getConfiguration();
		Locale locale = config.locale;
		String languageStr =locale.getLanguage();
		// Locale.getLanguage returns the bare language code, so "zh" matches every Chinese locale
		// regardless of region.
		if(languageStr.endsWith("zh")){
			result = true;
		}
		return result;
	}
	/**
	 * 检查输入、判断注册状态
	 */
	private void registerOption() {
		// Checks run in a fixed order and the first failure shows a toast and returns: mobile
		// number, code, both passwords non-empty, agreement ticked, length, then match. For
		// length, 5 characters fail as too short, 17 as too long, and 6 through 16 pass.
		String passwordStr = userPasswordEditText.getText().toString();
		String passwordConfirmStr = userConfirmPasswordEditText.getText().toString();
		String validateMessageStr = userValidatesEditText.getText().toString();
		boolean readAgreement = agreementCheckBox.isChecked();//获取checkBox的状态

		// 检测是否填写手机号和验证码
		if(userNameEditText.getText().toString()!= null && !"".equals(userNameEditText.getText().toString())) {
			if (validateMessageStr == null ||"".equals(validateMessageStr)) {
				ToastHelper.show(getApplicationContext(),getString(R.string.acc_code_null));
				return;
			}
		} else {
			ToastHelper.show(getApplicationContext(),getString(R.string.enter_mobile_number_first));
			return;

		}

        if (passwordStr == null || "".equals(passwordStr) ||passwordConfirmStr == null || "".equals(passwordConfirmStr)) {
           ToastHelper.show(this,getString(R.string.password_null));
            return;
        }

		// 用户是否同意注册许可证
		if (!readAgreement) {
			ToastHelper.show(this,getString(R.string.read_and_agree_agreement));
			return;
		}
		if (passwordStr.length() < 6) {
			//密码要大于6位数
			ToastHelper.show(this,getString(R.string.password_too_short));
			return;
		} else if (passwordStr.length() > 16) {
			ToastHelper.show(this,getString(R.string.password_too_long));
			return;
		}
		// 检查确认密码输入
		if (!passwordStr.equals(passwordConfirmStr)) {
			ToastHelper.show(this,getString(R.string.password_not_match));
			return;
		}
		//调用注册接口
		new RegisterMobileTask(this,passwordStr,validateMessageStr).start();
	}


    /**
     * 发送手机验证码
     */
    private void validateOption(){
		// Drops the leading character of the displayed area code, for example "+86" to "86".
		String areaCode = areaCodeTextView.getText().toString().substring(1);
		Log.i(TAG, "getAreaCode:"+areaCode);
		String mobileNumber=userNameEditText.getText().toString();
		if (mobileNumber != null && !"".equals(mobileNumber)) {
		// Within 60 000 ms of the last accepted request only a toast is shown. A tap 30 s after a
		// send is refused, while one 61 s after it starts a new send.
		if (!sendCodeEnable && (System.currentTimeMillis() - sendCodeTime) < 60 * 1000) {
			if (!sendCodeEnable && (System.currentTimeMillis() - sendCodeTime) < 60 * 1000) {
				ToastHelper.show(this,getString(R.string.verification_has_been_sent));
			}
		} else {
			// The throttle is armed before the number is checked and released again when a Chinese
			// number is rejected.
			sendCodeEnable = false;
			sendCodeTime = System.currentTimeMillis();
			// A full match needs exactly 11 digits starting with 1: "13800000000" passes, but a
			// 10-digit number or one starting with 2 fails. The format is enforced only for area
			// code "86"; other area codes accept any non-empty number.
			String regex = "1\\d{10}";  //正则表达式
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(mobileNumber);
			boolean isMobileNO = matcher.matches();
			if (areaCode.equals("86")) {
				if (!isMobileNO) {
					sendCodeEnable = true;
					ToastHelper.show(this, getString(R.string.mobile_number_not_correct));
					return;
				}
			}

				// Runs after the throttle has been set, so a failed send still blocks retries
				// until 60 seconds pass.
				new SendCodeTask(this, areaCode, mobileNumber).start();
			}

		} else {
			ToastHelper.show(this,getString(R.string.mobile_number_not_null));
			return;
		}

	}
	private void agreementOption(){
		Intent intent = new Intent(this, AgreementActivity.class);
		startActivity(intent);
	}

	/**
	 * 处理登录失败
	 */
	public void onLoginFail() {
		// isLoginFail is reset when a login starts, so the error toast shows once per login.
		if (isLoginFail) {
			Log.d(TAG, "loginFail is runing...");
		} else {
			Log.d(TAG, "run loginFail");
			isLoginFail = true;
			Log.d(TAG, "loginFail....................");
			ToastHelper.show(this, getString(R.string.username_or_password_error));
		}

	}



	/**
	 * A response holding "user_digit" counts as success and triggers login with the current field
	 * values. One holding "error" shows error_description; a missing description throws
	 * JSONException, which falls through to the server-not-responding toast. A response with
	 * neither key shows nothing.
	 */
	public void handleRegisterNumberResult(String registerResult) {
		if (registerResult != null&&!registerResult.equals("")) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(registerResult);
				if (jsonObject.has("user_digit")) {//该手机用户能否注册成功
					ToastHelper.show(this,getString(R.string.registering));
					String username = userNameEditText.getText().toString();
					String password = userPasswordEditText.getText().toString();
					String areaCode = areaCodeTextView.getText().toString().substring(1);
					checkAndLogin(areaCode,username, password);
				}else if(jsonObject.has("error")){//返回错误，报错
					String errorDescription=jsonObject.getString("error_description");
					ToastHelper.show(this,errorDescription);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastHelper.show(this,getString(R.string.server_not_responding));
			}
		}else {
			ToastHelper.show(this,getString(R.string.server_not_responding));
		}

	}

	/**
	 * 检查用户名和密码后登录
	 */
	public void checkAndLogin(String areaCode,String username, String password) {
		// Empty username or password shows a toast instead of starting a login thread.
		String usernameStr = username;
		String passwordStr = password;
		Log.d(TAG, "usernameStr:" + usernameStr);
		if (null != usernameStr && !usernameStr.equals("")) {
			if (null != passwordStr && !passwordStr.equals("")) {
				loginUser(areaCode,usernameStr, passwordStr);
			} else {
				// 请输入密码
				ToastHelper.show(this,getString(R.string.password_null));
			}
		} else {
			// 请输入用户名
			ToastHelper.show(this,getString(R.string.username_null));
		}
	}

	/**
	 * 保存token
	 *
	 * @param isRemember
	 */
	public boolean saveToken(boolean isRemember) {
		// Writes only when expires_in parses as a number; otherwise nothing is written and false
		// is returned. With isRemember, token, token_remember_me and expires_in are stored;
		// without it only token_remember_me. apply writes asynchronously, so true means the edit
		// was queued.
		boolean isSuccess = false;
		SharedPreferences tokenPrefs;
		if (isNumeric(expires_in)) {
			tokenPrefs = getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = tokenPrefs.edit();
			if (isRemember) {
				editor.putString("token", user_token);
				editor.putString("token_remember_me", user_token);
				editor.putString("expires_in", expires_in);
			}else {
				Log.d(TAG, "WebViewActivity saveTokenSuccess 不保存Token");
				editor.putString("token_remember_me", user_token);			}
			editor.apply();
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 获取 Token
	 */
	public void getToken() {
		SharedPreferences localCache = getSharedPreferences("TALVEFEN_LUOGICAL",MODE_PRIVATE);
		// Hands the current user_token and the same preferences file to UserInfoApi; user_token
		// must already be set by handleLoginWebResult.
		new UserInfoApi().loadUserInfoAsync(user_token,localCache);
	}



	/**
	 * 解析loginWeb数据
	 *
	 * @param rawString
	 */
	public void handleLoginWebResult(String rawString) {
		if (rawString != null) {

			// Both markers only need to appear somewhere in the text; their order is not checked
			// here.
			int tokenIndex = rawString.indexOf("token");
			int expiresIndex = rawString.indexOf("expires_in");
			if (tokenIndex == -1||expiresIndex == -1) {
				onLoginFail();
				ToastHelper.show(this,getString(R.string.authorization_failed));
				return;
			}


			// The token is taken from after "token:" up to the first "<br/>". The expiry starts 16
			// characters past "<br/>" (5 for the tag plus 11 for "expires_in:") and ends before
			// "</center>". For "token:abc<br/>expires_in:3600</center>" this gives "abc" and
			// "3600". Markers in another order make substring throw
			// StringIndexOutOfBoundsException, which is not caught here.
			int size1=rawString.indexOf("token:");
			int size2=rawString.indexOf("<br/>");
			int size3=rawString.indexOf("</center>");
			Log.i(TAG, "size1="+size1);
			Log.i(TAG, "size2="+size2);
			Log.i(TAG, "size3="+size3);

			user_token=rawString.substring(size1+6, size2);
			expires_in=rawString.substring(size2+16,size3);

			Log.i(TAG, "user_token received  expires_in="+expires_in);
			// Needs user_token to be assigned on the line above, since getToken reads that field.
			this.getToken();

			myApp.setToken(user_token);
			// The success screen opens only if saveToken accepts expires_in. getToken and
			// setToken have already run before this check.
			if (saveToken(true)) {
				// 登录成功后保存用户名密码到SharedPreference
				SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("username", userNameEditText.getText().toString());
				editor.putString("password", userPasswordEditText.getText().toString());
				editor.apply();
				Intent intent = new Intent(this, RegisterSuccessActivity.class);
				startActivity(intent);
				// Closing this screen means going back from the success screen does not return to
				// the registration form.
				RegisterMobileActivity.this.finish();
			}
		} else {
			// A null response is counted and the login is sent again. onLoginFail fires only on the
			// third consecutive null, when the count is 2, and the count then resets to 0.
			if (loginWebFailCount == 2) {
				Log.d(TAG, "++++++++++ isLoginWeb_Fail =" + loginWebFailCount);
				loginWebFailCount = 0;
				onLoginFail();
			} else {
				Log.d(TAG, "++++++++++ isLoginWeb_Fail =" + loginWebFailCount);
				loginWebFailCount++;
				// The retry reads the fields again, so edits made since the first attempt are
				// used.
				checkAndLogin(areaCodeTextView.getText().toString().substring(1),
						userNameEditText.getText().toString(), userPasswordEditText.getText().toString());
			}
		}

	}


	//判断是不是一个有效的数字
	public boolean isNumeric(String str){
		try{
			// Double.valueOf accepts forms such as "3600" or "3.6e3". Null or non-numeric text
			// throws, which the catch turns into false.
			Double.valueOf(str).doubleValue();
			return true;
		}catch (Exception e) {
			return false;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// On RESULT_OK the picker's "countryNumber" becomes the area code text, which later
		// readers cut with substring(1), and "countryName" is shown beside it. data must be
		// non-null on RESULT_OK.
		switch (requestCode){
			case CHOSE_COUNTRY_REQUEST:
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					String countryName=bundle.getString("countryName");
					String countryNumber=bundle.getString("countryNumber");
					areaCodeTextView.setText(countryNumber);
					chosedCountry.setText(countryName);
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Only the code button checks for an active, available network first. Registering goes
		// straight to registerOption, and the login link just closes this activity.
		switch (v.getId()) {
			case R.id.chose_country:
				Intent countryIntent = new Intent();
				countryIntent.setClass(this, CountryActivity.class);
				startActivityForResult(countryIntent, CHOSE_COUNTRY_REQUEST);
				break;
			case R.id.login_text:
				RegisterMobileActivity.this.finish();
				break;
			case R.id.btn_validate:
				ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			       NetworkInfo info = cm.getActiveNetworkInfo();
			       if(info != null&&info.isAvailable()){
			    	   validateOption();//发送验证码
			    	   
			       }else{
			    	ToastHelper.show(this,getString(R.string.network_error));
			       }
				break;
			case R.id.btn_registor:
				registerOption();//注册
				break;
			case R.id.agreement_text:
				agreementOption();//注册许可证
				break;

			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView needs the layout, and getCountryInfo needs the list and
		// resolvers that initView creates.
		this.setContentView(R.layout.register_mobile);
		initView();
		getCountryInfo();
	}

}
