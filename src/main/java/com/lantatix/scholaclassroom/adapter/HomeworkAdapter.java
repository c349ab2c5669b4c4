/*
 * Lists homework assignments. Each row shows the date, topic, description, due date and subject,
 * with download, upload and view buttons. All three buttons report to one caller-supplied listener
 * with a one-letter code naming the button pressed, so the caller decides what each action does.
 * Button visibility and tint follow each item's file path, submitted flag and checked-by-teacher
 * flag.
 */
package com.lantatix.scholaclassroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.retrofit_response.Homework;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.MyViewHolder> {

    List<Homework> data;
    Context context;
    ItemClickListener listener;

    /**
     * This constructor sets no fields, so the list, context and listener stay null. Binding and
     * counting rely on the three-argument constructor.
     */
    public HomeworkAdapter() {


    }

    public HomeworkAdapter(Context context, List<Homework> data, ItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_list_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        Homework item = data.get(position);
        holder.textViewDate.setText(item.getDate());
        holder.textViewHeader.setText(item.getTopicHeader());
        holder.textViewDesc.setText(item.getDescription());
        // The due date is shown after a fixed "Submit on: " label.
        holder.textViewSubmit_date.setText("Submit on: " + item.getSubmitDate());
        holder.textViewLanguage.setText(item.getSubject());


        // The download button appears only when the item has a file path; an empty string hides
        // it. getFilePath must not return null, because equals is called on its result.
        if (item.getFilePath().equals("")) {
            holder.materialButtonDownload.setVisibility(View.GONE);
        } else {

            holder.materialButtonDownload.setVisibility(View.VISIBLE);

        }

        // The view button appears only once the homework has been submitted.
        if (item.getSubmitted()) {
            holder.materialButtonView.setVisibility(View.VISIBLE);
        } else {
            holder.materialButtonView.setVisibility(View.GONE);
        }

        // The tint is green when the teacher has checked the work, red otherwise. It is set even
        // while the button is hidden, so a recycled holder never keeps an earlier row's tint.
        if (item.getCheckedByTeacher()) {
            holder.materialButtonView.setBackgroundTintList(context.getResources().getColorStateList(R.color.green));

        } else {
            holder.materialButtonView.setBackgroundTintList(context.getResources().getColorStateList(R.color.red));
        }


        // The codes are "D" for download, "V" for view and "U" for upload. Listeners branch on
        // these exact strings, so changing a letter means changing every listener.
        holder.materialButtonDownload.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                listener.onItemClick(v, item, "D");
            }
        });
        holder.materialButtonView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                listener.onItemClick(v, item, "V");
            }
        });
        // The upload button has no visibility rule in binding, so it stays as the layout defines
        // it on every row.
        holder.materialButtonUpload.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                listener.onItemClick(v, item, "U");
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public interface ItemClickListener {
        void onItemClick(View view, Homework item, String btn);


    }

    /**
     * The holder is static, so it keeps no reference to the adapter. Its view fields are public so
     * binding can fill them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewLanguage, textViewTeacher, textViewDate, textViewDay, textViewHeader, textViewDesc, textViewSubmit_date;
        public MaterialButton materialButtonDownload, materialButtonUpload, materialButtonView;

        public MyViewHolder(View view) {
            super(view);
            textViewLanguage = view.findViewById(R.id.textViewLanguage);
            textViewTeacher = view.findViewById(R.id.textViewTeacher);
            textViewDate = view.findViewById(R.id.textViewDate);
            textViewDay = view.findViewById(R.id.textViewDay);
            textViewHeader = view.findViewById(R.id.textViewHeader);
            textViewDesc = view.findViewById(R.id.textViewDesc);
            textViewSubmit_date = view.findViewById(R.id.textViewSubmit_date);
            materialButtonDownload = view.findViewById(R.id.btn_downlod);
            materialButtonUpload = view.findViewById(R.id.btn_upload);
            materialButtonView = view.findViewById(R.id.btn_view);


        }
    }

}
