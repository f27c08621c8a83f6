package com.talvefen.activity;

class UpdateCallbackImpl {
}
