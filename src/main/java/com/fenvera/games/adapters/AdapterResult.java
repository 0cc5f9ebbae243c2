/*
 * Adapts a list of Game into item_result rows showing name, open time, close time and answer. Each
 * holder looks up its four text views once in its constructor, so onBindViewHolder only sets the
 * text for the game at the given position.
 */
package com.fenvera.games.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;
import com.fenvera.games.models.Game;

import java.util.ArrayList;

/**
 * One row per game result: name, open and close times and the answer.
 */
public class AdapterResult extends RecyclerView.Adapter<AdapterResult.MyViewHolder> {

    /**
     * Held by reference, not copied: whoever changes this list must call a notify method for the
     * rows to follow.
     */
    ArrayList<Game> mList;
    Context ctx;

    public AdapterResult(ArrayList<Game> mList, Context ctx) {
        this.mList = mList;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the row layout params from the parent.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Game g = mList.get(position);
        holder.tvTitle.setText(g.getName());
        holder.tvOpenTime.setText(g.getTime());
        holder.tvCloseTime.setText(g.getClose_time());
        holder.tvResult.setText(g.getAnswer());
    }

    @Override
    public int getItemCount() {
        // The count tracks the list's current size, so an empty list shows no rows.
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvOpenTime, tvCloseTime, tvResult;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvOpenTime = itemView.findViewById(R.id.tvOpenTime);
            tvCloseTime = itemView.findViewById(R.id.tvCloseTime);
            tvResult = itemView.findViewById(R.id.tvResult);
        }
    }
}
