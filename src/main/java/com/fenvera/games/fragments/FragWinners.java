package com.fenvera.games.fragments;

public class FragWinners extends BaseFragment {
}
