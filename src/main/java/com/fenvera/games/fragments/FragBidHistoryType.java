/*
 * Offers three buttons that each open FragHistory for one market, passing "main", "starline" or
 * "jackpot" as its "market" argument.
 */
package com.fenvera.games.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvera.games.R;

/**
 * Picks the market whose bids FragHistory shows in this fragment's place.
 */
public class FragBidHistoryType extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View rootView = inflater.inflate(R.layout.fragment_bid_history_type, container, false);
        rootView.findViewById(R.id.btnMain).setOnClickListener(v -> showHistory("main"));
        rootView.findViewById(R.id.btnStarline).setOnClickListener(v -> showHistory("starline"));
        rootView.findViewById(R.id.btnJackpot).setOnClickListener(v -> showHistory("jackpot"));
        return rootView;
    }

    private void showHistory(String market) {
        FragHistory fragment = new FragHistory();
        Bundle bundle = new Bundle();
        bundle.putString("market", market);
        fragment.setArguments(bundle);
        // getId() is the id of the container this fragment was added to, so FragHistory takes its
        // place there; addToBackStack lets Back return to the market choice.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .addToBackStack("tag")
                .commit();
    }
}
