package com.fenvera.games.activities;

public class TransactionsActivity extends BaseActivity {
}
