/*
 * Renders a user's bid history, one ItemBid per item_bid_history_main row. Each bind builds a
 * title from the game name, a readable game-type label and the upper-cased play type, merges the
 * open and close panna values with the digit into one displayed bet, and styles the row by status
 * code: "0" waiting, "1" won, "2" lost, anything else hides the status area. Game-type labels come
 * from getGameName, tried first on extra_type and then on gametype.
 */
package com.fenvera.games.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.models.ItemBid;

import java.util.ArrayList;

public class AdapterMyBids extends RecyclerView.Adapter<AdapterMyBids.MyViewHolder> {

    ArrayList<ItemBid> mList;
    Context ctx;

    public AdapterMyBids(ArrayList<ItemBid> mList, Context ctx) {
        this.mList = mList;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bid_history_main, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ItemBid bid = mList.get(position);

        String gameName = bid.getName() != null ? bid.getName() : "";
        String extraType = bid.getExtra_type() != null ? bid.getExtra_type() : "";

        // If extra_type is empty, try to get it from gametype
        String gameTypeName = getGameName(extraType);
        // extra_type wins whenever it is non-empty, because getGameName returns "" only for null
        // or empty input; just then is gametype used.
        if (gameTypeName.isEmpty()) {
            gameTypeName = getGameName(bid.getGametype());
        }

        String playType = bid.getPlay_type() != null ? bid.getPlay_type().toUpperCase() : "";

        // Example: name "Morning", extra_type "jodi_digit", play_type "open" gives "Morning | Jodi
        // (OPEN)"; the separator appears only when a name precedes the type label.
        StringBuilder title = new StringBuilder();
        if (!gameName.isEmpty())
            title.append(gameName);
        if (!gameTypeName.isEmpty()) {
            if (title.length() > 0)
                title.append(" | ");
            title.append(gameTypeName);
        }
        if (!playType.isEmpty()) {
            title.append(" (").append(playType).append(")");
        }

        holder.tvTitle.setText(title.toString());
        holder.tvPlayOn.setText(Util.getFormattedDate(bid.getInserted_at()));
        holder.tvPlayFor.setText(Util.convertDateFormat(bid.getBid_date(), "yyyy-MM-dd"));
        holder.tvBidId.setVisibility(View.GONE);

        String digit = bid.getDigit();
        String open_pana = bid.getOpen_pana();
        String close_pana = bid.getClose_pana();

        // Empty panna strings become "0", so the checks below only need to test for "0".
        if (open_pana.equalsIgnoreCase("")) {
            open_pana = "0";
        }
        if (close_pana.equalsIgnoreCase("")) {
            close_pana = "0";
        }

        // Both pannas set shows "open - close" and drops the digit; one set puts it on its own
        // side of the digit, e.g. open "128", close "0", digit "1" gives "128 - 1"; both "0"
        // leaves the digit alone.
        if (open_pana.trim().length() != 0 || close_pana.trim().length() != 0) {
            if (!open_pana.equalsIgnoreCase("0") && !close_pana.equalsIgnoreCase("0")) {
                digit = open_pana + " - " + close_pana;
            } else {
                if (!open_pana.equalsIgnoreCase("0") && close_pana.equalsIgnoreCase("0")) {
                    digit = open_pana + " - " + digit;
                } else if (open_pana.equalsIgnoreCase("0") && !close_pana.equalsIgnoreCase("0")) {
                    digit = digit + " - " + close_pana;
                }
            }
        }

        holder.tvDigit.setText(digit);

        // Dynamic color for Red Jodi games
        boolean isRedJodi = extraType.equals("red_jodi") || extraType.equals("red_family_jodi");
        // Black is set explicitly for other types because a recycled row may still carry red.
        holder.tvDigit.setTextColor(Color.parseColor(isRedJodi ? "#CC0000" : "#000000"));

        holder.tvPoints.setText("₹ " + bid.getPoints());
        holder.tvBidTime.setText(Util.getBidTime(bid.getInserted_at()));

        // Status Logic
        String status = bid.getStatus();
        // Looks for a CardView as the row's first child; if there is none, the background
        // colouring is skipped and only the icon and text change.
        CardView bidCard = null;
        if (holder.itemView instanceof ViewGroup) {
            View child = ((ViewGroup) holder.itemView).getChildAt(0);
            if (child instanceof CardView) {
                bidCard = (CardView) child;
            }
        }

        if (status.equalsIgnoreCase("0")) {
            holder.viewBidStatus.setVisibility(View.VISIBLE);
            holder.imgWonStatus.setImageResource(R.drawable.ic_wait_emoji);
            holder.tvWonStatus.setText("Waiting for result");
            if (bidCard != null)
                bidCard.setCardBackgroundColor(Color.WHITE);
        } else if (status.equalsIgnoreCase("1")) {
            holder.viewBidStatus.setVisibility(View.VISIBLE);
            holder.imgWonStatus.setImageResource(R.drawable.ic_emoji_won);
            holder.tvWonStatus.setText("You Won");
            if (bidCard != null)
                bidCard.setCardBackgroundColor(Color.parseColor("#FFF8E1")); // Soft Gold
            holder.tvTitle.setTextColor(Color.WHITE);
        } else if (status.equalsIgnoreCase("2")) {
            holder.viewBidStatus.setVisibility(View.VISIBLE);
            holder.imgWonStatus.setImageResource(R.drawable.emoji_loose);
            holder.tvWonStatus.setText("Better Luck Next Time");
            if (bidCard != null)
                bidCard.setCardBackgroundColor(Color.parseColor("#FFEBEE")); // Soft Red
            holder.tvTitle.setTextColor(Color.WHITE);
        } else {
            holder.viewBidStatus.setVisibility(View.GONE);
            if (bidCard != null)
                bidCard.setCardBackgroundColor(Color.WHITE);
            holder.tvTitle.setTextColor(Color.WHITE);
        }
    }

