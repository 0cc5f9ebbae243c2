package com.fenvera.games.fragments;

public class FragBidHistoryType extends BaseFragment {
}
