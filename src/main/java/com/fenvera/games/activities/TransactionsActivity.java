/*
 * Shows the passbook by fetching the user's transactions and turning each one into a three-string
 * row in the row hook of the Rows callback.
 */
package com.fenvera.games.activities;

import com.fenvera.games.Utils.Util;
import com.fenvera.games.models.Transaction;
import com.fenvera.games.models.response.ResList;

/**
 * Passbook: the user's transactions as the server orders them (newest first).
 */
public class TransactionsActivity extends BaseListActivity {
    public TransactionsActivity() {
        title = "Passbook";
    }

    @Override
    protected void load() {
        apiService.getTransactions(Util.getUserId(this)).enqueue(new Rows<ResList<Transaction>, Transaction>() {
            @Override
            String[] row(Transaction t) {
                // The third string puts the amount and the balance after it on two lines, so
                // amount 500 with balance 1200 reads "₹ 500" and then "Balance ₹ 1200".
                return new String[]{t.getType(), t.getInserted_at(), "₹ " + t.getAmount() + "\nBalance ₹ " + t.getBalance()};
            }
        });
    }
}
