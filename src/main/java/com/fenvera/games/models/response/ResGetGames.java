package com.fenvera.games.models.response;

import com.fenvera.games.models.Game;

/**
 * The games with the user's current balance.
 */
public class ResGetGames extends ResList<Game> {
    private String balance;

    public String getBalance() { return balance; }
}
