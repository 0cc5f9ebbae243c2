/*
 * Shows the balance from Util.getBalance and wires four buttons to the deposit, withdraw and
 * history screens. onCreateView finds tvMoney and sets the click handlers. onResume follows view
 * creation and writes the balance, so the balance is read again whenever the fragment resumes,
 * such as after one of the opened screens closes.
 */
package com.fenvera.games.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.activities.AddPointsActivity;
import com.fenvera.games.activities.NewPaymentRequest;
import com.fenvera.games.activities.PaymentRequestsActivity;
import com.fenvera.games.activities.WithdrawlRequestsActivity;

/**
 * Funds tab: the balance and the deposit and withdraw screens.
 */
public class FragWallet extends BaseFragment {
    TextView tvMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        tvMoney = view.findViewById(R.id.tvMoney);
        open(view, R.id.btnAddFunds, AddPointsActivity.class);
        open(view, R.id.btnWithdrawFunds, NewPaymentRequest.class);
        open(view, R.id.btnFundHistory, PaymentRequestsActivity.class);
        open(view, R.id.btnWithdrawHistory, WithdrawlRequestsActivity.class);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tvMoney.setText("₹ " + Util.getBalance(getActivity()));
    }

    /**
     * Each button starts its screen with no extras and no result request, so only onResume reacts
     * when that screen closes.
     */
    private void open(View view, int id, Class<?> screen) {
        view.findViewById(id).setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
    }
}
