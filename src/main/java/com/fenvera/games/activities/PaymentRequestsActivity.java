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
import com.fenvera.games.adapters.AdapterPaymentRequests;
import com.fenvera.games.models.PaymentRequest;
import com.fenvera.games.models.response.ResList;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's fund (deposit) requests; WithdrawlRequestsActivity shows the withdraw ones.
 */
public class PaymentRequestsActivity extends BaseActivity {
    int layout = R.layout.activity_list;
    String type = "deposit", rowTitle = "Fund Request";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((RecyclerView) findViewById(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(this));
        loadRequests();
    }

    void loadRequests() {
        showLoading();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResList<PaymentRequest>> call = apiService.getPaymentRequests(Util.getUserId(this), type);
        call.enqueue(new Callback<ResList<PaymentRequest>>() {
            @Override
            public void onResponse(Call<ResList<PaymentRequest>> call, Response<ResList<PaymentRequest>> response) {
                hideLoading();
                Log.d("res", response.code() + " , " + response.message());
                if (response.isSuccessful()) {
                    RecyclerView recyclerView = findViewById(R.id.recycler_view);
                    recyclerView.setAdapter(new AdapterPaymentRequests(response.body().getList(), PaymentRequestsActivity.this, rowTitle));
                    TextView tvEmpty = findViewById(R.id.tvEmpty);
                    tvEmpty.setText(response.body().getMsg());
                    tvEmpty.setVisibility(response.body().getList().isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResList<PaymentRequest>> call, Throwable t) {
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
