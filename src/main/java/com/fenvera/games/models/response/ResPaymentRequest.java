/*
 * Answer of the withdraw and add payment request calls: status, message and a separate
 * bank_details_error flag.
 */
package com.fenvera.games.models.response;

public class ResPaymentRequest {
    private boolean status;
    private String message;
    private boolean bank_details_error;

    public boolean getStatus() { return status; }
    public String getMessage() { return message; }
    public boolean getBank_details_error() { return bank_details_error; }
}
