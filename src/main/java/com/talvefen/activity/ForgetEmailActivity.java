package com.talvefen.activity;

public class ForgetEmailActivity extends BaseActivity {
}
