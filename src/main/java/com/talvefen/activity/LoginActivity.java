package com.talvefen.activity;

public class LoginActivity extends BaseActivity {
}
