/*
 * Builds the Menu tab's three rows: Profile opens the profile screen, Change Password collects
 * three fields in a dialog and posts them, and Logout unregisters the device before wiping the
 * session. The login token and parent id are read from the Session once, when the view is created,
 * and both requests send them. One non-cancelable progress dialog is shared by the password and
 * logout calls and is dismissed on each of their callback paths.
 */
package com.lantatix.scholaclassroom.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lantatix.scholaclassroom.InstituteIDActivity;
import com.lantatix.scholaclassroom.ProfileActivity;
import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.ChangePassword;
import com.lantatix.scholaclassroom.session.Session;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Menu tab: Profile, Change Password and Logout.
 */
public class MenuFragment extends Fragment {

    /**
     * The user type sent with changePassword. The login posts the parent as type "P"; this
     * endpoint takes an Integer, and 2 stands for a parent.
     */
    private static final Integer USER_TYPE_PARENT = 2;

    TextView textViewProfile, textViewChangePassword, textViewLogout;
    ProgressDialog pd;
    /**
     * Read once in onCreateView and reused by every request from this tab.
     */
    String token, parentId;

    public MenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        textViewProfile = view.findViewById(R.id.menu_profile);
        textViewChangePassword = view.findViewById(R.id.menu_change_password);
        textViewLogout = view.findViewById(R.id.menu_logout);
        pd = new ProgressDialog(getActivity());

        token = new Session(getActivity()).getLoginToken();
        parentId = new Session(getActivity()).getParentId();

        textViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProfileActivity.class));
            }
        });

        textViewChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePassword();
            }
        });

        textViewLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogout();
            }
        });

        return view;
    }

    public void showChangePassword() {
        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_password, null);
        final EditText etCurrent = dialogView.findViewById(R.id.et_current_password);
        final EditText etNew = dialogView.findViewById(R.id.et_new_password);
        final EditText etConfirm = dialogView.findViewById(R.id.et_confirm_password);

        // Cancel keeps its null listener, which just closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("Change Password")
                .setView(dialogView)
                .setPositiveButton("Submit", null)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
        // Set after show so that an empty field keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, and only the first empty one gets an error per tap.
                // A value made only of spaces is not equal to "" and passes.
                if (etCurrent.getText().toString().equals("")) {
                    etCurrent.setError("Mandatory Field");
                    return;
                }
                if (etNew.getText().toString().equals("")) {
                    etNew.setError("Mandatory Field");
                    return;
                }
                if (etConfirm.getText().toString().equals("")) {
                    etConfirm.setError("Mandatory Field");
                    return;
                }
                // Dismissed first so only the progress dialog shows while the request runs. The
                // EditTexts still hold their text for the reads below.
                dialog.dismiss();
                // The values are passed exactly as typed, without trimming.
                changePassword(etCurrent.getText().toString(), etNew.getText().toString(), etConfirm.getText().toString());
            }
        });
    }

    /**
     * Posts the change with parentId, the parent user type and the token. The server's message is
     * toasted whether the change worked or not, and only a true status updates the stored
     * password. newPassword is final because the callback reads it.
     */
    public void changePassword(String currentPassword, final String newPassword, String confirmPassword) {
        pd.setMessage("Updating...");
        pd.setCancelable(false);
        pd.show();

        APIService apiService = ApiClientForServerUrl.getClient(getActivity()).create(APIService.class);
        Call<ChangePassword> call = apiService.changePassword(currentPassword, newPassword, confirmPassword, parentId, USER_TYPE_PARENT, token);
        call.enqueue(new Callback<ChangePassword>() {
            @Override
            public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                if (response.isSuccessful()) {
                    try {
                        // The stored password logs in again on the next start, so it follows the change.
                        if (response.body().getStatus()) {
                            new Session(getActivity()).setPassword(newPassword);
                        }
                        // The message is shown for a true and a false status alike, so a refused
                        // change is reported only through that text.
                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    } catch (NullPointerException e) {
                        System.err.println("Null pointer exception");
                        pd.dismiss();
                    } catch (IllegalArgumentException e) {
                        System.err.println("Illegal Argument exception");
                        pd.dismiss();
                    }
                } else {
                    // An HTTP error status gets the generic message, and the body is not read.
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ChangePassword> call, Throwable t) {
                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    /**
     * Unregisters the device, clears the session and starts over at the institute code, whatever
     * the server answers.
     */
    public void doLogout() {
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();

        // Taken as the application context before the call. The answer can arrive after the
        // fragment has left its activity, when getActivity() returns null.
        final Context context = getActivity().getApplicationContext();
        // Read before clearAndRestart wipes the session.
        String deviceToken = new Session(getActivity()).getDeviceToken();

        APIService apiService = ApiClientForServerUrl.getClient(getActivity()).create(APIService.class);
        Call<String> call = apiService.deviceUnRegistration(parentId, deviceToken, token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                pd.dismiss();
                // Both callbacks end the same way, so logout goes ahead even when unregistration
                // fails or the device is offline.
                clearAndRestart(context);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                pd.dismiss();
                clearAndRestart(context);
            }
        });
    }

    /**
     * Clears the stored session, then starts the institute-code screen as a new task that replaces
     * every open screen. FLAG_ACTIVITY_NEW_TASK is needed because the application context is not
     * an activity, and CLEAR_TASK keeps Back from reaching the logged-in screens.
     */
    private void clearAndRestart(Context context) {
        new Session(context).clearData(context);
        Intent intent = new Intent(context, InstituteIDActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
