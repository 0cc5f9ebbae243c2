package com.fenvera.games.activities;

public class ChatActivity extends BaseActivity {
}
