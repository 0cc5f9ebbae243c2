package com.fenvera.games.activities;

public class ChangePinActivity extends BaseActivity {
}
