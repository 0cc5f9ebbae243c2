package com.fenvera.games.models;

/**
 * One passbook line: what happened, the amount, when, and the balance after it.
 */
public class Transaction {
    private String type;
    private String amount;
    private String inserted_at;
    private String balance;

    public String getType() { return type; }
    public String getAmount() { return amount; }
    public String getInserted_at() { return inserted_at; }
    public String getBalance() { return balance; }
}
