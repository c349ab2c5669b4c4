/*
 * Shows one day's homework list, starting with today and reloading when a date is picked or an
 * upload returns success. The chosen day is kept in two forms that change together: calendar plus
 * the picked day, month and year fields, which seed the next picker, and the date and dt strings,
 * which drive the label and the request. loadHomework checks for a network, fetches the list for
 * dt and binds a HomeworkAdapter. Taps on that adapter's row buttons come back through
 * onHomeworkButton, which routes each one to download, submissions or upload. A non-cancelable
 * progress dialog covers each load and is dismissed on every path.
 */
package com.lantatix.scholaclassroom.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import com.google.gson.Gson;
import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.SubmissionsActivity;
import com.lantatix.scholaclassroom.UploadHomeworkActivity;
import com.lantatix.scholaclassroom.adapter.HomeworkAdapter;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.Homework;
import com.lantatix.scholaclassroom.session.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The homework of one day (today first, a date picker for others), with download, view
 * submissions and upload.
 */
public class WorksheetFragment extends Fragment {

    /**
     * Request code that ties the upload screen's result back to onActivityResult. Any other code
     * is ignored there.
     */
    private static final int UPLOAD_HOMEWORK = 1;

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    Integer studentId;
    String token;
    LinearLayout layout_pickDate;
    TextView textViewDate;

    Calendar calendar;
    DatePickerDialog dpd;
    /**
     * The month is zero-based, as Calendar and DatePicker use it: March is 2.
     */
    int pickedDay, pickedMonth, pickedYear;

    List<Homework> homeworkList;
    ProgressDialog pd;
    /**
     * date is the dd-MM-yyyy display form and dt is the yyyy-MM-dd form sent to the server, as in
     * AttendanceFragment.
     */
    String date, dt;

    public WorksheetFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worksheet, container, false);

        recyclerView = view.findViewById(R.id.recycler_homework);
        layout_pickDate = view.findViewById(R.id.ly_pickDate);
        textViewDate = view.findViewById(R.id.textViewDate);
        pd = new ProgressDialog(getActivity());

        homeworkList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        studentId = new Session(getContext()).getStudentId();
        token = new Session(getContext()).getLoginToken();

        calendar = Calendar.getInstance();
        // Seeded from today so the first picker opens on the day that is loaded.
        pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
        pickedMonth = calendar.get(Calendar.MONTH);
        pickedYear = calendar.get(Calendar.YEAR);

        // Both strings use the device's default time zone. Day 5 of month index 2 prints as
        // 05-03-<year> for display and <year>-03-05 for the server.
        date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        dt = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        textViewDate.setText(date);

        // Loads today at once. Later loads come only from the picker or a finished upload.
        loadHomework(studentId, dt, token);

        layout_pickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpd = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The three set calls take effect together at getTime, because
                                // Calendar recomputes lazily, so their order does not shift the
                                // day.
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                calendar.set(Calendar.YEAR, year);
                                pickedDay = dayOfMonth;
                                pickedMonth = monthOfYear;
                                pickedYear = year;
                                date = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
                                dt = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                                textViewDate.setText(date);
                                // Reloads with dt, the server form. The label was already updated,
                                // so it changes even if the load fails.
                                loadHomework(studentId, dt, token);
                            }
                        }, pickedYear, pickedMonth, pickedDay);
                dpd.show();
            }
        });

        return view;
    }

    /**
     * The parameter named date here is the yyyy-MM-dd value, because every caller passes dt.
     */
    public void loadHomework(final Integer studentId, final String date, final String token) {
        pd.setCancelable(false);
        pd.setMessage("Loading...");
        // The dialog goes up before the network check, so the offline branch dismisses it too.
        pd.show();
        boolean isInternetAvailable = new GlobalValues(getActivity()).haveNetworkConnection();
        if (isInternetAvailable) {

            APIService apiService = ApiClientForServerUrl.getClient(getActivity()).create(APIService.class);
            Call<List<Homework>> call = apiService.getHomework(studentId, date, token);
            call.enqueue(new Callback<List<Homework>>() {
                @Override
                public void onResponse(Call<List<Homework>> call, Response<List<Homework>> response) {
                    if (response.isSuccessful()) {
                        try {
                            homeworkList = response.body();
                            // A null body throws here and is caught below, which leaves the
                            // previous rows in place.
                            if (homeworkList.size() == 0) {
                                Toast.makeText(getActivity(), "No Homework!", Toast.LENGTH_SHORT).show();
                                pd.dismiss();
                                // Rows of a previously picked day do not stay on screen.
                                recyclerView.setAdapter(null);
                            } else {
                                adapter = new HomeworkAdapter(getActivity(), homeworkList, new HomeworkAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, Homework item, String btn) {
                                        // btn says which of the row's buttons was tapped;
                                        // onHomeworkButton maps it to an action.
                                        onHomeworkButton(item, btn);
                                    }
                                });
                                recyclerView.setAdapter(adapter);
                                pd.dismiss();
                            }
                        } catch (NullPointerException nullPointerEx) {
                            System.err.println("Null pointer exception");
                            pd.dismiss();
                        } catch (IllegalArgumentException illegalArgEx) {
                            System.err.println("Illegal Argument exception");
                            pd.dismiss();
                        }
                    } else {
                        // An error status dismisses quietly and keeps whatever rows were showing.
                        pd.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<List<Homework>> call, Throwable t) {
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
        }
    }

    /**
     * "D" downloads the homework's file, "V" shows its submissions, "U" uploads a new one.
     */
    public void onHomeworkButton(Homework item, String btn) {
        // Any other btn value matches no case and does nothing.
        switch (btn) {
            case "D":
                // Download uses the same downloadUrl helper as lesson attachments, with the path
                // URL-encoded into the query.
                String fullPath = ApiClientForServerUrl.downloadUrl(getActivity(), item.getFilePath());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullPath)));
                break;
            case "V":
                // SubmissionsActivity reads this list back from the same file and key.
                SharedPreferences sp = getActivity().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the activity started next reads the new list.
                sp.edit().putString("submission", new Gson().toJson(item.getSubmissions())).apply();
                startActivity(new Intent(getActivity(), SubmissionsActivity.class));
                break;
            case "U":
                Intent intent = new Intent(getActivity(), UploadHomeworkActivity.class);
                Bundle bundle = new Bundle();
                // putInt unboxes the id, so getHomeWorkId must not return null here.
                bundle.putInt("homework_id", item.getHomeWorkId());
                intent.putExtras(bundle);
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult under UPLOAD_HOMEWORK.
                startActivityForResult(intent, UPLOAD_HOMEWORK);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UploadHomeworkActivity sets RESULT_OK only after a successful upload.
        if (requestCode == UPLOAD_HOMEWORK && resultCode == Activity.RESULT_OK) {
            // Reloads the day currently picked, which is not necessarily today.
            loadHomework(studentId, dt, token);
        }
    }
}
