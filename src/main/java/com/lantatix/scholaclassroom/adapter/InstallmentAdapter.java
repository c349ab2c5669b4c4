/*
 * Shows fee installments as rows of name, amount, paid and balance, with the paid figure coloured
 * by status, and hands a tapped installment to the caller. Each bind reads one installment by
 * position and formats each money value with the decimal format from GlobalValues.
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

public class InstallmentAdapter extends RecyclerView.Adapter<InstallmentAdapter.ViewHolder> {

    Context context;
    List<Fee.Installment> list;
    ItemClickListener itemClickListener;

    public InstallmentAdapter(Context context, List<Fee.Installment> list, ItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.installment_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Fee.Installment inst = list.get(position);
        // The view named date shows the installment name.
        holder.date.setText(list.get(position).getInstallmentName());
        // A new GlobalValues is created for each value, and its decimal format sets the digits and
        // separators shown.
        holder.amount.setText(String.valueOf(new GlobalValues(context).decimalFormat().format(list.get(position).getAmount())));
        holder.paid.setText(String.valueOf(new GlobalValues(context).decimalFormat().format(list.get(position).getPaid())));
        // Balance is derived, not read: amount minus paid. For example, amount 5000 and paid 1500
        // shows 3500 formatted, and an overpayment gives a negative balance.
        holder.balance.setText(String.valueOf(new GlobalValues(context).decimalFormat().format(list.get(position).getAmount() - list.get(position).getPaid())));

        // Only the exact status "Paid" gets the isPresent colour; any other value, including a
        // different letter case, gets isAbsent. getStatus must not return null.
        if(list.get(position).getStatus().equals("Paid")){
            holder.paid.setBackgroundColor(context.getResources().getColor(R.color.isPresent));
        }else{
            holder.paid.setBackgroundColor(context.getResources().getColor(R.color.isAbsent));
        }
        // The whole row is clickable, and the listener gets the installment captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, inst);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView amount;
        Button paid;
        TextView balance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            amount = itemView.findViewById(R.id.amount);
            paid = itemView.findViewById(R.id.btnPaid);
            balance = itemView.findViewById(R.id.balance);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, Fee.Installment item);
    }
}
