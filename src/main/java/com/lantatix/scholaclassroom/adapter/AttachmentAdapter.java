/*
 * Shows a list of attachments as numbered rows, each with a name and a tappable image that reports
 * back to the caller. RecyclerView inflates one row layout per holder, then binds each row by
 * position from the list given to the constructor. That list is held by reference, so changes to
 * it appear only after the owner notifies the adapter.
 */
package com.lantatix.scholaclassroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.retrofit_response.Attachment;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder>{

    List<Attachment> list;
    ItemClickListener itemClickListener;
    Context context;

    public AttachmentAdapter(Context context, List<Attachment> list, ItemClickListener listener) {
        this.context=context;
        this.list=list;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_list_items,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Attachment attachment = list.get(position);
        // Numbering is one-based: position 0 shows "1." and position 4 shows "5.".
        holder.attach_sno.setText(String.valueOf(position+1)+".");
        holder.attach_name.setText(list.get(position).getName());
        // Only the image is clickable, not the whole row. The listener gets the tapped view and
        // the attachment captured at this bind, so a recycled row reports whatever it was last
        // bound to.
        holder.attach_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to the constructor is called directly, so it must be
                // non-null for taps on the image to work.
                itemClickListener.onItemClick(v,attachment);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView attach_sno,attach_name;
        ImageView attach_img;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            attach_sno = itemView.findViewById(R.id.attach_sno);
            attach_name = itemView.findViewById(R.id.attach_name);
            attach_img = itemView.findViewById(R.id.attach_img);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, Attachment item);


    }

}
