/*
 * Reuses the payment-request list for withdrawals by setting the parent's fields. It adds a button
 * that opens NewWithdrawlRequest for a result, and reloads the list when that screen returns
 * RESULT_OK.
 */
package com.fenvera.games.activities;

import android.content.Intent;
import android.os.Bundle;

import com.fenvera.games.R;

/**
 * The user's withdraw requests, with a button to make a new one; the list reloads after it.
 */
public class WithdrawlRequestsActivity extends PaymentRequestsActivity {
    {
        // An instance initializer runs after the parent constructor, so these values replace any
        // the parent set and are in place before any lifecycle method runs.
        layout = R.layout.activity_withdrawl_requests;
        type = "withdraw";
        rowTitle = "Withdraw Request";
        title = "Withdraw Requests";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnNewRequest).setOnClickListener(v ->
                startActivityForResult(new Intent(this, NewWithdrawlRequest.class), 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child result of RESULT_OK reloads, while a cancel
        // keeps the current list.
        if (resultCode == RESULT_OK) {
            load();
        }
    }
}
