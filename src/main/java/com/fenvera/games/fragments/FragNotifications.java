package com.fenvera.games.fragments;

public class FragNotifications extends BaseFragment {
}
