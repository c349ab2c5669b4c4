/*
 * Lists SwitchChild records as rows with name, class, division, admission number and a circular
 * photo, and reports a tapped row's record to the ItemClickListener given to the constructor. The
 * photo arrives as base64 text that is turned into a data URI and loaded by Glide as a bitmap.
 * When there is no photo, the row's image is cleared and shows a placeholder colour instead.
 */
package com.lantatix.scholaclassroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit_response.SwitchChild;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SwitchChildAdapter extends RecyclerView.Adapter<SwitchChildAdapter.ViewHolder> {


    Context context;
    /**
     * Stored as passed, not copied, so getItemCount and binding always reflect the caller's list.
     */
    List<SwitchChild> list;
    ItemClickListener itemClickListener;

    public SwitchChildAdapter(Context context, List<SwitchChild> list, ItemClickListener itemClickListener) {
        this.context = context;
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public SwitchChildAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_child_list_items, parent, false);
        return new SwitchChildAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SwitchChildAdapter.ViewHolder holder, int position) {
        // Final so the click listener below sends this row's record, not one bound later to the
        // recycled holder.
        final SwitchChild child = list.get(position);

        holder.child_name.setText(list.get(position).getName());
        // Labels are prefixed in code, so the row layout's views hold only the text set here, in
        // English rather than from string resources.
        holder.child_class.setText("Class : "+list.get(position).getClass_());
        holder.child_division.setText("Division : "+list.get(position).getDiv());
        holder.child_adm_no.setText("Admisssion : "+list.get(position).getAdmissionNo());
        // The JPEG data URI header is prepended to the raw photo text so Glide can load it from
        // memory; the string is built before the null check but only used when a photo is present.
        String baseimage = "data:image/jpg;base64,";
        String image = baseimage+list.get(position).getPhoto();


        // Glide is called only when the photo is non-null and non-empty. Otherwise the view goes
        // back to the placeholder, so a recycled row shows no other child's photo.
        if(!new GlobalValues(context).isNullOrEmpty(list.get(position).getPhoto()))
        Glide.with(context).asBitmap().load(image).into(holder.child_img);
        else {
            Glide.with(context).clear(holder.child_img);
            // A colour resource set as the image gives the circle a flat placeholder fill.
            holder.child_img.setImageResource(R.color.placeholder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,child);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ItemClickListener{
        public void onItemClick(View view,SwitchChild child);
    }



    //ViewHolder Class Starts
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView child_name,child_class,child_division,child_adm_no;
        /**
         * CircleImageView from the hdodenhof library crops the loaded photo to a circle.
         */
        CircleImageView child_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            child_name = itemView.findViewById(R.id.child_name);
            child_class = itemView.findViewById(R.id.child_class);
            child_division = itemView.findViewById(R.id.child_division);
            child_adm_no = itemView.findViewById(R.id.child_adm_no);
            child_img = itemView.findViewById(R.id.child_Img);
        }

    }
    //ViewHolder Class Ends
}
