/*
 * Asks for an institute code and looks it up through the base-URL client. On success it stores the
 * returned server URL, customer id and the code through Session, then opens LoginActivity and
 * closes this screen. An empty field or a missing network connection stops before any request is
 * made. Every exit path hides loadingPanel again. The lookup completes asynchronously, so the code
 * that was sent is kept in a field for the response handler to store.
 */
package com.lantatix.scholaclassroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForBaseUrl;
import com.lantatix.scholaclassroom.retrofit_response.Customer;
import com.lantatix.scholaclassroom.session.Session;
import com.google.android.material.button.MaterialButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstituteIDActivity extends AppCompatActivity {

    MaterialButton btnNext;
    EditText etInstituteId;
    RelativeLayout loadingPanel;
    /**
     * Code read when the lookup is sent. It is saved as the institute id only after a successful
     * response, so typing in the field afterwards does not change what is saved.
     */
    String customerCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_i_d);

        btnNext = findViewById(R.id.btn_next);
        etInstituteId = findViewById(R.id.et_instituteId);
        loadingPanel = findViewById(R.id.loadingPanel);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServerUrl(v);
            }
        });
    }

    /**
     * view is the clicked button. It is kept so that, after success, the soft keyboard can be
     * closed through that view's window token.
     */
    public void getServerUrl(final View view) {

        // The panel is shown before validation, so each early return below has to hide it again.
        loadingPanel.setVisibility(View.VISIBLE);
        // Only an exactly empty string is rejected. Input such as a single space passes and is
        // sent as the code.
        if (etInstituteId.getText().toString().equals("")) {
            etInstituteId.setError("Mandatory Field");
            loadingPanel.setVisibility(View.GONE);
            return;
        }
        if (!new GlobalValues(this).haveNetworkConnection()) {
            Toast.makeText(InstituteIDActivity.this, "Internet Connection Not Available!", Toast.LENGTH_SHORT).show();
            loadingPanel.setVisibility(View.GONE);
            return;
        }

        customerCode = etInstituteId.getText().toString();
        // The lookup goes through ApiClientForBaseUrl, which takes no context, rather than the
        // server-URL client, because the server URL is what this call returns.
        ApiClientForBaseUrl.getClient().create(APIService.class).getServerUrl(customerCode).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.isSuccessful()) {
                    try {
                        // A successful status with no body leaves body() null, so this throws
                        // NullPointerException; the handler below reports that as an invalid
                        // institute id.
                        String serverUrl = response.body().getUrl();
                        Integer customerId = response.body().getCustomerId();
                        // The values are stored before LoginActivity starts, because LoginActivity
                        // reads the server URL through Session in its onCreate.
                        new Session(InstituteIDActivity.this).setServerUrl(serverUrl);
                        new Session(InstituteIDActivity.this).setCustomerID(customerId);
                        new Session(InstituteIDActivity.this).setInstituteId(customerCode);

                        loadingPanel.setVisibility(View.GONE);
                        Intent intent = new Intent(InstituteIDActivity.this, LoginActivity.class);
                        startActivity(intent);
                        hideKeyboard(view);
                        // finish() removes this screen, so pressing back from the login screen
                        // does not return to it.
                        finish();
                    } catch (NullPointerException e) {
                        System.err.println("Null pointer exception");
                        Toast.makeText(InstituteIDActivity.this, "Oops,Invalid Institute ID!", Toast.LENGTH_SHORT).show();
                        loadingPanel.setVisibility(View.GONE);
                    } catch (IllegalArgumentException e) {
                        System.err.println("Illegal Argument exception");
                        loadingPanel.setVisibility(View.GONE);
                    }
                } else {
                    // Reached for non-2xx responses; onFailure below covers requests that got no
                    // response at all.
                    loadingPanel.setVisibility(View.GONE);
                    Toast.makeText(InstituteIDActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                loadingPanel.setVisibility(View.GONE);
                Toast.makeText(InstituteIDActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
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
    /**
     * Closes the soft keyboard attached to the given view's window, passing 0 for no extra hide
     * flags.
     */
    private void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }


}
