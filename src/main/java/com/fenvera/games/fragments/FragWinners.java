/*
 * Fetches the winners list, which takes no user id, and shows each winner as a text row.
 * onCreateView binds an AdapterTextRows to mList and starts getWinners. A response with a body and
 * a true status replaces mList with one {name, game, amount} row per winner and notifies the
 * adapter. Any other response, or a failure, only hides the loading indicator and logs.
 */
package com.fenvera.games.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;
import com.fenvera.games.adapters.AdapterTextRows;
import com.fenvera.games.models.Winner;
import com.fenvera.games.models.response.ResList;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The winners list: name, game and amount won.
 */
public class FragWinners extends BaseFragment {
    /**
     * Lives on the fragment and is shared with the adapter; getWinners refills it in place.
     */
    ArrayList<String[]> mList = new ArrayList<>();
    AdapterTextRows adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new AdapterTextRows(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        getWinners();
        return rootView;
    }

    private void getWinners() {
        showLoading();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResList<Winner>> call = apiService.getWinners();
        call.enqueue(new Callback<ResList<Winner>>() {
            @Override
            public void onResponse(Call<ResList<Winner>> call, Response<ResList<Winner>> response) {
                hideLoading();
                Log.d("resgetWinners", response.code() + " ");
                // && stops at a null body before getStatus is read; a false status keeps the
                // current rows and shows no message.
                if (response.body() != null && response.body().getStatus()) {
                    mList.clear();
                    for (Winner w : response.body().getList()) {
                        // The amount gets a rupee prefix, so "250" shows as "₹ 250".
                        mList.add(new String[]{w.getName(), w.getGame(), "₹ " + w.getAmount()});
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ResList<Winner>> call, Throwable t) {
                hideLoading();
                Log.e("CallApi", t.toString());
            }
        });
    }
}
