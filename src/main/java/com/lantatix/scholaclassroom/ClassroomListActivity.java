/*
 * Shows the recorded classroom videos for one subject as a vertical list and opens the player for
 * a tapped video. onCreate reads the student id and login token from Session and the subject id
 * and name from the launching intent, sets up the toolbar and list, then calls loadVideos.
 * loadVideos shows a non-cancelable progress dialog and fetches the list asynchronously through
 * Retrofit, and each callback branch dismisses that dialog. Only a non-empty result installs an
 * adapter, whose click handler passes the chosen item's fields to PlayClassroomActivity.
 */
package com.lantatix.scholaclassroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.scholaclassroom.adapter.ClassroomListAdapter;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.VideoList;
import com.lantatix.scholaclassroom.session.Session;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassroomListActivity extends AppCompatActivity {

    List<VideoList.Latest> classRoomLists;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    /**
     * Boxed so they can stay null: when the activity starts without extras, subject_id stays null
     * and is passed as null to loadVideos.
     */
    Integer studentId,subject_id;
    String token,subject_name;
    ProgressDialog pd;
    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_list);

        classRoomLists=new ArrayList<>();
        recyclerView=findViewById(R.id.classroomList_recyclerView);
        studentId=new Session(ClassroomListActivity.this).getStudentId();
        token=new Session(ClassroomListActivity.this).getLoginToken();

        pd=new ProgressDialog(this);

        // With extras present, a missing subject_id key reads as 0 through getInt; without extras
        // both subject fields stay null.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            subject_id=bundle.getInt("subject_id");
            subject_name=bundle.getString("subject_name");
        }

        Toolbar toolbar=findViewById(R.id.toolbar2);
        toolbar_title=findViewById(R.id.toolbar_title2);
        setSupportActionBar(toolbar);
        // Configures the toolbar installed by setSupportActionBar just above; the up arrow enabled
        // here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title.setText(subject_name);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        loadVideos(studentId,subject_id,token);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and behaves like the back button; other items
        // go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog is non-cancelable, so the screen stays blocked until one of the callback branches
     * below dismisses it.
     */
    public void loadVideos(Integer studentId,Integer subjectId,String token){
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();

        APIService service=ApiClientForServerUrl.getClient(ClassroomListActivity.this).create(APIService.class);

        Call<VideoList> call=service.getVideos(studentId,subjectId,token);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they
        // update views and show toasts directly.
        call.enqueue(new Callback<VideoList>() {
            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                if(response.isSuccessful()){

                    try{
                        // A null body or a null list makes the size check throw
                        // NullPointerException, which the first catch turns into the generic error
                        // toast.
                        classRoomLists=response.body().getLatest();
                        // An empty list only shows a toast and dismisses the dialog; no adapter is
                        // set, so the list stays blank.
                        if (classRoomLists.size()==0){
                            Toast.makeText(ClassroomListActivity.this,"No Data Available!",Toast.LENGTH_SHORT).show();
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }else {
                            adapter = new ClassroomListAdapter(ClassroomListActivity.this, classRoomLists, new ClassroomListAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(View v, VideoList.Latest classRoomList) {

                                    Intent intent=new Intent(ClassroomListActivity.this,PlayClassroomActivity.class);
                                    Bundle bundle=new Bundle();
                                    // Each field of the tapped item travels to
                                    // PlayClassroomActivity under its own extra key; notes goes
                                    // through String.valueOf so it is stored as a string.
                                    bundle.putInt("topic_id",classRoomList.getTopicId());
                                    bundle.putString("video_url",classRoomList.getVideoUrl());
                                    bundle.putString("notes",String.valueOf(classRoomList.getNotes()));
                                    bundle.putString("download_link",classRoomList.getDownloadLink());
                                    intent.putExtras(bundle);
                                    startActivity(intent);


                                }
                            });
                            recyclerView.setAdapter(adapter);

                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }

                    }catch (NullPointerException e) {
                        System.err.println("Null pointer exception");


                        Toast.makeText(ClassroomListActivity.this,"Something went wrong!",Toast.LENGTH_SHORT).show();
                        pd.dismiss();

                    }
                    catch (IllegalArgumentException e){
                        System.err.println("Illegal Argument exception");

                        Toast.makeText(ClassroomListActivity.this,"Something went wrong!",Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }


                } else {
                    // An HTTP error status arrives here as an unsuccessful response; onFailure is
                    // reserved for network or conversion failures.
                    Toast.makeText(ClassroomListActivity.this,"Something went wrong!",Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                Toast.makeText(ClassroomListActivity.this,"Something went wrong!",Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });

    }
}
