package com.fenvera.games.models;

/**
 * A withdraw or fund request with its status: pending, approved or rejected.
 */
public class PaymentRequest {
    private String amount;
    private String status;
    private String remarks;
    private String admin_log;
    private String inserted_at;

    public String getAmount() { return amount; }
    public String getStatus() { return status; }
    public String getRemarks() { return remarks; }
    public String getAdmin_log() { return admin_log; }
    public String getInserted_at() { return inserted_at; }
}
