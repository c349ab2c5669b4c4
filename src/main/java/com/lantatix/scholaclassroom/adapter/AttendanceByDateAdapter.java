/*
 * Lists one day's attendance, one row per hour, with the hour name, the subject and a
 * present/absent badge. Rows are bound by position from the list passed in, and the context is
 * kept to look up the badge colours.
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
import com.lantatix.scholaclassroom.retrofit_response.AttendanceByDate;

import java.util.List;

public class AttendanceByDateAdapter extends RecyclerView.Adapter<AttendanceByDateAdapter.ViewHolder> {
    Context context;
            List<AttendanceByDate> list;

        public AttendanceByDateAdapter(Context context , List<AttendanceByDate> list){
            this.context = context;
            this.list = list;

        }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_date_list_items,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AttendanceByDate attendanceByDate = list.get(position);
        holder.hour.setText(list.get(position).getHourName());
        holder.subject.setText(list.get(position).getSubjectName());
        // Each branch sets both the text and the colour. A recycled row could otherwise keep the
        // previous row's label or colour.
        if(list.get(position).getIsPresent()){
            holder.status.setText("Present");
            // The colours come from the isPresent and isAbsent colour resources, so the palette
            // can change without touching this code.
            holder.status.setBackgroundColor(context.getResources().getColor(R.color.isPresent));
        }else{
            holder.status.setText("Absent");
            holder.status.setBackgroundColor(context.getResources().getColor(R.color.isAbsent));
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
            TextView hour;
            TextView subject;
            /**
             * The status is a Button used only as a coloured label; no click listener is attached
             * to it here.
             */
            Button status;
        public ViewHolder(@NonNull View view) {
            super(view);
            hour= view.findViewById(R.id.hour);
            subject= view.findViewById(R.id.subject);
            status = view.findViewById(R.id.status);


        }

    }



}
