/*
 * Reads all stored notifications from DatabaseHandler once, when the view is built. It turns each
 * row's third cell from a millisecond timestamp into a readable date and lists the rows with
 * AdapterTextRows. Only after the list is set up does it mark them seen and zero the MainActivity
 * badge.
 */
package com.fenvera.games.fragments;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;
import com.fenvera.games.Utils.DatabaseHandler;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.activities.MainActivity;
import com.fenvera.games.adapters.AdapterTextRows;

import java.util.ArrayList;

/**
 * Stored notifications, newest first; opening the list marks them seen and clears the badge.
 */
public class FragNotifications extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        DatabaseHandler db = new DatabaseHandler(getActivity());
        ArrayList<String[]> mList = db.getAllNotifications();
        for (String[] row : mList) {
            // Overwrites the cell in place with a 12-hour date in the device's time zone, for
            // example "0" gives "01-01-1970 12:00 AM" on a UTC device; a non-numeric cell throws
            // NumberFormatException.
            row[2] = DateFormat.format("dd-MM-yyyy hh:mm a", Long.parseLong(row[2])).toString();
        }
        TextView tvEmpty = view.findViewById(R.id.tvEmpty);
        tvEmpty.setText("No notifications");
        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AdapterTextRows(mList));
        db.markAllSeen();
        Util.setupBadge(MainActivity.tvNotifications, 0);
        return view;
    }
}
