/*
 * Shows a list of Fee.PaymentHistory records in a RecyclerView, one inflated
 * fee_payment_list_items row per record with its date, invoice number, formatted amount and
 * payment mode. The adapter keeps the caller's list by reference, so getItemCount and
 * onBindViewHolder read its current contents, and each row's tap is handed to the
 * ItemClickListener given to the constructor together with that row's record.
 */
package com.lantatix.scholaclassroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit_response.Fee;

import java.util.List;

public class PaymentListAdapter extends RecyclerView.Adapter<PaymentListAdapter.ViewHolder> {


    Context context;
    /**
     * Stored as passed, not copied; the caller must notify the adapter after changing it before
     * the rows redraw.
     */
    List<Fee.PaymentHistory> list;
    ItemClickListener itemClickListener;

    public PaymentListAdapter(Context context, List<Fee.PaymentHistory> list, ItemClickListener itemClickListener) {
        this.context = context;
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fee_payment_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured as final so the anonymous listener below can hand this exact record on; each
        // bind replaces the listener on a recycled row.
        final Fee.PaymentHistory payment = list.get(position);

        holder.date.setText(list.get(position).getDate());
        holder.inv_no.setText(list.get(position).getInvoiceNo());
        // The amount is formatted with the formatter from GlobalValues.decimalFormat(), and a new
        // GlobalValues is built with the adapter's context on every bind.
        holder.amount.setText(String.valueOf(new GlobalValues(context).decimalFormat().format(list.get(position).getAmount())));
        holder.cash_type.setText(list.get(position).getPaymentMode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,payment);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callback given to the constructor, called once per tap with the tapped row view and the
     * record bound to it.
     */
    public interface ItemClickListener{
        public void onItemClick(View view, Fee.PaymentHistory feeItem);
    }



    //ViewHolder Class Starts
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView date,inv_no,amount;
        /**
         * The payment mode is shown on a Button rather than a TextView, matching btnCashType in
         * the row layout.
         */
        Button cash_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            inv_no = itemView.findViewById(R.id.inv_no);
            amount = itemView.findViewById(R.id.amount);
            cash_type = itemView.findViewById(R.id.btnCashType);
        }

    }
    //ViewHolder Class Ends
}
