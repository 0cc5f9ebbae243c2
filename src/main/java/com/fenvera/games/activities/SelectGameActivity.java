/*
 * Builds one grid of 112 entries: a header, the ten single digits 0 to 9, a second header and the
 * hundred jodis 00 to 99. AdapterGridBid holds the typed points and reports a running total to
 * tvTotal. On submit each filled bid becomes a JSON object with digit, points and type, and the
 * whole array goes in one placeBids call with the user and game ids. On success the returned
 * balance is stored and the grid is reset.
 */
package com.fenvera.games.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.adapters.AdapterGridBid;
import com.fenvera.games.models.Game;
import com.fenvera.games.models.Result;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Play one game: points typed against single digits and jodis are sent together as one set of bids.
 */
public class SelectGameActivity extends BaseActivity {
    /**
     * Taken from the intent's "game" extra and used for the title and the game id.
     */
    Game game;
    AdapterGridBid adapter;
    TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_game);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        game = (Game) getIntent().getSerializableExtra("game");
        getSupportActionBar().setTitle(game.getName());
        tvTotal = findViewById(R.id.tvTotal);

        List<String[]> items = new ArrayList<>();
        // Each entry is {kind, text}: "H" entries are section headers and "I" entries take points.
        items.add(new String[]{"H", "Single Digit"});
        for (int i = 0; i < 10; i++) {
            items.add(new String[]{"I", String.valueOf(i)});
        }
        items.add(new String[]{"H", "Jodi"});
        for (int i = 0; i < 100; i++) {
            // %02d zero-pads, so 7 becomes "07"; this keeps every jodi two characters long, which
            // placeBids relies on to tell it from a single digit.
            items.add(new String[]{"I", String.format(Locale.ENGLISH, "%02d", i)});
        }
        adapter = new AdapterGridBid(items, total -> tvTotal.setText("Total: " + total));

        // Headers take the whole row; digits sit three to a row.
        GridLayoutManager glm = new GridLayoutManager(this, 3);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, position 0, a header, spans 3; positions 1 to 10 fill rows of 3, 3,
                // 3 and 1; position 11, the Jodi header, starts a new row.
                return adapter.isHeader(position) ? 3 : 1;
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btnSubmit).setOnClickListener(v -> placeBids());
    }

    /** One character is a single digit, two a jodi. */
    private void placeBids() {
        JsonArray bids = new JsonArray();
        // Each entry is {digit, points} as the adapter returns it.
        for (String[] b : adapter.getFilledBids()) {
            JsonObject bid = new JsonObject();
            bid.addProperty("digit", b[0]);
            bid.addProperty("points", b[1]);
            // Length decides the type: "7" is single_digit, "07" is jodi_digit.
            bid.addProperty("type", b[0].length() == 1 ? "single_digit" : "jodi_digit");
            bids.add(bid);
        }
        showLoading();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // All bids go as the array's JSON text in one call.
        Call<Result> call = apiService.placeBids(Util.getUserId(this), game.getId(), bids.toString());
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                hideLoading();
                Log.d("resplaceBids", response.code() + " ");
                // The server message is shown whether the status is true or false.
                if (response.body() != null) {
                    Toast.makeText(SelectGameActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    if (response.body().getStatus()) {
                        // The balance from the response is written into the stored user, so
                        // Util.getBalance returns it from now on.
                        Util.updateBalance(SelectGameActivity.this, response.body().getBalance());
                        // resetAll is called only on success, so a rejected set keeps the typed
                        // points.
                        adapter.resetAll();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                hideLoading();
                Toast.makeText(SelectGameActivity.this, "Network error, please try again", Toast.LENGTH_SHORT).show();
                Log.e("CallApi", t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
