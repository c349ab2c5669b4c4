/*
 * Main screen after login, with a toolbar showing the school title or logo and the selected
 * child's photo, plus bottom navigation that swaps one fragment per tab. onCreate sends an async
 * school request using the parent id and bearer token from Session. Meanwhile it shows the school
 * name cached through Session and loads HomeFragment. The response replaces TAG_HOME, saves the
 * title for later launches and switches between logo and title. Tab selection swaps fragments and
 * sets CURRENT_TAG and the title text, and leaving the screen takes two back presses within two
 * seconds.
 */
package com.lantatix.scholaclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lantatix.scholaclassroom.fragments.AttendanceFragment;
import com.lantatix.scholaclassroom.fragments.FeeFragment;
import com.lantatix.scholaclassroom.fragments.HomeFragment;
import com.lantatix.scholaclassroom.fragments.MenuFragment;
import com.lantatix.scholaclassroom.fragments.WorksheetFragment;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.About;
import com.lantatix.scholaclassroom.session.Session;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener {

    BottomNavigationView bottomNavigationView;

    Fragment fragment;

    /**
     * Public and static, so one value is shared by every instance and readable from other classes;
     * it holds the title of the selected tab.
     */
    public static String CURRENT_TAG = "Schola Classroom";

    /**
     * Not final because it is overwritten, first from Session and then from the school response.
     */
    private static String TAG_HOME = "Schola Classroom";
    private static final String TAG_WORKSHEET = "Worksheet";
    private static final String TAG_ATTENDANCE = "Attendance";
    private static final String TAG_MENU = "Menu";
    private static final String TAG_FEE = "Fee";

    TextView toolbar_title;

    String parentId, token;
    /**
     * Set by the first back press and cleared 2000 ms later by a delayed runnable.
     */
    boolean doubleBackToExitPressedOnce = false;
    ImageView imageViewLogo;

    CircleImageView switch_image;
    Integer child_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar1);

        toolbar_title = findViewById(R.id.toolbar_title);
        switch_image = findViewById(R.id.switch_Img);
        imageViewLogo = findViewById(R.id.logo);

        parentId = new Session(MainActivity.this).getParentId();
        token = new Session(MainActivity.this).getLoginToken();
        // Retrofit delivers callbacks on the main thread, so the response cannot arrive before
        // onCreate returns. The cached name read on the next line is shown first and the response
        // later overwrites it.
        loadSchool(parentId, token);
        TAG_HOME = new Session(MainActivity.this).getSchoolName();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        String imgData = new Session(MainActivity.this).getChildImg();
        if (!new GlobalValues(MainActivity.this).isNullOrEmpty(imgData)) {
            // The stored photo is a base64 string, turned into a data URI with a jpg type prefix
            // so that Glide can decode it.
            Glide.with(this).asBitmap().load("data:image/jpg;base64," + imgData).into(switch_image);
        }

        CURRENT_TAG = TAG_HOME;
        toolbar_title.setText(CURRENT_TAG);

        loadFragment(new HomeFragment());

        // Switching children is only offered when there is more than one.
        child_count = new Session(MainActivity.this).getChildCount();
        // Any count other than exactly 1 attaches the listener, so a count of 0 does too.
        if (child_count != 1) {
            switch_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, SwitchActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An id not listed here leaves fragment at its previous value, or null before any
        // selection. With null, loadFragment returns false and the navigation item is not shown as
        // selected.
        switch (item.getItemId()) {
            case R.id.navigation_home:
                fragment = new HomeFragment();
                CURRENT_TAG = TAG_HOME;
                toolbar_title.setText(CURRENT_TAG);
                // The logo stands in for the title only when the school has one.
                toolbar_title.setVisibility(imageViewLogo.getDrawable() == null ? View.VISIBLE : View.GONE);
                imageViewLogo.setVisibility(imageViewLogo.getDrawable() == null ? View.GONE : View.VISIBLE);
                break;
            case R.id.navigation_worksheet:
                fragment = new WorksheetFragment();
                CURRENT_TAG = TAG_WORKSHEET;
                toolbar_title.setText(CURRENT_TAG);
                toolbar_title.setVisibility(View.VISIBLE);
                imageViewLogo.setVisibility(View.GONE);
                break;
            case R.id.navigation_attendance:
                fragment = new AttendanceFragment();
                CURRENT_TAG = TAG_ATTENDANCE;
                toolbar_title.setText(CURRENT_TAG);
                toolbar_title.setVisibility(View.VISIBLE);
                imageViewLogo.setVisibility(View.GONE);
                break;
            case R.id.navigation_menu:
                fragment = new MenuFragment();
                CURRENT_TAG = TAG_MENU;
                toolbar_title.setText(CURRENT_TAG);
                toolbar_title.setVisibility(View.VISIBLE);
                imageViewLogo.setVisibility(View.GONE);
                break;
            case R.id.navigation_fee:
                fragment = new FeeFragment();
                CURRENT_TAG = TAG_FEE;
                toolbar_title.setText(CURRENT_TAG);
                toolbar_title.setVisibility(View.VISIBLE);
                imageViewLogo.setVisibility(View.GONE);
                break;
        }

        return loadFragment(fragment);
    }

    /**
     * Replaces whatever fragment is in the container without adding to the back stack, so back
     * presses go to onBackPressed instead of the previous tab.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

    /**
     * Fetches the school for the parent id. It sets the home title, saves it through Session and
     * shows either the logo or the title text; errors and failures leave the cached title in
     * place.
     */
    public void loadSchool(String id, String authorization) {
        ApiClientForServerUrl.getClient(this).create(APIService.class).getSchool(id, authorization).enqueue(new Callback<About>() {
            @Override
            public void onResponse(Call<About> call, Response<About> response) {
                if (response.isSuccessful()) {
                    try {
                        // A successful status with no body makes body() null; the
                        // NullPointerException is caught below and only logged.
                        TAG_HOME = response.body().getTitle();
                        toolbar_title.setText(TAG_HOME);
                        new Session(MainActivity.this).setSchoolName(response.body().getTitle());
                        // Built before the null-or-empty check but only used in the else branch,
                        // where the logo value is present.
                        String logoData = "data:image/jpg;base64," + response.body().getApplogo();
                        if (new GlobalValues(MainActivity.this).isNullOrEmpty(response.body().getApplogo())) {
                            toolbar_title.setVisibility(View.VISIBLE);
                            imageViewLogo.setVisibility(View.GONE);
                        } else {
                            Glide.with(MainActivity.this).asBitmap().load(logoData).into(imageViewLogo);
                            toolbar_title.setVisibility(View.GONE);
                            imageViewLogo.setVisibility(View.VISIBLE);
                        }
                    } catch (NullPointerException e) {
                        System.err.println("Null pointer exception");
                    } catch (IllegalArgumentException e) {
                        System.err.println("Illegal Argument exception");
                    }
                }
            }

            @Override
            public void onFailure(Call<About> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBackPressed() {

        // Example: presses at 0 ms and 1500 ms exit on the second press. Presses at 0 ms and 2500
        // ms show the toast twice, because the runnable cleared the flag at 2000 ms.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();
        // The no-argument Handler is bound to the current thread's looper, here the main thread,
        // so the flag is reset on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
