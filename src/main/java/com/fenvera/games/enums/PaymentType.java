package com.fenvera.games.enums;

/**
 * How a direct deposit was paid; sent to the server by name.
 */
public enum PaymentType {
    Bank, GooglePay, UPI, PhonePe
}
