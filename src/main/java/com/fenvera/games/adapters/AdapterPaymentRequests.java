/*
 * Binds each PaymentRequest to a list_item_payment_request row, putting the same adapter-wide
 * title into every row's id field and mapping the status text to one of three badge styles. The
 * list can be swapped wholesale through filterList or updateData.
 */
package com.fenvera.games.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.R;
import com.fenvera.games.models.PaymentRequest;

import java.util.ArrayList;

/**
 * Lists withdraw (or, with a row title, fund) requests with amount, date, remarks and a coloured
 * status badge.
 */
public class AdapterPaymentRequests extends RecyclerView.Adapter<AdapterPaymentRequests.MyViewHolder> {

    ArrayList<PaymentRequest> mList;
    Context ctx;
    /**
     * The three-argument constructor overrides this default, and the value is shown unchanged on
     * every row in place of any per-item id.
     */
    String title = "Withdraw Request";

    public AdapterPaymentRequests(ArrayList<PaymentRequest> mList, Context ctx) {
        this.mList = mList;
        this.ctx = ctx;
    }

    public AdapterPaymentRequests(ArrayList<PaymentRequest> mList, Context ctx, String title) {
        this(mList, ctx);
        this.title = title;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_payment_request, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PaymentRequest item = mList.get(position);
        holder.tvId.setText(title);
        holder.tvDate.setText(item.getInserted_at());
        holder.tvAmount.setText("₹ " + item.getAmount());
        holder.tvAdminRemarks.setText(item.getAdmin_log());
        holder.tvRemarks.setText(item.getRemarks());

        // Status badge styling
        String status = item.getStatus() != null ? item.getStatus().toLowerCase() : "pending";
        if (status.equals("approved")) {
            holder.tvStatus.setText("✓ APPROVED");
            holder.tvStatus.setTextColor(Color.parseColor("#2E7D32"));
            holder.tvStatus.setBackgroundColor(Color.parseColor("#E8F5E9"));
        } else if (status.equals("rejected")) {
            holder.tvStatus.setText("✗ REJECTED");
            holder.tvStatus.setTextColor(Color.parseColor("#C62828"));
            holder.tvStatus.setBackgroundColor(Color.parseColor("#FFEBEE"));
        } else {
            holder.tvStatus.setText("⏳ PENDING");
            holder.tvStatus.setTextColor(Color.parseColor("#E65100"));
            holder.tvStatus.setBackgroundColor(Color.parseColor("#FFF3E0"));
        }
        // These padding values are pixels, not dp, so the badge inset varies with screen density.
        holder.tvStatus.setPadding(16, 4, 16, 4);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the reference rather than copying, so later changes to filteredList appear after
     * the next notify; updateData behaves the same way.
     */
    public void filterList(ArrayList<PaymentRequest> filteredList) {
        mList = filteredList;
        notifyDataSetChanged();
    }

    public void updateData(ArrayList<PaymentRequest> newList) {
        mList = newList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvId, tvDate, tvAmount, tvRemarks, tvAdminRemarks, tvStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvAdminRemarks = itemView.findViewById(R.id.tvAdminRemarks);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvRemarks = itemView.findViewById(R.id.tvRemarks);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvId = itemView.findViewById(R.id.tvId);
        }
    }
}
