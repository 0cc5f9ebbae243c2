/*
 * Binds each Game into an item_game_new row with its name, open and close times and result, and
 * decides from the result string whether the market is still open. That decision sets the status
 * text and colour, the play label wording, and whether tapping the play button starts
 * SelectGameActivity with the Game as the "game" extra. Util.isBetActive then shows or hides the
 * play controls on every row, whatever that decision was.
 */
package com.fenvera.games.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.activities.SelectGameActivity;
import com.fenvera.games.models.Game;

import java.util.ArrayList;

public class AdapterGames extends RecyclerView.Adapter<AdapterGames.MyViewHolder> {

    ArrayList<Game> mList;
    Context ctx;

    public AdapterGames(ArrayList<Game> mList, Context ctx) {
        this.mList = mList;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        Game g = mList.get(position);
        holder.tvTitle.setText(g.getName());
        holder.tvOpenTime.setText(g.getTime());
        holder.tvCloseTime.setText(g.getClose_time());

        String answer = g.getAnswer();
        // Null, empty and the two all-mask placeholders count as no result; a partly revealed
        // value such as "123-4*-***" still counts as one.
        boolean hasResult = (answer != null && !answer.isEmpty() && !answer.equals("****-**-***") && !answer.equals("***-**-***"));
        // Check if it's actually a full result (doesn't contain * and has correct format)
        boolean isFullResult = hasResult && (answer.split("-").length >= 3) && !answer.contains("*");
        // Only a complete result closes the row: "123-45-678" has three dash parts and no '*', so
        // it is closed, while "123-4*-***" stays open and is displayed as it is.
        boolean isOpenGame = !isFullResult;

        if (isOpenGame) {
            holder.tvBettingStatus.setText("Market");
            holder.tvBettingStatus.setTextColor(Color.parseColor("#2E7D32")); // Green
        } else {
            holder.tvBettingStatus.setText("Closed for\nToday");
            holder.tvBettingStatus.setTextColor(Color.parseColor("#CC0000")); // Red
        }

        if (hasResult) {
            holder.tvResult.setText(answer);
        } else {
            // Without a usable result the three-star mask is shown, so the four-star placeholder
            // also displays in this form.
            holder.tvResult.setText("***-**-***");
        }
        holder.tvResult.setTextColor(Color.parseColor("#000000")); // Always black

        // tvPlayLabel may be missing from the layout, so every use of it is null-guarded.
        if (holder.tvPlayLabel != null) {
            if (isOpenGame) {
                holder.tvPlayLabel.setText("Play Game");
            } else {
                holder.tvPlayLabel.setText("Stop Game");
            }
        }

        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind, so a recycled row never keeps an earlier
                // open row's action; closed rows get a listener that ignores the tap.
                if (isOpenGame) {
                    Game g = mList.get(position);
                    Intent i = new Intent(ctx, SelectGameActivity.class);
                    i.putExtra("game", g);
                    ctx.startActivity(i);
                }
            }
        });

        // Handle Bet Status visibility
        if (Util.isBetActive(ctx)) {
            holder.viewPlayBtn.setVisibility(View.VISIBLE);
            holder.tvBettingStatus.setVisibility(View.VISIBLE);
            if (holder.tvPlayLabel != null)
                holder.tvPlayLabel.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden controls leave no gap in the row.
            holder.viewPlayBtn.setVisibility(View.GONE);
            holder.tvBettingStatus.setVisibility(View.GONE);
            if (holder.tvPlayLabel != null)
                holder.tvPlayLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvOpenTime, tvCloseTime, tvBettingStatus, tvResult;
        public ImageView btnPlay;
        public View viewPlayBtn;
        public TextView tvPlayLabel;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvOpenTime = itemView.findViewById(R.id.tvOpenTime);
            tvCloseTime = itemView.findViewById(R.id.tvCloseTime);
            tvBettingStatus = itemView.findViewById(R.id.tvBettingStatus);
            tvResult = itemView.findViewById(R.id.tvResult);
            btnPlay = itemView.findViewById(R.id.btnPlay);
            viewPlayBtn = itemView.findViewById(R.id.viewPlayBtn);
            tvPlayLabel = itemView.findViewById(R.id.tvPlayLabel);
        }
    }
}
