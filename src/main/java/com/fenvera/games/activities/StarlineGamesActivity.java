package com.fenvera.games.activities;

public class StarlineGamesActivity extends BaseActivity {
}
