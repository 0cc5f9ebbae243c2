/*
 * Loads the user's bids for one market and lists them with AdapterMyBids, using tvEmpty for the
 * server's message when nothing is listed. onCreateView wires the list to mList and starts
 * getBidHistory. Its response callback refills mList, notifies the adapter and sets the empty
 * text, while the failure callback only hides the loading indicator and logs.
 */
package com.fenvera.games.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.adapters.AdapterMyBids;
import com.fenvera.games.models.ItemBid;
import com.fenvera.games.models.response.ResList;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's bids in the market given by the "market" argument, "main" without one; the server
 * sends them newest first.
 */
public class FragHistory extends BaseFragment {
    ArrayList<ItemBid> mList = new ArrayList<>();
    AdapterMyBids adapter;
    TextView tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new AdapterMyBids(mList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The default applies only when no arguments were set; FragBidHistoryType always sets the
        // key.
        getBidHistory(getArguments() == null ? "main" : getArguments().getString("market"));
        return rootView;
    }

    private void getBidHistory(String market) {
        showLoading();
        // getClient reuses one cached Retrofit; create builds the interface proxy for this call.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResList<ItemBid>> call = apiService.getBidHistory(Util.getUserId(getActivity()), market);
        call.enqueue(new Callback<ResList<ItemBid>>() {
            @Override
            public void onResponse(Call<ResList<ItemBid>> call, Response<ResList<ItemBid>> response) {
                hideLoading();
                Log.d("resgetBidHistory", response.code() + " ");
                if (response.body() != null) {
                    // A false status keeps the earlier rows, so the message below then shows only
                    // if there were none.
                    if (response.body().getStatus()) {
                        mList.clear();
                        mList.addAll(response.body().getList());
                        adapter.notifyDataSetChanged();
                    }
                    // Runs for either status, so a true status with zero rows also shows msg in
                    // place of the list.
                    tvEmpty.setText(response.body().getMsg());
                    tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResList<ItemBid>> call, Throwable t) {
                hideLoading();
                Log.e("CallApi", t.toString());
            }
        });
    }
}
