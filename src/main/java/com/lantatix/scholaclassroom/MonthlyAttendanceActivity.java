/*
 * Shows one student's attendance for a chosen month as a table built in code. onCreate reads the
 * student id and login token from Session, formats today's date for the labels and fetches the
 * current month at once. Picking a date in the dialog stores it in the calendar and the day, month
 * and year fields and fetches again. loadAttendance runs the Retrofit request behind a blocking
 * progress dialog and hands the returned list to tableList. tableList rebuilds the whole
 * TableLayout with, for each day, a date row, one row per entry and a spacer, so each answer
 * replaces what the previous one drew.
 */
package com.lantatix.scholaclassroom;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.AttendanceByMonth;
import com.lantatix.scholaclassroom.session.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonthlyAttendanceActivity extends AppCompatActivity {


    TextView toolbar_title, textViewDate, textViewTodayDate, textViewTodayName;
    /**
     * date and displayDate feed the labels; monthDate is the selected day in yyyy-MM-dd form and
     * is the only date the request carries.
     */
    String date, displayDate, monthDate, token;
    TableLayout tableLayout;
    ProgressDialog pd;
    /**
     * Holds the last server answer; it is replaced as a whole on each response, never appended to.
     */
    List<AttendanceByMonth> attendanceByMonthList;
    Integer studentId;
    /**
     * These seed the picker so it reopens on the last chosen date; month is zero-based, as both
     * Calendar.MONTH and DatePickerDialog use.
     */
    int day,month,year;
    LinearLayout layout_pickDate;
    DatePickerDialog dpd;
    /**
     * Starts at the moment onCreate runs and is moved only by picks, so its time of day stays the
     * one from onCreate.
     */
    Calendar calendar;
    SimpleDateFormat dateFormat;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_attendance);

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title2);

        setSupportActionBar(toolbar);

        // Home-as-up shows the back arrow, whose clicks reach onOptionsItemSelected as
        // android.R.id.home; the built-in title is hidden so toolbar_title's text shows instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title.setText("Monthly Attendance");


        tableLayout = findViewById(R.id.table_monthly);

        pd = new ProgressDialog(this);
        attendanceByMonthList = new ArrayList<>();
        // Both values are read once here and reused by every later loadAttendance call from the
        // picker.
        studentId = new Session(MonthlyAttendanceActivity.this).getStudentId();
        token = new Session(MonthlyAttendanceActivity.this).getLoginToken();

        dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        layout_pickDate = findViewById(R.id.ly_pickDate);

        textViewDate = findViewById(R.id.textViewDate) ;
        textViewTodayName = findViewById(R.id.today_name) ;
        textViewTodayDate = findViewById(R.id.today_date) ;

        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);



        // Three patterns of the same instant: dd-MM-yyyy for the today label, MMMM-yyyy (full
        // month name in the default locale) for the month heading, and yyyy-MM-dd for the request.
        date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        displayDate = new SimpleDateFormat("MMMM-yyyy").format(new Date());
        monthDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        textViewDate.setText(displayDate);
        textViewTodayDate.setText(date);

        Date d = new Date();
        // EEEE gives the full weekday name in the default locale.
        String dayOfTheWeek = new SimpleDateFormat("EEEE").format(d);
        textViewTodayName.setText(dayOfTheWeek);
        // The first fetch uses today's date, before the user has picked anything.
        loadAttendance(studentId, monthDate,token);


        layout_pickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens on day, month and year, which after a pick hold the last choice
                // rather than today.
                dpd = new DatePickerDialog(MonthlyAttendanceActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
                        // The picked values go into calendar and the seed fields so the formatting
                        // below and the next dialog both use them.
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DATE, dayOfMonth);
                        calendar.set(Calendar.YEAR, yr);
                        day = dayOfMonth;
                        month = monthOfYear;
                        year = yr;
                        date = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
                        displayDate = new SimpleDateFormat("MMMM-yyyy").format(calendar.getTime());
                        monthDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                        textViewDate.setText(displayDate);

                        // Only the list is dropped here; the table on screen is cleared when
                        // tableList runs for the new answer.
                        attendanceByMonthList = new ArrayList<>();

                        loadAttendance(studentId, monthDate,token);

                    }
                }, year, month, day);

                dpd.show();



            }
        });

    }

    /**
     * Sends studentId, the monthDate string and the token through APIService.getAttendanceByMonth.
     * The progress dialog is made non-cancelable so it covers the screen until a callback runs,
     * and every branch of both callbacks dismisses it.
     */
    private void loadAttendance(Integer studentId, String monthDate,String token) {
        pd.setCancelable(false);
        pd.setMessage("Loading...");

        pd.show();
        Call<List<AttendanceByMonth>> call = ApiClientForServerUrl.getClient(this).create(APIService.class).getAttendanceByMonth(studentId, monthDate,token);

        call.enqueue(new Callback<List<AttendanceByMonth>>() {
            @Override
            public void onResponse(Call<List<AttendanceByMonth>> call, Response<List<AttendanceByMonth>> response) {

                if (response.isSuccessful()) {


                    try {

                        // With a null body tableList throws, and the NullPointerException branch
                        // below only logs and dismisses.
                        attendanceByMonthList = response.body();
                        tableList(attendanceByMonthList);
                        pd.dismiss();


                    } catch (NullPointerException e) {
                        System.err.println("Null pointer exception");

                        pd.dismiss();


                    } catch (IllegalArgumentException e) {
                        System.err.println("Illegal Argument exception");

                        pd.dismiss();

                    }


                } else {
                    // Non-2xx answers and transport failures end in the same toast and leave the
                    // previous table on screen.
                    Toast.makeText(MonthlyAttendanceActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }


            }

            @Override
            public void onFailure(Call<List<AttendanceByMonth>> call, Throwable t) {

                Toast.makeText(MonthlyAttendanceActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                pd.dismiss();

            }
        });

    }

    /**
     * Builds a one-cell header row with a bold Company label and inserts it at index 0, ahead of
     * any rows already in tableLayout.
     */
    private void tableHeader() {
        // declare the table row
        TableRow rowHeader = new TableRow(this);
        // set layout for table row
        rowHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 25.0f));
        // set gravity for row, centered horizontally
        rowHeader.setGravity(Gravity.CENTER_HORIZONTAL);
        // set background for row
        rowHeader.setBackgroundResource(R.drawable.style_table_header);
        // set padding for row
        rowHeader.setPadding(5, 20, 5, 20);

        // header one of the table

        TextView textViewHeader = new TextView(this);
        textViewHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 5.0f));
        textViewHeader.setTextAppearance(this,android.R.style.TextAppearance_Medium);
        textViewHeader.setText("Company");
        textViewHeader.setTextSize(15);
        textViewHeader.setTextColor(Color.parseColor("#313030"));
        textViewHeader.setGravity(Gravity.LEFT);
        textViewHeader.setPadding(10, 5, 10, 5);
        textViewHeader.setTypeface(Typeface.DEFAULT_BOLD);
        rowHeader.addView(textViewHeader);

        tableLayout.addView(rowHeader, 0);//table row added to table layout

    }

    /**
     * rowIndex counts every view added, so views land in list order; for example two days with
     * three and one entries give date row 0, entries 1 to 3, spacer 4, date row 5, entry 6, spacer
     * 7, eight views in all. An empty list instead yields a single Attendance Not Taken! row.
     */
    private void tableList(List<AttendanceByMonth> attendanceByMonthListNew) {



        // set tableLayout to empty
        tableLayout.removeAllViews();

        // running position of the next view added to the table
        int rowIndex = 0;

        // size() is called on the argument, so a null list throws here after the table has already
        // been emptied.
        if (attendanceByMonthListNew.size() != 0) {

            for (int j = 0; j < attendanceByMonthListNew.size(); j++) {

                TableRow tableRowList = new TableRow(this);// declare the table row
                tableRowList.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 25.0f));// set layout for table row
                tableRowList.setGravity(Gravity.CENTER_HORIZONTAL); // set gravity for row, centered horizontally
                tableRowList.setBackgroundResource(R.drawable.style_table_header);
                tableRowList.setPadding(10, 20, 5, 20);// set padding for row


                TextView textViewList = new TextView(this);
                textViewList.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 5.0f));
                textViewList.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                // getDate() is shown exactly as the server sent it, with no reformatting.
                textViewList.setText(attendanceByMonthListNew.get(j).getDate());
                textViewList.setTextSize(15);
                textViewList.setTextColor(Color.parseColor("#000000"));
                textViewList.setTypeface(textViewList.getTypeface(), Typeface.BOLD);
                textViewList.setGravity(Gravity.LEFT);
                textViewList.setPadding(10, 10, 10, 10);
                tableRowList.addView(textViewList);


                tableLayout.addView(tableRowList, rowIndex++);

                // one row per hour of the day

                for (int k = 0; k < attendanceByMonthListNew.get(j).getAttendancebyMonths().size(); k++) {

                    TableRow rowList = new TableRow(this);// declare the table row
                    rowList.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 10.0f));// set layout for table row
                    rowList.setGravity(Gravity.CENTER_HORIZONTAL); // set gravity for row, centered horizontally
                    rowList.setBackgroundResource(R.drawable.style_att_table_list);
                    rowList.setPadding(10, 15, 15, 15);// set padding for row


                    textViewList = new TextView(this);
                    textViewList.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 6.0f));
                    textViewList.setTextAppearance(this,android.R.style.TextAppearance_Medium);
                    // getHour() is shown as given, one row for each entry of the day.
                    textViewList.setText(attendanceByMonthListNew.get(j).getAttendancebyMonths().get(k).getHour());
                    textViewList.setTextSize(15);
                    textViewList.setTextColor(Color.parseColor("#686666"));
                    textViewList.setGravity(Gravity.LEFT);
                    textViewList.setPadding(10, 5, 10, 5);
                    rowList.addView(textViewList);

                    textViewList = new TextView(this);
                    textViewList.setTextAppearance(this,android.R.style.TextAppearance_Medium);
                    textViewList.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 5.0f));
                    textViewList.setTextSize(15);
                    // getIsPresent() is tested twice, once for the green Present or red Absent
                    // label and once for the icon below, so label and icon always match.
                    if(attendanceByMonthListNew.get(j).getAttendancebyMonths().get(k).getIsPresent()){
                        textViewList.setTextColor(Color.parseColor("#08750C"));
                        textViewList.setText("Present");
                    }else {
                        textViewList.setTextColor(Color.parseColor("#D50909"));
                        textViewList.setText("Absent");
                    }

                    textViewList.setTypeface(textViewList.getTypeface(), Typeface.BOLD_ITALIC);
                    textViewList.setGravity(Gravity.RIGHT);
                    textViewList.setPadding(5, 5, 25, 5);
                    rowList.addView(textViewList);

                    // No click listener is set; the button only shows the present or absent icon
                    // as its background.
                    ImageButton imageButton = new ImageButton(this);
                    imageButton.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                    if(attendanceByMonthListNew.get(j).getAttendancebyMonths().get(k).getIsPresent()){
                        imageButton.setBackgroundResource(R.drawable.ic_present_24);
                    }else {
                        imageButton.setBackgroundResource(R.drawable.ic_absent_24);
                    }
                    imageButton.setPadding(10,10,20,10);

                    rowList.addView(imageButton);





                    tableLayout.addView(rowList, rowIndex++);// add row to table layout
                }

                // A 10-pixel spacer closes each day's block, including the last one.
                View viewSpaces = new View(this);
                viewSpaces.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,10));
                viewSpaces.setPadding(0, 6, 0, 6);
                tableLayout.addView(viewSpaces, rowIndex++);

            }
        } else {

            TableRow tableRowList = new TableRow(this);// declare the table row
            tableRowList.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 25.0f));// set layout for table row
            tableRowList.setGravity(Gravity.CENTER_HORIZONTAL); // set gravity for row, centered horizontally
            tableRowList.setBackgroundResource(R.drawable.style_att_table_list);
            tableRowList.setPadding(10, 20, 5, 20);// set padding for row


            TextView textViewList = new TextView(this);
            textViewList.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 5.0f));
            textViewList.setTextAppearance(this,android.R.style.TextAppearance_Medium);
            textViewList.setText("Attendance Not Taken!");
            textViewList.setTypeface(textViewList.getTypeface(), Typeface.BOLD);
            textViewList.setTextSize(15);
            textViewList.setTextColor(Color.parseColor("#d91f26"));
            textViewList.setGravity(Gravity.LEFT);
            textViewList.setPadding(10, 5, 10, 5);
            tableRowList.addView(textViewList);

            // Index 0 in the freshly cleared table, so this message is the only view shown.
            tableLayout.addView(tableRowList, 0);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like the back button; every other item goes to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
