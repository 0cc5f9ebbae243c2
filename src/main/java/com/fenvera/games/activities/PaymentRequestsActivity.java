/*
 * Loads the user's requests of the kind held in type and shows them with AdapterPaymentRequests,
 * each row labelled with rowTitle. When the list comes back empty, the server's message is shown
 * in tvEmpty. type and rowTitle are package fields, so a subclass can set them for withdraw
 * requests.
 */
package com.fenvera.games.activities;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.adapters.AdapterPaymentRequests;
import com.fenvera.games.models.PaymentRequest;
import com.fenvera.games.models.response.ResList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's fund (deposit) requests; WithdrawlRequestsActivity shows the withdraw ones.
 */
public class PaymentRequestsActivity extends BaseListActivity {
    /**
     * Read in load(), which runs from the base onCreate, so a subclass must set them in its
     * constructor.
     */
    String type = "deposit", rowTitle = "Fund Request";

    public PaymentRequestsActivity() {
        title = "Fund Requests";
    }

    @Override
    protected void load() {
        showLoading();
        Call<ResList<PaymentRequest>> call = apiService.getPaymentRequests(Util.getUserId(this), type);
        call.enqueue(new Callback<ResList<PaymentRequest>>() {
            @Override
            public void onResponse(Call<ResList<PaymentRequest>> call, Response<ResList<PaymentRequest>> response) {
                hideLoading();
                Log.d("res", response.code() + " , " + response.message());
                // Only the HTTP status is checked, not the body's status flag.
                if (response.isSuccessful()) {
                    recyclerView.setAdapter(new AdapterPaymentRequests(response.body().getList(), PaymentRequestsActivity.this, rowTitle));
                    TextView tvEmpty = findViewById(R.id.tvEmpty);
                    tvEmpty.setText(response.body().getMsg());
                    // The empty text is always set but shown only when the list is empty.
                    tvEmpty.setVisibility(response.body().getList().isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResList<PaymentRequest>> call, Throwable t) {
                hideLoading();
                // A failure only hides the loading dialog and logs.
                Log.e("CallApi", t.toString());
            }
        });
    }
}
