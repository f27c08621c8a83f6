/*
 * Shows the registration-success screen: it sets the page title and gives the next and back
 * buttons their click listeners.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.xiaoduo.R;

public class RegisterSuccessActivity extends Activity {
    private Button btnNext;
    private TextView  pageTitle;
    private ImageView btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_success_activity);
        //获取控件
        btnNext = (Button)findViewById(R.id.btn_next);
        pageTitle =(TextView)findViewById(R.id.pageTitle);
        btnBack = (ImageView)findViewById(R.id.btn_back);
        pageTitle.setText(R.string.register_success);
        // Each listener gets this activity; what a click does is defined in NextClickListener and
        // RegisterSuccessBackListener.
        btnNext.setOnClickListener(new NextClickListener(this));
        btnBack.setOnClickListener(new RegisterSuccessBackListener(this));
    }

}
