/*
 * Lists the signed-in parent's children and lets the user pick which one the app should act for.
 * onCreate reads the parent id and login token from Session, sets up the list and, when a network
 * is available, starts two independent async requests: loadSchool fills the school-name header and
 * stores it in Session, and loadChild fetches the children and binds them to the list.
 * Pull-to-refresh repeats both requests. Tapping a child stores its student id and photo in
 * Session, opens MainActivity and closes this screen. The progress dialog and refresh spinner are
 * shared, and only loadChild shows the dialog and stops the spinner.
 */
package com.lantatix.scholaclassroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantatix.scholaclassroom.adapter.SwitchChildAdapter;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.About;
import com.lantatix.scholaclassroom.retrofit_response.SwitchChild;
import com.lantatix.scholaclassroom.session.Session;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwitchActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * Sent unchanged with every getSiblings call; nothing in this class assigns it after the
     * declaration, so it is always 0 here.
     */
    Integer deviceId = 0;
    ProgressDialog pd;
    String parentId;
    String token;
    /**
     * Replaced wholesale by the response body on each successful load, so the list bound to the
     * adapter is the last one received.
     */
    List<SwitchChild> childList;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView toolbar_title, schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch);

        Toolbar toolbar = findViewById(R.id.toolbar2);
        schoolName = findViewById(R.id.schoolName);
        childList = new ArrayList<>();
        mSwipeRefreshLayout = findViewById(R.id.swipe_switch);

        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setText("Switch Child");

        // Read once at creation; the refresh listener reuses these same values for every later
        // request.
        parentId = new Session(this).getParentId();
        token = new Session(this).getLoginToken();
        pd = new ProgressDialog(this);

        recyclerView = findViewById(R.id.recycler_switch_child);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // With no connection only a toast appears and the list stays empty; a later
        // pull-to-refresh still tries both requests.
        if (!new GlobalValues(this).haveNetworkConnection()) {
            pd.setCancelable(false);
            pd.setMessage("Loading...");
            pd.show();
            Toast.makeText(this, "Internet Connection Not Available!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
        } else {
            loadSchool(parentId, token);
            loadChild(parentId, deviceId, token);
        }
        mSwipeRefreshLayout.setColorScheme(R.color.blue, R.color.green, R.color.orange, R.color.purple);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadSchool(parentId, token);
                        // Both requests run in parallel and may finish in either order; only
                        // loadChild's callbacks clear the refreshing spinner.
                        loadChild(parentId, deviceId, token);
                    }
                }
        );
    }

    /**
     * Shows a blocking dialog, then asks the server for this parent's children and binds them
     * through SwitchChildAdapter; every path through the callbacks dismisses the dialog and stops
     * the spinner.
     */
    public void loadChild(String parentId, Integer deviceId, String token){
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        APIService apiService = ApiClientForServerUrl.getClient(this).create(APIService.class);
        Call<List<SwitchChild>> call = apiService.getSiblings(parentId, deviceId, token);
        call.enqueue(new Callback<List<SwitchChild>>() {
            @Override
            public void onResponse(Call<List<SwitchChild>> call, Response<List<SwitchChild>> response) {
                if(response.isSuccessful()){
                try {
                // A null body makes size() throw, and the catch below dismisses the dialog.
                childList = response.body();

                // An empty list only shows a toast and leaves the current adapter in place, so
                // children from an earlier load stay visible.
                if(childList.size()==0){
                    Toast.makeText(SwitchActivity.this, "No Data Available!", Toast.LENGTH_SHORT).show();

                }else {
                    // The click handler carries the tapped SwitchChild, so the ids stored below
                    // come from that row's data.
                    adapter = new SwitchChildAdapter(SwitchActivity.this, childList, new SwitchChildAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, SwitchChild switchChild) {

                                Intent intent = new Intent(SwitchActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Written before finish() closes this screen; MainActivity relies
                                // on Session for the chosen child rather than on intent extras.
                                new Session(SwitchActivity.this).setStudentID(switchChild.getStudentId());
                                new Session(SwitchActivity.this).setChildImg(switchChild.getPhoto());
                                finish();

                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
                pd.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);

                }catch (NullPointerException e){
                    System.err.println("Null pointer exception");
                    pd.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                catch (IllegalArgumentException e){
                    System.err.println("Illegal Argument exception");
                    pd.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                }else{
                    pd.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(Call<List<SwitchChild>> call, Throwable t) {
                pd.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(SwitchActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the school record for this parent and shows its title in the header; it never shows
     * the progress dialog and does not touch the spinner.
     */
    public void loadSchool(String parentId, String token){
        APIService apiService = ApiClientForServerUrl.getClient(this).create(APIService.class);
        Call<About> call = apiService.getSchool(parentId, token);
        call.enqueue(new Callback<About>() {
            @Override
            public void onResponse(Call<About> call, Response<About> response) {
                if(response.isSuccessful()){
                try {
                    // The title is both displayed and persisted in Session, so other screens can
                    // read it without this request.
                    schoolName.setText(response.body().getTitle());
                    new Session(SwitchActivity.this).setSchoolName(response.body().getTitle());
                }catch (NullPointerException e){
                    System.err.println("Null pointer exception");
                    pd.dismiss();
                }
                catch (IllegalArgumentException e){
                    System.err.println("Illegal Argument exception");
                    pd.dismiss();
                }

                }
            }

            @Override
            public void onFailure(Call<About> call, Throwable t) {
                Toast.makeText(SwitchActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

            }
        });
    }

}
