package com.fenvera.games.activities;

public class NoticeBoardActivity extends BaseActivity {
}
