package com.fenvera.games.activities;

public class GameRatesActivity extends BaseActivity {
}
