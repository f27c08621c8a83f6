package com.talvefen.activity;

public class ForgetMainActivity extends BaseActivity {
}
