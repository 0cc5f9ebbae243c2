package com.fenvera.games.activities;

public class SettingsActivity extends BaseActivity {
}
