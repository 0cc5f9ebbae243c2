/*
 * One getWinners entry: name, game and amount, all strings.
 */
package com.fenvera.games.models;

public class Winner {
    private String name;
    private String game;
    private String amount;

    public String getName() { return name; }
    public String getGame() { return game; }
    public String getAmount() { return amount; }
}
