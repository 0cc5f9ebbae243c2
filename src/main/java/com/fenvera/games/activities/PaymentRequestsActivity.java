package com.fenvera.games.activities;

public class PaymentRequestsActivity extends BaseActivity {
}
