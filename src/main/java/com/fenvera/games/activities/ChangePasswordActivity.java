package com.fenvera.games.activities;

public class ChangePasswordActivity extends BaseActivity {
}
