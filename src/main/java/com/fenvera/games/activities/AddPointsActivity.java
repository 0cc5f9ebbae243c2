package com.fenvera.games.activities;

public class AddPointsActivity extends BaseActivity {
}
