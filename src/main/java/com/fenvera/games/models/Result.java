package com.fenvera.games.models;

/**
 * Plain answer of the server's write calls, with the user where one is returned.
 */
public class Result {
    private boolean status;
    private String msg;
    private User user;
    private String balance;

    public boolean getStatus() { return status; }
    public String getMsg() { return msg; }
    public User getUser() { return user; }
    public String getBalance() { return balance; }
}
