/*
 * Shows one student's attendance rows for a single day, starting with today and reloading whenever
 * another date is picked, and opens MonthlyAttendanceActivity from the floating button.
 * onCreateView reads the student id and login token from Session, fills the date labels and calls
 * loadAttendance; the date picker's callback updates the shared calendar and picked fields, then
 * calls loadAttendance with the new year-first date. loadAttendance shows a blocking
 * ProgressDialog, checks connectivity and fetches the list through Retrofit; each handled outcome
 * dismisses the dialog, and results replace the RecyclerView's adapter rather than update an
 * existing one.
 */
package com.lantatix.scholaclassroom.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.scholaclassroom.MonthlyAttendanceActivity;
import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.adapter.AttendanceByDateAdapter;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.AttendanceByDate;
import com.lantatix.scholaclassroom.session.Session;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AttendanceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AttendanceFragment extends Fragment {
    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * Read once from Session in onCreateView and reused by every loadAttendance call, including
     * those from the date picker.
     */
    Integer studentId;
    String token;
    LinearLayout layout_pickDate;
    FloatingActionButton fabMonthly;

    Calendar calendar;
    DatePickerDialog dpd;
    /**
     * Last picked day, zero-based month as in Calendar.MONTH (March is 2), and year; they start at
     * today and seed the next DatePickerDialog.
     */
    int pickedDay,pickedMonth,pickedYear;

    TextView textViewDate,textViewTodayDate,textViewTodayName;

    /**
     * Replaced rather than filled: the response body becomes the new list, and a fresh empty list
     * is assigned before each picked-date load.
     */
    List<AttendanceByDate> attendanceByDateList;
    ProgressDialog pd;
    /**
     * Both hold the same day, date in day-first form for the labels and dt in year-first form for
     * the request.
     */
    String date,dt;

    public AttendanceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AttendanceFragment.
     */
    public static AttendanceFragment newInstance(String param1, String param2) {
        AttendanceFragment fragment = new AttendanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);

        recyclerView=view.findViewById(R.id.recycler_attendanceByDate);
        fabMonthly=view.findViewById(R.id.floatingActionButton);
        layout_pickDate = view.findViewById(R.id.ly_pickDate);
        textViewDate = view.findViewById(R.id.textViewDate);
        textViewTodayName = view.findViewById(R.id.today_name);
        textViewTodayDate = view.findViewById(R.id.today_date);
        pd = new ProgressDialog(getActivity());

        attendanceByDateList = new ArrayList<>();
        // Tells RecyclerView its own size does not depend on its contents, so swapping adapters
        // below does not relayout the parent.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        //Getting Sutdent ID
        studentId=new Session(getContext()).getStudentId();
        token = new Session(getContext()).getLoginToken();

        //Taking CurrentDate
        calendar = Calendar.getInstance();
        pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
        pickedMonth = calendar.get(Calendar.MONTH);
        pickedYear = calendar.get(Calendar.YEAR);

        // Both formats use the default locale and time zone and the moment the view is created.
        date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        dt = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        textViewDate.setText(date);
        textViewTodayDate.setText(date);

        // This local Date shadows the String field date, which keeps the day-first text set above.
        Date date = new Date();
        // EEEE gives the full weekday name; this label is not updated in onDateSet, so it keeps
        // showing today's name after another date is picked.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
        String dayName = dateFormat.format(date);
        textViewTodayName.setText(dayName);

        // The first load uses today's dt; its progress dialog covers the fragment until the
        // request ends.
        loadAttendance(studentId,dt,token);

        //Pick date Listener
        layout_pickDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog opens on the last picked date because pickedYear, pickedMonth and
                // pickedDay are updated on every pick.
                dpd = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Only the shared calendar's date fields change; its time of day
                                // stays as when it was created, which both formats ignore.
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                calendar.set(Calendar.YEAR, year);
                                pickedDay = dayOfMonth;
                                pickedMonth = monthOfYear;
                                pickedYear = year;
                                // AttendanceFragment.this is required because inside this listener
                                // the name date refers to the local Date declared in onCreateView.
                                AttendanceFragment.this.date = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
                                dt = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                                textViewDate.setText(AttendanceFragment.this.date);
                                attendanceByDateList = new ArrayList<>();
                                loadAttendance(studentId,dt,token);
                            }
                        }, pickedYear, pickedMonth, pickedDay);
                dpd.show();

            }
        });

        fabMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MonthlyAttendanceActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Fetches the attendance rows for one student on one year-first date; the parameters shadow
     * the fields of the same names, so the caller decides what is sent.
     */
    public void loadAttendance(final Integer studentId, final String date,final String token){
        // Non-cancelable so no other date can be picked while a request runs; every handled
        // outcome below must dismiss it or the screen stays blocked.
        pd.setCancelable(false);
        pd.setMessage("Loading...");
        pd.show();
        // Checked before any client is built; with no network no request is made.
        boolean isInternetAvailable = new GlobalValues(getActivity()).haveNetworkConnection();
        if(isInternetAvailable){

            APIService apiService = ApiClientForServerUrl.getClient(getActivity()).create(APIService.class);
            final Call<List<AttendanceByDate>> call = apiService.getAttendanceByDate(studentId,date,token);
            // Retrofit runs the request off the main thread and delivers onResponse or onFailure
            // on Android's main thread, so the view changes below run on the UI thread.
            call.enqueue(new Callback<List<AttendanceByDate>>() {
                @Override
                public void onResponse(Call<List<AttendanceByDate>> call, Response<List<AttendanceByDate>> response) {
                    if (response.isSuccessful()){
                        try{
                            // A successful response without a body makes this null, and size()
                            // then throws the NullPointerException caught below, which only
                            // dismisses the dialog and leaves the previous rows.
                            attendanceByDateList = response.body();
                            // An empty list means no attendance for that day, so the adapter is
                            // removed and the previous date's rows disappear.
                            if (attendanceByDateList.size()==0){
                                Toast.makeText(AttendanceFragment.this.getContext(), "Attendance Not Taken!", Toast.LENGTH_SHORT).show();
                                pd.dismiss();
                                recyclerView.setAdapter(null);
                            }else{
                               // A new AttendanceByDateAdapter is built for each load instead of
                               // updating the old one's list.
                               adapter = new AttendanceByDateAdapter(getActivity(),attendanceByDateList);
                                recyclerView.setAdapter(adapter);
                                pd.dismiss();
                            }
                        } catch (NullPointerException nullPointerEx){
                            System.err.println("Null pointer exception");
                            pd.dismiss();
                        } catch (IllegalArgumentException illegalArgEx){
                            System.err.println("Illegal Argument exception");
                            pd.dismiss();
                        }
                    } else {
                        // A non-2xx response says so and takes the rows of the previous date away.
                        Toast.makeText(getActivity(),"Something went wrong!",Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                        recyclerView.setAdapter(null);
                    }
                }

                @Override
                public void onFailure(Call<List<AttendanceByDate>> call, Throwable t) {
                    Toast.makeText(getActivity(),"Something went wrong!",Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    recyclerView.setAdapter(null);
                }
            });
        }
        else
        {
            // Unlike the failure branches, the list is not cleared here, so rows for the previous
            // date stay under the newly shown date label.
            Toast.makeText(getActivity(),"Internet Connection Not Available!",Toast.LENGTH_SHORT).show();
            pd.dismiss();
        }

    }










}
