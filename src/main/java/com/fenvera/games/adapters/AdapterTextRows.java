/*
 * Binds rows of three strings to item_text_row: cell 0 to the title, cell 1 to the subtitle and
 * cell 2 to the value. The adapter keeps the caller's list itself, so callers change that list's
 * contents and then notify.
 */
package com.fenvera.games.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;

import java.util.ArrayList;

/**
 * Plain rows for the simple lists (winners, rates, notices, passbook, chat, notifications): each
 * row is {title, subtitle, value}.
 */
public class AdapterTextRows extends RecyclerView.Adapter<AdapterTextRows.MyViewHolder> {

    /**
     * Each array needs at least three elements; a shorter one throws
     * ArrayIndexOutOfBoundsException when its row binds, and any elements past the third are
     * ignored.
     */
    ArrayList<String[]> mList;

    public AdapterTextRows(ArrayList<String[]> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot stays false since RecyclerView attaches the row view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String[] row = mList.get(position);
        holder.tvTitle.setText(row[0]);
        holder.tvSubtitle.setText(row[1]);
        holder.tvValue.setText(row[2]);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSubtitle, tvValue;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}
