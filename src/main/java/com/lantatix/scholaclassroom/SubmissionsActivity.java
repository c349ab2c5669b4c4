/*
 * Displays, in a two-column grid, every attachment of the homework submissions saved on the
 * device. loadLocal reads the submissions from shared preferences, onCreate flattens their
 * attachment lists into one list of strings, and ImageAdapter renders that list.
 */
package com.lantatix.scholaclassroom;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lantatix.scholaclassroom.adapter.ImageAdapter;
import com.lantatix.scholaclassroom.retrofit_response.Homework;
import com.lantatix.scholaclassroom.session.Session;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubmissionsActivity extends AppCompatActivity {
    Integer homeworkId;
    Integer studentId;
    String token;
    ProgressDialog pd;
    List<Homework.Submission> submissionsList;
    GridView gridView;
    ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submissions);

        submissionsList = loadLocal();
        gridView = findViewById(R.id.imgGridView);
        token = new Session(SubmissionsActivity.this).getLoginToken();
        studentId = new Session(SubmissionsActivity.this).getStudentId();
        gridView.setNumColumns(2);
        pd = new ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar2);
        TextView toolbarTitle = findViewById(R.id.toolbar_title2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("Submissions");

        images = new ArrayList<>();

        // Attachments keep submission order, then their own order. For example, two submissions
        // with two and one attachments give three entries, laid out as two rows with the second
        // row half filled.
        for(int i=0; i<submissionsList.size(); i++ ) {
            for (int j = 0; j < submissionsList.get(i).getAttachments().size(); j++) {
                images.add(submissionsList.get(i).getAttachments().get(j));

            }
        }

        //pass list
        gridView.setAdapter(new ImageAdapter(SubmissionsActivity.this, images));

    }

    //LOCAL STORAGE FOR SUBMISSIONS RECEIVED
    public List<Homework.Submission> loadLocal(){
        // Reads the JSON saved under key "submission" in the private preferences file "shared
        // preferences" and parses it with Gson. The TypeToken keeps the element type
        // Homework.Submission despite generic erasure.
        SharedPreferences sp = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString("submission", null);
        Type type = new TypeToken<ArrayList<Homework.Submission>>() {}.getType();
        submissionsList = gson.fromJson(json, type);

        // With no saved entry the string is null and Gson returns null, so an empty list is used
        // and the grid shows nothing.
        if(submissionsList==null){
            submissionsList = new ArrayList<>();
        }
        return submissionsList;
    }


    //Back navigation
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
