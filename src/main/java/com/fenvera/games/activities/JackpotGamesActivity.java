/*
 * The starline games screen with market "jackpot" and title "Jackpot".
 */
package com.fenvera.games.activities;

public class JackpotGamesActivity extends StarlineGamesActivity {
    public JackpotGamesActivity() {
        market = "jackpot";
        title = "Jackpot";
    }
}
