/*
 * The user record Gson builds from the user field of Result answers such as login. Only password,
 * token and balance have setters, so those three are the only fields the app can change after
 * reading it; everything else stays as the server sent it.
 */
package com.fenvera.games.models;

/**
 * The logged-in user as the server returns it. bet_status "1" turns betting screens on.
 */
public class User {
    private String userId;
    private String name;
    private String mobile;
    private String email;
    private String password;
    private String image;
    private String token;
    /**
     * Kept as the server's string, so it must be parsed before any arithmetic.
     */
    private String balance;
    private String address;
    private String bank_account;
    private String ifsc;
    private String bank_name;
    /**
     * Wallet numbers, sent back by updateProfile under the same names paytmNo, tezNo and
     * phonepayNo.
     */
    private String paytmNo;
    private String tezNo;
    private String phonepayNo;
    /**
     * A string, so test it with "1".equals(...) rather than against a number.
     */
    private String bet_status;

    public String getUserId() { return userId; }
    public String getName() { return name; }
    public String getMobile() { return mobile; }
    public String getEmail() { return email; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getImage() { return image; }
    public void setToken(String token) { this.token = token; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getAddress() { return address; }
    public String getBank_account() { return bank_account; }
    public String getIfsc() { return ifsc; }
    public String getBank_name() { return bank_name; }
    public String getPaytmNo() { return paytmNo; }
    public String getTezNo() { return tezNo; }
    public String getPhonepayNo() { return phonepayNo; }
    public String getBet_status() { return bet_status; }
}
