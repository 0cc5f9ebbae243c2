/*
 * Sets up the toolbar, the title and a vertical list from fields that subclasses set in their
 * constructors, then calls load(), which each subclass implements. Rows is a Retrofit callback
 * that turns each item of a successful list answer into a String array through the subclass's
 * row() and hands them to show(), which puts them in an AdapterTextRows. Because layout and title
 * are read in onCreate, they must be set before it runs.
 */
package com.fenvera.games.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;
import com.fenvera.games.adapters.AdapterTextRows;
import com.fenvera.games.models.response.ResList;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A screen with a toolbar and one list. Each list screen gives its title, layout and how it loads
 * its list; Rows fills the plain-row lists (rates, notices, chat, passbook).
 */
public abstract class BaseListActivity extends BaseActivity {
    protected String title;
    /**
     * A subclass may set another layout, but it must still contain toolbar and recycler_view.
     */
    protected int layout = R.layout.activity_list;
    protected RecyclerView recyclerView;
    protected ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before load() so that subclass load methods can use it.
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Called last, once recyclerView and apiService are ready.
        load();
    }

    protected abstract void load();

    protected void show(ArrayList<String[]> rows) {
        // Each call sets a new adapter, so a reload shows only the new rows.
        recyclerView.setAdapter(new AdapterTextRows(rows));
    }

    /** Shows each item of a list answer as a row. */
    abstract class Rows<L extends ResList<T>, T> implements Callback<L> {
        abstract String[] row(T item);

        @Override
        public void onResponse(Call<L> call, Response<L> response) {
            Log.d("resList", response.code() + " data : " + new Gson().toJson(response.body()));
            // Rows are shown only when the HTTP call succeeded and the body's status is true;
            // otherwise the list stays as it was.
            if (response.isSuccessful() && response.body().getStatus()) {
                ArrayList<String[]> rows = new ArrayList<>();
                for (T item : response.body().getList()) {
                    rows.add(row(item));
                }
                show(rows);
            }
        }

        @Override
        public void onFailure(Call<L> call, Throwable t) {
            // Failures are only logged; no message is shown and the list is unchanged.
            Log.e("CallApi", t.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
