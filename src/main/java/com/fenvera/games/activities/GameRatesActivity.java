/*
 * Lists game rates through the shared Rows callback, each row holding the name, an empty middle
 * slot and the rate.
 */
package com.fenvera.games.activities;

import com.fenvera.games.models.GameRate;
import com.fenvera.games.models.response.ResList;

/**
 * Each game type's rate from getGameRates.
 */
public class GameRatesActivity extends BaseListActivity {
    public GameRatesActivity() {
        title = "Game Rates";
    }

    @Override
    protected void load() {
        apiService.getGameRates().enqueue(new Rows<ResList<GameRate>, GameRate>() {
            @Override
            String[] row(GameRate rate) {
                return new String[]{rate.getName(), "", rate.getRate()};
            }
        });
    }
}
