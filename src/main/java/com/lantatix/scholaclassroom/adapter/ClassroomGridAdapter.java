/*
 * Shows subjects as a grid of coloured cards, each with a name, an icon from the app's assets, and
 * a blinking badge when the subject is flagged new. The list and listener come in through the
 * constructor. Each bind reads one subject by position, colours its card from a resource array,
 * loads the icon with Glide, and wires a click on the whole card that hands the subject to the
 * listener.
 */
package com.lantatix.scholaclassroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit_response.Subjects;
import com.google.android.material.button.MaterialButton;

import java.util.List;
import java.util.Random;

public class ClassroomGridAdapter extends RecyclerView.Adapter<ClassroomGridAdapter.ViewHolder> {

    List<Subjects.Subject> list;
    ItemClickListener itemClickListener;
    Context context;



    public ClassroomGridAdapter(Context context, List<Subjects.Subject> list, ItemClickListener listener) {
        this.context=context;
        this.list=list;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.classroom_grid_items,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Colours are picked by position, not at random, and start over past the end of
        // R.array.colors. Each entry must be a string Color.parseColor accepts.
        String[] mColors = context.getResources().getStringArray(R.array.colors);
        Subjects.Subject subject = list.get(position);
        holder.subject_name.setText(list.get(position).getSubject());
        // With a five-entry array, positions 0 to 4 use entries 0 to 4, position 5 wraps to entry
        // 0, and position 7 to entry 2.
        holder.bkg.setCardBackgroundColor(Color.parseColor(mColors[position % mColors.length]));

        // When the image name is null or empty, the icon falls back to english.png in the assets
        // img folder. Otherwise the name is appended to that same folder path, so it must be a
        // file name relative to assets/img.
        if (new GlobalValues(context).isNullOrEmpty(list.get(position).getImage())) {
            String drawablePath = "file:///android_asset/img/english.png";
            Glide.with(context).load(drawablePath).into(holder.subject_icon);
        } else {
            String drawablePath = "file:///android_asset/img/" + list.get(position).getImage();
            Glide.with(context).load(drawablePath).into(holder.subject_icon);
        }

        // The badge fades from invisible to fully opaque, then reverses, repeating without end,
        // which makes it blink. A new animation object is built on every bind.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(800); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);


        // Visibility is set in both branches because holders are recycled. Without that, a row
        // last used for a new subject would keep showing its badge.
        if(subject.getNew()){
            holder.btn_new.setVisibility(View.VISIBLE);
            holder.btn_new.startAnimation(anim);
        }else{
            holder.btn_new.setVisibility(View.GONE);
        }


        // The whole card is clickable, and the listener receives the subject captured at this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,subject);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView subject_name, subject_desc;
        ImageView subject_icon;
        MaterialButton btn_new;
        CardView bkg;

        public ViewHolder(@NonNull View view) {
            super(view);
            subject_name = view.findViewById(R.id.textView_subject_name);
            subject_desc = view.findViewById(R.id.textView_subjcet_desc);
            subject_icon = view.findViewById(R.id.imageView_subject);
            btn_new = view.findViewById(R.id.btn_new);
            bkg = view.findViewById(R.id.cardView_Bkg);

        }
    }

    /**
     * Builds a fully opaque colour whose red, green and blue channels are each drawn from 0 to
     * 255.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }



    public interface ItemClickListener {
        void onItemClick(View view, Subjects.Subject item);
    }
}
