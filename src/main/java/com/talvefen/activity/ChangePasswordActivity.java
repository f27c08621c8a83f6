/*
 * Collects the old, new and confirmed password, and saves the new one locally once a change
 * succeeds. onCreate sets the layout before initViews, which looks up the views and reads the
 * login token. ChangePasswordClickListener and ChangePasswordHandler are both given this activity,
 * which exposes the edit fields and the token at package level. saveNewPassword ends the screen.
 */
package com.talvefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.application.MyApp;
import com.talvefen.util.ToastShower;
import com.talvefen.xiaoduo.R;

@SuppressLint("NewApi")
public class ChangePasswordActivity extends Activity {

  private TextView titleView;
  private ImageView backButton;
  private Button changeButton;

  private MyApp app;
  EditText oldPasswordEdit;
  EditText newPasswordEdit;
  EditText confirmPasswordEdit;
  String userToken;
  
  private View.OnClickListener changeClickListener = new ChangePasswordClickListener(this);

  /**
   * Created during field initialisation, so it exists before onCreate runs and before any click.
   */
  Handler handler = new ChangePasswordHandler(this);

  /**
   * Must run after setContentView, because every findViewById here returns null before the layout
   * is set.
   */
  public void initViews() {
    app = (MyApp) getApplication();
    // The login token identifies the account whose password changes.
    userToken = app.getToken();

    titleView = (TextView) findViewById(R.id.pageTitle);
    backButton = (ImageView) this.findViewById(R.id.title_back);
    oldPasswordEdit = (EditText) findViewById(R.id.old_password);
    newPasswordEdit = (EditText) findViewById(R.id.new_password);
    confirmPasswordEdit = (EditText) findViewById(R.id.new_confirm_password);
    changeButton = (Button) findViewById(R.id.btn_change_password);

    titleView.setText(R.string.change_password);
    backButton.setOnClickListener(new ChangePasswordCloseListener(this));
    changeButton.setOnClickListener(changeClickListener);
  }

  /**
   * Shows the success toast, then writes the password under "password" in the "userInfo" file,
   * overwriting any earlier value. apply saves in the background, and the activity then closes.
   */
  public void saveNewPassword(String newPassword) {
      new ToastShower(this,getString(R.string.change_password_success));      
      SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString("password", newPassword);
      editor.apply();
      this.finish();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.change_password);
    this.initViews();
  }

}
