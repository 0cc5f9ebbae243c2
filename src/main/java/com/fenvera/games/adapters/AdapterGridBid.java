/*
 * Shows a grid of bid cells mixed with section headers, where each entry of items is a two-string
 * array whose first element "H" marks a header and whose second is the text shown. Amounts typed
 * into item cells live in the parallel amounts array indexed by adapter position, so they survive
 * view recycling, and each edit reports the new sum to the OnTotalChangedListener. Callers read
 * results through getFilledBids, adjust cells with setAmountAt followed by recalcTotal, and clear
 * everything with resetAll.
 */
package com.fenvera.games.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterGridBid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;

    private List<String[]> items;
    /**
     * One slot per entry of items, header positions included; it is sized once in the constructor,
     * so the list's size must stay fixed, since binding indexes this array by the same position.
     */
    private String[] amounts;
    private OnTotalChangedListener listener;

    public interface OnTotalChangedListener {
        void onTotalChanged(int total);
    }

    public AdapterGridBid(List<String[]> items, OnTotalChangedListener listener) {
        this.items = items;
        this.amounts = new String[items.size()];
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any first element other than "H" is bound as an item cell, though getFilledBids returns
        // only entries tagged "I".
        return items.get(position)[0].equals("H") ? VIEW_HEADER : VIEW_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_header, parent, false);
            return new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_bid, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder hh = (HeaderViewHolder) holder;
            hh.tvHeader.setText(items.get(position)[1]);
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder ih = (ItemViewHolder) holder;
            ih.tvDigit.setText(items.get(position)[1]);

            // Remove old watcher first
            ih.etAmount.removeTextChangedListener(ih.watcher);
            // Detaching the previous watcher first stops watchers piling up on a recycled EditText
            // and keeps this setText from firing one, so restoring a stored amount does not
            // trigger a total callback.
            ih.etAmount.setText(amounts[position] != null ? amounts[position] : "");

            // Create a new watcher bound to current holder
            ih.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is read at edit time rather than captured at bind, so the text
                    // lands in the slot of the row this holder shows now; -1 while the holder has
                    // no position fails the range check and is skipped.
                    int pos = ih.getAdapterPosition();
                    if (pos >= 0 && pos < amounts.length) {
                        amounts[pos] = s.toString();
                        if (listener != null)
                            listener.onTotalChanged(getTotal());
                    }
                }
            };
            ih.etAmount.addTextChangedListener(ih.watcher);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sums every slot that parses as an int, skipping null, empty and non-numeric text; for
     * example {"10", null, "abc", "5"} gives 15.
     */
    public int getTotal() {
        int total = 0;
        for (String amt : amounts) {
            if (amt != null && !amt.isEmpty()) {
                try {
                    total += Integer.parseInt(amt);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return total;
    }

    /**
     * Returns {digit text, amount text} pairs, in list order, for "I" entries whose amount parses
     * to a positive int; "0" or "abc" is dropped, and the amount stays as typed, so "050" is
     * returned as "050".
     */
    public List<String[]> getFilledBids() {
        List<String[]> bids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i)[0].equals("I")) {
                if (amounts[i] != null && !amounts[i].isEmpty()) {
                    int pts = 0;
                    try {
                        pts = Integer.parseInt(amounts[i]);
                    } catch (NumberFormatException ignored) {
                    }
                    if (pts > 0) {
                        bids.add(new String[] { items.get(i)[1], amounts[i] });
                    }
                }
            }
        }
        return bids;
    }

    public void resetAll() {
        for (int i = 0; i < amounts.length; i++) {
            amounts[i] = null;
        }
        // Rebinding all rows is what clears the visible EditTexts; that happens with watchers
        // detached, so the listener is told 0 explicitly.
        notifyDataSetChanged();
        if (listener != null)
            listener.onTotalChanged(0);
    }

    public String getAmountAt(int position) {
        if (position >= 0 && position < amounts.length) {
            return amounts[position];
        }
        return null;
    }

    /**
     * Writes without notifying the listener or refreshing the row, so recalcTotal and a notify
     * call are needed for the total and the cell to agree; out-of-range positions are ignored.
     */
    public void setAmountAt(int position, String amount) {
        if (position >= 0 && position < amounts.length) {
            amounts[position] = amount;
        }
    }

    public void recalcTotal() {
        if (listener != null)
            listener.onTotalChanged(getTotal());
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < items.size() && items.get(position)[0].equals("H");
    }

    // ── Header Holder ─────────────────────────────────────────────────────────
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        HeaderViewHolder(View v) {
            super(v);
            tvHeader = v.findViewById(R.id.tvGridHeader);
        }
    }

    // ── Item Holder ───────────────────────────────────────────────────────────
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvDigit;
        EditText etAmount;
        TextWatcher watcher;

        ItemViewHolder(View v) {
            super(v);
            tvDigit = v.findViewById(R.id.tvGridDigit);
            etAmount = v.findViewById(R.id.etGridAmount);
        }
    }
}
