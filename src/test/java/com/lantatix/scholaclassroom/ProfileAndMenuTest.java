/*
 * Tests the profile screen and the Menu tab's profile, change-password and logout entries. Each
 * test signs in before opening a screen. The profile and password tests check the server's side
 * directly, either through APIService calls or by logging in again. Gallery picks are answered
 * with a JPEG, a cancel or a text file, and the logout test checks that the session is cleared and
 * that SplashActivity then routes to InstituteIDActivity.
 */
package com.lantatix.scholaclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The profile with its photo change, and the Menu tab. */
public class ProfileAndMenuTest extends AppTestBase {

    /**
     * Does not sign in, so callers must call signIn first. It polls for menu_logout, since the
     * tab's views appear only once the Menu fragment is shown.
     */
    private MainActivity menuTab() {
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_menu);
        waitFor(() -> main.findViewById(R.id.menu_logout) != null);
        return main;
    }

    @Test
    public void profileFromMenuShowsTheDataAndAGalleryPhotoReachesTheServer() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        MainActivity main = menuTab();
        main.findViewById(R.id.menu_profile).performClick();
        Intent open = nextStarted(main);
        assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
        ProfileActivity profile = start(ProfileActivity.class, open);
        // Profile data loads from the server, so the name is polled and the other fields are
        // checked after it.
        waitFor(() -> text(profile, R.id.textView_name).equals("Maya Thomas"));
        assertEquals("Class: V", text(profile, R.id.textView_class));
        assertEquals("Admission No: A2101", text(profile, R.id.textView_adm_no));
        assertEquals("12-04-2014", text(profile, R.id.textView_dob));
        assertEquals("Rita Thomas", text(profile, R.id.textView_mother_name));
        assertEquals("138.5", text(profile, R.id.textView_height));
        assertEquals("None", text(profile, R.id.textView_allergies));

        // Both storage permissions are granted so Change Photo goes straight to its option dialog.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.btn_changePhoto).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select Option", ((TextView) options.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Choose From Gallery", options.getListView().getAdapter().getItem(1).toString());
        // Position 1 is Choose From Gallery, which starts an ACTION_PICK.
        options.getListView().performItemClick(null, 1, 1);
        Intent pick = nextStarted(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick gives the can-not-find toast and uploads nothing.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oops! can not find the image file"));

        File jpeg = jpeg(8, 8);
        // The server's photo value is read directly before the change, so the test can show the
        // upload changed it.
        String before = ApiClientForServerUrl.getClient(profile).create(APIService.class)
                .getProfile(101, session().getLoginToken()).execute().body().getPhoto();
        // A JPEG pick uploads at once. On success, the toast shows and MainActivity is started.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        waitForToast("Profile Updated Successfully!");
        assertEquals(MainActivity.class.getName(), nextStarted(profile).getComponent().getClassName());

        String stored = ApiClientForServerUrl.getClient(profile).create(APIService.class)
                .getProfile(101, session().getLoginToken()).execute().body().getPhoto();
        // The server's photo changed, and the session's child image holds the same new value.
        assertNotEquals(before, stored);
        assertEquals(stored, session().getChildImg());
    }

    @Test
    public void profileSaysWhenTheServerRefusesAndWhenThePickedFileIsNoImage() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        refuseRequests();
        ProfileActivity profile = start(ProfileActivity.class);
        // With requests refused, the profile load fails with the error message.
        waitForRefusal("Something went wrong!");

        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.btn_changePhoto).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = nextStarted(profile);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(8, 8))));
        // The photo upload is refused too, with its own message ending in Try again.
        waitForRefusal("Something went wrong!,Try again");

        File text = File.createTempFile("notes", ".txt");
        text.deleteOnExit();
        Files.writeString(text.toPath(), "not a picture");
        // Turning off invalid image data makes Robolectric fail to decode the text file, so the
        // pick is rejected with the can-not-find toast instead of being uploaded.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oops! can not find the image file"));
    }

    /**
     * Opens the change-password dialog, fills its three fields and taps the positive button. The
     * dialog is returned so the caller can check field errors or whether it is still showing.
     */
    private static AlertDialog submitPassword(MainActivity main, String current, String changed, String confirm) {
        main.findViewById(R.id.menu_change_password).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_current_password)).setText(current);
        ((EditText) d.findViewById(R.id.et_new_password)).setText(changed);
        ((EditText) d.findViewById(R.id.et_confirm_password)).setText(confirm);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    @Test
    public void changePasswordChecksFieldsAndTheServerThenOnlyTheNewPasswordLogsIn() throws Exception {
        signIn("parent2", "pass5678", 201, 1);
        MainActivity main = menuTab();
        AlertDialog empty = submitPassword(main, "", "newpass1", "newpass1");
        // An empty current password is marked Mandatory Field and the dialog stays open, so the
        // test dismisses it by hand.
        assertEquals("Mandatory Field", ((EditText) empty.findViewById(R.id.et_current_password)).getError().toString());
        assertTrue(empty.isShowing());
        empty.dismiss();

        // The server refuses a wrong current password. The right one changes it, and the session
        // keeps the new password.
        submitPassword(main, "wrong", "newpass1", "newpass1");
        waitForToast("Current password is incorrect!");
        submitPassword(main, "pass5678", "newpass1", "newpass1");
        waitForToast("Password changed successfully!");
        assertEquals("newpass1", session().getPassword());

        // Only the logged-in flag is cleared and the token is kept. Logging in with the old
        // password then fails: the loading panel hides, the token is unchanged and no screen
        // starts.
        session().setLoggedIn(false);
        String token = session().getLoginToken();
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("parent2");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass5678");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        assertEquals(token, session().getLoginToken());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.et_password)).setText("newpass1");
        // The new password logs in, starts MainActivity and stores a new token.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertNotEquals(token, session().getLoginToken());
    }

    @Test
    public void logoutClearsTheSessionAndStartsOverAtTheInstituteId() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        MainActivity main = menuTab();
        main.findViewById(R.id.menu_logout).performClick();
        Intent next = nextStarted(main);
        assertEquals(InstituteIDActivity.class.getName(), next.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Both flags must be set, so InstituteIDActivity replaces the whole task. The session is
        // left logged out with an empty token.
        assertEquals(newTask, next.getFlags() & newTask);
        assertFalse(session().getLoggedIn());
        assertEquals("", session().getLoginToken());

        SplashActivity splash = start(SplashActivity.class);
        // A fresh splash screen then routes to the institute id screen as well.
        assertEquals(InstituteIDActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
