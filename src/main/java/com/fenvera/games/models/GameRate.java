/*
 * A game name with its rate, both read from the server as strings.
 */
package com.fenvera.games.models;

public class GameRate {
    private String name;
    private String rate;

    public String getName() { return name; }
    public String getRate() { return rate; }
}
