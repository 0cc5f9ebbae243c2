package com.fenvera.games.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.adapters.AdapterTextRows;
import com.fenvera.games.models.Transaction;
import com.fenvera.games.models.response.ResList;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passbook: the user's transactions as the server orders them (newest first).
 */
public class TransactionsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showLoading();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResList<Transaction>> call = apiService.getTransactions(Util.getUserId(this));
        call.enqueue(new Callback<ResList<Transaction>>() {
            @Override
            public void onResponse(Call<ResList<Transaction>> call, Response<ResList<Transaction>> response) {
                hideLoading();
                Log.d("res", response.code() + " , " + response.message());
                if (response.isSuccessful()) {
                    ArrayList<String[]> rows = new ArrayList<>();
                    for (Transaction t : response.body().getList()) {
                        rows.add(new String[]{t.getType(), t.getInserted_at(), "₹ " + t.getAmount() + "\nBalance ₹ " + t.getBalance()});
                    }
                    RecyclerView recyclerView = findViewById(R.id.recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(TransactionsActivity.this));
                    recyclerView.setAdapter(new AdapterTextRows(rows));
                    TextView tvEmpty = findViewById(R.id.tvEmpty);
                    tvEmpty.setText(response.body().getMsg());
                    tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResList<Transaction>> call, Throwable t) {
                hideLoading();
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
