/*
 * Lets the user pick unpaid fee installments to pay. Each row shows the term, amount and paid
 * value. Paid installments show a status label, and all others show a checkbox instead. Ticking or
 * unticking rewrites the installment's status in the caller's own list and sends that whole list
 * back, so the caller can recount the selection from the statuses alone.
 */
package com.lantatix.scholaclassroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit_response.Fee;

import java.util.List;

public class PaymentGateAdapter extends RecyclerView.Adapter<PaymentGateAdapter.ViewHolder> {

    Context context;
    List<Fee.Installment> list;
    ItemCheckListener itemCheckListener;

    public PaymentGateAdapter(Context context, List<Fee.Installment> list, ItemCheckListener listener) {
        this.context = context;
        this.list = list;
        this.itemCheckListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_gate_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Fee.Installment inst = list.get(position);
        holder.term.setText(list.get(position).getInstallmentName());
        holder.amount.setText(String.valueOf(new GlobalValues(context).decimalFormat().format(list.get(position).getAmount())));
        holder.paid.setText(String.valueOf(new GlobalValues(context).decimalFormat().format(list.get(position).getPaid())));

        // Only "Paid" hides the checkbox. "Selected" and "Unpaid" both keep it visible, so a
        // picked installment can be unpicked. These status strings are shared with the caller and
        // must match exactly.
        if(list.get(position).getStatus().equals("Paid")){
            holder.checkBox.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
            holder.paid.setTextColor(context.getResources().getColor(R.color.isPresent));
        }else{
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
            holder.paid.setTextColor(context.getResources().getColor(R.color.isAbsent));
        }
        // A recycled row keeps the box of the row it showed before: the listener goes first, then
        // the box is ticked only for an installment picked to pay.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Without clearing the listener first, setChecked would fire the listener left from the
        // previous binding and rewrite the status of an installment this holder no longer shows.
        holder.checkBox.setChecked(inst.getStatus().equals("Selected"));
        // Checking the box writes "Selected" into the shared list item, and unchecking writes
        // "Unpaid". The caller gets the whole list so it can read every current status.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Example: with statuses Paid, Unpaid, Unpaid, ticking the second row leaves
                    // Paid, Selected, Unpaid, and the listener receives that list. Unticking
                    // writes "Unpaid", whatever non-paid status the installment had before.
                    inst.setStatus("Selected");
                    itemCheckListener.onItemClick(buttonView, list);
                }else{
                    inst.setStatus("Unpaid");
                    itemCheckListener.onItemClick(buttonView, list);
                }


            }
        });
    }

    private void sum() {

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView term;
        TextView amount;
        TextView paid;
        CheckBox checkBox;
        TextView status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            term = itemView.findViewById(R.id.txt_term);
            amount = itemView.findViewById(R.id.txt_amount);
            paid = itemView.findViewById(R.id.txt_paid);
            checkBox = itemView.findViewById(R.id.chk_pay);
            status = itemView.findViewById(R.id.txt_status);
        }
    }

    /**
     * Despite its name, onItemClick fires on check changes, and its second argument is the full
     * installment list rather than one item.
     */
    public interface ItemCheckListener {
        void onItemClick(View view, List<Fee.Installment> item);
    }
}
