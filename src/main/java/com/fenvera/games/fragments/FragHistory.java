package com.fenvera.games.fragments;

public class FragHistory extends BaseFragment {
}
