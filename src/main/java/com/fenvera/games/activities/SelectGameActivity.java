package com.fenvera.games.activities;

public class SelectGameActivity extends BaseActivity {
}
