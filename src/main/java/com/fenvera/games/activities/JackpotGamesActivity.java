package com.fenvera.games.activities;

public class JackpotGamesActivity extends BaseActivity {
}
