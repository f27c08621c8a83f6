package com.talvefen.activity;

public class FindActivity extends BaseActivity {
}
