package com.fenvera.games.fragments;

public class FragWallet extends BaseFragment {
}
