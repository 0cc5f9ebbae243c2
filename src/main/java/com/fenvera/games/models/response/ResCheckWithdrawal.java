/*
 * Answer of checkWithdrawalStatus: whether withdrawal is enabled, plus the server's message.
 */
package com.fenvera.games.models.response;

public class ResCheckWithdrawal {
    private boolean enabled;
    private String message;

    public boolean isEnabled() { return enabled; }
    public String getMessage() { return message; }
}
