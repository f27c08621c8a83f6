package com.talvefen.activity;

public class ForgetMobileActivity extends BaseActivity {
}
