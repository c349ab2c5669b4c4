/*
 * Signs a parent in against the stored server URL, then fetches the parent's children and routes
 * to MainActivity for one child or SwitchActivity for several. If Session reports an earlier
 * login, onCreate fills both fields with the saved credentials and calls doLogin straight away.
 * After a rejected or failed login, getServer looks the institute code up again through the
 * base-URL client. If the returned URL differs from storedServerUrl, it saves the new one and
 * calls doLogin again; if the saved institute id is empty, it restarts at InstituteIDActivity.
 * Requests are asynchronous, so the callbacks read values held in fields.
 */
package com.lantatix.scholaclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForBaseUrl;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.Customer;
import com.lantatix.scholaclassroom.retrofit_response.Device;
import com.lantatix.scholaclassroom.retrofit_response.Login;
import com.lantatix.scholaclassroom.retrofit_response.SwitchChild;
import com.lantatix.scholaclassroom.session.Session;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    MaterialButton btnLogin;
    EditText etUsername, etPassword;
    /**
     * Values sent by the latest doLogin call; the success handler saves these through Session, not
     * the current field text.
     */
    String username, password;

    RelativeLayout loadingPanel;
    /**
     * Starts empty and is replaced by the response body in loadChild.
     */
    List<SwitchChild> childList;
    /**
     * ANDROID_ID, read again on every doLogin call, sent as the device identifier and saved as the
     * device token on success.
     */
    private String uniqueId;
    int versionCode;
    String versionName,storedServerUrl,instituteId;
    boolean isLogin = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the login screen out of screenshots and the recents preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);

        btnLogin = findViewById(R.id.btn_login);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        loadingPanel = findViewById(R.id.loadingPanel);

        storedServerUrl = new Session(LoginActivity.this).getServerUrl();

        childList = new ArrayList<>();

        // Sent as the last argument of the login request.
        versionName = "2.5";

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        // With a saved login, the fields are filled first because doLogin validates and reads the
        // fields, not Session. A saved empty value therefore stops at the Mandatory Field error.
        isLogin = new Session(LoginActivity.this).getLoggedIn();

        if (isLogin) {
            username = new Session(LoginActivity.this).getUsername();
            password = new Session(LoginActivity.this).getPassword();
            etUsername.setText(username);
            etPassword.setText(password);
            doLogin();

        }
    }

    public void doLogin() {

        // Refreshed on every attempt so getServer compares against the URL this attempt used. If a
        // repeat lookup returns that same URL, doLogin is not called again and the retry chain
        // ends.
        storedServerUrl = new Session(LoginActivity.this).getServerUrl();

        loadingPanel.setVisibility(View.VISIBLE);
        if (etUsername.getText().toString().equals("")) {
            etUsername.setError("Mandatory Field");
            loadingPanel.setVisibility(View.GONE);
            return;
        }
        if (etPassword.getText().toString().equals("")) {
            etPassword.setError("Mandatory Field");
            loadingPanel.setVisibility(View.GONE);
            return;
        }

        if (!new GlobalValues(LoginActivity.this).haveNetworkConnection()) {
            Toast.makeText(LoginActivity.this, "Internet Connection Not Available!", Toast.LENGTH_SHORT).show();
            loadingPanel.setVisibility(View.GONE);
            return;
        }

        username = etUsername.getText().toString();
        password = etPassword.getText().toString();
          uniqueId =  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        // Sent through the server-URL client with the field values, the ANDROID_ID and fixed
        // literal arguments passed as they stand.
        ApiClientForServerUrl.getClient(this).create(APIService.class).
                doLogin(username, password, "password",
                        "P", uniqueId,
                        "A", "C", versionName).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.isSuccessful()) {

                    try {

                        // A successful status with no body makes body() null; the resulting
                        // NullPointerException is caught below.
                        String parentId = response.body().getParentId();
                        String accessToken = response.body().getAccessToken();
                        new Session(LoginActivity.this).setParentId(parentId);
                        // The token is stored with the "Bearer " prefix so later calls can pass it
                        // directly as the authorization value; MainActivity reads it back for its
                        // school request.
                        new Session(LoginActivity.this).setLoginToken("Bearer " + accessToken);
                        new Session(LoginActivity.this).setLoggedIn(true);
                        new Session(LoginActivity.this).setUsername(username);
                        new Session(LoginActivity.this).setPassword(password);
                        new Session(LoginActivity.this).setDeviceToken(uniqueId);
                        loadingPanel.setVisibility(View.GONE);
                        // The panel is already hidden here, so no loading indicator shows while
                        // children load. 0 is passed as the device id, with the same bearer string
                        // used as authorization.
                        loadChild(parentId, 0,"Bearer "+ accessToken);


                    } catch (NullPointerException e) {

                        System.err.println("Null pointer exception");
                        loadingPanel.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, "Something went wrong!,Try again to login", Toast.LENGTH_SHORT).show();
                    } catch (IllegalArgumentException e) {

                        System.err.println("Illegal Argument exception");
                        loadingPanel.setVisibility(View.GONE);
                    }

                } else {
                    // Login rejected: the server URL may have changed, so look it up again.
                    try{
                        // getServer only enqueues a request, so this toast appears at once, even
                        // when a retry with a new URL follows.
                        getServer();
                        loadingPanel.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, "Invalid Username or Password!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e){
                        loadingPanel.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }



                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {

                loadingPanel.setVisibility(View.GONE);
                // A network failure also triggers a fresh server-URL lookup, since the stored URL
                // may no longer be reachable.
                getServer();
                Toast.makeText(LoginActivity.this, "Something went wrong!,Try again to login", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the parent's children and routes on their count: 0 shows a toast and stays on this
     * screen, 1 stores that child and opens MainActivity, and 2 or more open SwitchActivity.
     * Either way this screen finishes when it opens another.
     */
    public void loadChild(String parentId, Integer deviceId, String authorization) {


        ApiClientForServerUrl.getClient(this).create(APIService.class).
                getSiblings(parentId, deviceId, authorization).enqueue(new Callback<List<SwitchChild>>() {
            @Override
            public void onResponse(Call<List<SwitchChild>> call, Response<List<SwitchChild>> response) {
                if (response.isSuccessful()) {

                    childList = response.body();
                    // The count is stored before branching; MainActivity reads it to decide
                    // whether tapping the child photo opens SwitchActivity.
                    new Session(LoginActivity.this).setChildCount(childList.size());

                    if (  childList.size() == 0){
                        Toast.makeText(LoginActivity.this, "No Child!", Toast.LENGTH_SHORT).show();
                    }else if (  childList.size() == 1){
                        // Only the single-child case stores a student id and photo here; with
                        // several children, nothing is stored at this point.
                        new Session(LoginActivity.this).setStudentID(childList.get(0).getStudentId());
                        new Session(LoginActivity.this).setChildImg(childList.get(0).getPhoto());

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    }

                    else{

                        Intent intent = new Intent(LoginActivity.this, SwitchActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SwitchChild>> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks the saved institute id up again. A new URL is saved and login retried, an unchanged
     * URL stops here, and a non-success response is ignored without a message.
     */
    private void getServer() {

        instituteId = new Session(LoginActivity.this).getInstituteId();
        // With an empty saved institute id, FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        // clears the current task. This removes the login screen from the back stack before
        // InstituteIDActivity opens.
        if(instituteId.equals("")){
            Intent intent = new Intent(LoginActivity.this, InstituteIDActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            ApiClientForBaseUrl.getClient().create(APIService.class).getServerUrl(instituteId).enqueue(new Callback<Customer>() {
                @Override
                public void onResponse(Call<Customer> call, Response<Customer> response) {
                    if (response.isSuccessful()){
                        try {
                            String serverUrl = response.body().getUrl();
                            // Retry the login only when the server URL actually changed.
                            if ( !serverUrl.equals(storedServerUrl)){
                                Integer customerId = response.body().getCustomerId();
                                // The values are stored in the same order as InstituteIDActivity
                                // stores them, so that doLogin reads the new URL from Session.
                                new Session(LoginActivity.this).setServerUrl(serverUrl);
                                new Session(LoginActivity.this).setCustomerID(customerId);
                                new Session(LoginActivity.this).setInstituteId(instituteId);
                                // doLogin reloads storedServerUrl from Session, so the next
                                // comparison uses the URL saved here.
                                doLogin();
                            }
                        } catch (NullPointerException e) {
                            System.err.println("Null pointer exception");
                            Toast.makeText(LoginActivity.this, "Oops,Invalid Institute ID!", Toast.LENGTH_SHORT).show();

                        } catch (IllegalArgumentException e) {
                            System.err.println("Illegal Argument exception");
                        }

                    }
                }



                @Override
                public void onFailure(Call<Customer> call, Throwable t) {
                    Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            });

        }


    }

    /**
     * Registers the device. On any response, including an error status, it saves the credentials
     * and logged-in flag, hides the panel and opens SwitchActivity. A failed request does nothing.
     */
    private void registerDevice(String parentId, String deviceId, String token){

        ApiClientForServerUrl.getClient(this).create(APIService.class).
                deviceRegistration(parentId, deviceId, token).enqueue(new Callback<Device>() {
            @Override
            public void onResponse(Call<Device> call, Response<Device> response) {

                new Session(LoginActivity.this).setUsername(username);
                new Session(LoginActivity.this).setPassword(password);
                new Session(LoginActivity.this).setLoggedIn(true);
                loadingPanel.setVisibility(View.GONE);

                Intent intent = new Intent(LoginActivity.this, SwitchActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<Device> call, Throwable t) {

            }
        });

    }

    /**
     * Sets FLAG_NOT_TOUCHABLE so the window ignores touches; clearFlag below removes the same flag
     * to undo it.
     */
    private void touchableFlag() {
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void clearFlag(){
        getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
