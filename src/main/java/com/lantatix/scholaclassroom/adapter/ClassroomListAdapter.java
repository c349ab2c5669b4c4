/*
 * Lists class videos as rows with a title, subject, date and thumbnail, and passes a tapped row's
 * item to the caller. Each bind reads one entry by position, fills the three texts, builds a
 * thumbnail address from the entry's video id, and lets Glide load it into the row's image.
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

import com.bumptech.glide.Glide;
import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.retrofit_response.VideoList;

import java.util.List;

public class ClassroomListAdapter extends RecyclerView.Adapter<ClassroomListAdapter.ViewHolder> {

    List<VideoList.Latest> list;
    ItemClickListener itemClickListener;
    Context context;


    public ClassroomListAdapter(Context context, List<VideoList.Latest> list, ItemClickListener listener) {
        this.context=context;
        this.list=list;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.classroom_list_items,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoList.Latest classRoomList = list.get(position);
        holder.class_title.setText(list.get(position).getTitle());
        // The description text view shows the subject, not a separate description.
        holder.class_desc.setText(list.get(position).getSubject());
        holder.class_date.setText(list.get(position).getDate());
        String youtubeVideoUrl = "https://img.youtube.com/vi/"+list.get(position).getVideoUrl()+"/0.jpg";
        // Glide loads the image asynchronously into the row's ImageView, so the thumbnail may
        // appear after the text does.
        Glide.with(context).load(youtubeVideoUrl).into(holder.class_img);

        // The whole row is clickable, and the listener gets the entry captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,classRoomList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView class_title, class_desc, class_date;
        ImageView class_img;

        public ViewHolder(@NonNull View view) {
            super(view);
            class_title = view.findViewById(R.id.classroom_title);
            class_desc = view.findViewById(R.id.classroom_desc);
            class_date = view.findViewById(R.id.class_date);
            class_img = view.findViewById(R.id.classroom_Img);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, VideoList.Latest item);
    }
}