    /**
     * Maps known type codes to labels and formats any other code by replacing underscores and
     * upper-casing, e.g. "odd_even" becomes "ODD EVEN"; null or empty gives "", which the caller
     * treats as its signal to try gametype.
     */
    private String getGameName(String type) {
        if (type == null || type.isEmpty())
            return "";
        switch (type) {
            case "single_digit":
                return "Single Digit";
            case "jodi_digit":
                return "Jodi";
            case "single_panna":
                return "Single Panna";
            case "double_panna":
                return "Double Panna";
            case "tripple_panna":
                return "Triple Panna";
            case "half_sangam":
                return "Half Sangam";
            case "full_sangam":
                return "Full Sangam";
            case "sp_motar":
                return "SP Motor";
            case "dp_motar":
                return "DP Motor";
            case "group_jodi":
                return "Group Jodi";
            case "cycle_patti":
                return "Cycle Patti";
            case "panna_family":
                return "Panna Family";
            case "red_jodi":
                return "Red Jodi";
            case "red_family_jodi":
                return "Red Family Jodi";
            default:
                // Try to format other types by replacing underscores
                return type.replace("_", " ").toUpperCase();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvPlayOn, tvPlayFor, tvBidId, tvDigit, tvPoints, tvBidTime, tvWonStatus;
        public ImageView imgWonStatus;
        public View viewBidStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBidStatus = itemView.findViewById(R.id.viewBidStatus);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPlayOn = itemView.findViewById(R.id.tvPlayOn);
            tvPlayFor = itemView.findViewById(R.id.tvPlayFor);
            tvBidId = itemView.findViewById(R.id.tvBidId);
            tvDigit = itemView.findViewById(R.id.tvDigit);
            tvPoints = itemView.findViewById(R.id.tvPoints);
            tvBidTime = itemView.findViewById(R.id.tvBidTime);
            tvWonStatus = itemView.findViewById(R.id.tvWonStatus);
            imgWonStatus = itemView.findViewById(R.id.imgWonStatus);
        }
    }
}
