/*
 * Gives fragments loading and toast helpers that go through the host activity and do nothing when
 * there is no suitable host.
 */
package com.fenvera.games.fragments;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenvera.games.activities.BaseActivity;

/**
 * Loading and message helpers for fragments, shown through the hosting BaseActivity.
 */
public class BaseFragment extends Fragment {

    public void showLoading() {
        // instanceof is false for a null activity, so a network callback arriving after the
        // fragment is detached does nothing instead of throwing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }
}
