/*
 * Fetches one market's games from the server and lists them with AdapterGames. load binds a fresh
 * adapter over the shared mList, shows the loading indicator and enqueues getMarketGames with the
 * saved user id and the market field. The response callback hides the indicator and then either
 * swaps the list contents or toasts the server's message. The failure callback hides the indicator
 * and only logs.
 */
package com.fenvera.games.activities;

import android.util.Log;
import android.widget.Toast;

import com.fenvera.games.Utils.Util;
import com.fenvera.games.adapters.AdapterGames;
import com.fenvera.games.models.Game;
import com.fenvera.games.models.response.ResGetGames;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists one market's games; JackpotGamesActivity is the same screen for the jackpot market.
 */
public class StarlineGamesActivity extends BaseListActivity {
    /**
     * Sent as the market form field; a subclass sets its own value here before load runs.
     */
    protected String market = "starline";
    ArrayList<Game> mList = new ArrayList<>();
    AdapterGames adapter;

    public StarlineGamesActivity() {
        title = "Starline";
    }

    @Override
    protected void load() {
        adapter = new AdapterGames(mList, this);
        recyclerView.setAdapter(adapter);
        showLoading();
        Call<ResGetGames> call = apiService.getMarketGames(Util.getUserId(this), market);
        call.enqueue(new Callback<ResGetGames>() {
            @Override
            public void onResponse(Call<ResGetGames> call, Response<ResGetGames> response) {
                hideLoading();
                Log.d("resgetMarketGames", response.code() + " ");
                // Retrofit leaves the body null for a non-2xx answer, so such a reply only logs
                // its code and leaves the list as it was.
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // Clearing before adding makes a repeated load replace the rows instead of
                        // appending duplicates.
                        mList.clear();
                        mList.addAll(response.body().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(StarlineGamesActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetGames> call, Throwable t) {
                hideLoading();
                Log.e("CallApi", t.toString());
            }
        });
    }
}
