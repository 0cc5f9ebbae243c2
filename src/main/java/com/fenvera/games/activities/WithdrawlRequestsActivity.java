package com.fenvera.games.activities;

public class WithdrawlRequestsActivity extends BaseActivity {
}
