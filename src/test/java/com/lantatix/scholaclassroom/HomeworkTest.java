/*
 * Tests the Worksheet tab and the homework upload and submissions screens. openWorksheet signs in,
 * selects the tab and keeps MainActivity in the main field, so tests can read the intents fired
 * from it. row finds a homework row by its header after forcing a layout. Upload tests answer the
 * picker through activity results, submit, hand the upload's result back to the tab, and compare
 * each sent image's decoded Base64 with the bytes the server returns for it. Other tests cover a
 * camera result after the screen is recreated, the missing permission, a failed pick and an empty
 * submit.
 */
package com.lantatix.scholaclassroom;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Base64;

/** The Worksheet tab, uploading homework and viewing the submissions. */
public class HomeworkTest extends AppTestBase {

    /**
     * Set by openWorksheet. Tests take the intents that row taps fire from this activity.
     */
    private MainActivity main;

    private RecyclerView openWorksheet() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_worksheet);
        // Waits for the adapter to be set, so the day's homework has loaded before rows are looked
        // up.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler_homework)).getAdapter() != null);
        return main.findViewById(R.id.recycler_homework);
    }

    /** The shown row of the homework with this topic header, or null. */
    private static View row(RecyclerView list, String header) {
        // The list is measured and laid out by hand at 1000 by 4000 pixels so its rows get view
        // holders. Without a layout, findViewHolderForAdapterPosition has none to return.
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = list.findViewHolderForAdapterPosition(i).itemView;
            if (header.equals(((TextView) v.findViewById(R.id.textViewHeader)).getText().toString())) return v;
        }
        // Null when no header matches. The date-change wait relies on this to poll until the new
        // day's row appears.
        return null;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads every byte at the URL. It is used to check that a download link serves content and
        // to compare uploaded images.
        try (InputStream in = new URL(url).openStream()) { return in.readAllBytes(); }
    }

    /** Taps addNew, picks "Choose from Gallery" and hands back the gallery's answer. */
    private static void pickFromGallery(UploadHomeworkActivity upload, int resultCode, Uri photo) {
        upload.findViewById(R.id.addNew).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The intent is taken from the for-result list, so receiveResult can match it to the
        // request the activity made. A null photo with RESULT_CANCELED models a cancelled pick.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, resultCode, new Intent().setData(photo));
    }

    @Test
    public void worksheetListsTheDayAndItsButtonsDownloadViewAndUpload() throws Exception {
        RecyclerView list = openWorksheet();
        // The day has two homework rows. Proper Nouns shows no download button and Fractions does.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, "Proper Nouns").findViewById(R.id.btn_downlod).getVisibility());
        View fractions = row(list, "Fractions");

        // Download opens ACTION_VIEW on the server's downloadfile URL with the file name as the
        // query, and fetching that URL must return bytes.
        fractions.findViewById(R.id.btn_downlod).performClick();
        Intent download = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "api/teacher/downloadfile?fileName=fractions-sheet.png", download.getDataString());
        assertTrue(fetch(download.getDataString()).length > 0);

        LocalDate yesterday = LocalDate.now().minusDays(1);
        main.findViewById(R.id.ly_pickDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence getMonthValue() - 1. Confirming reloads the list
        // for yesterday, whose only homework is Parts of a Plant.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row(list, "Parts of a Plant") != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View plant = row(list, "Parts of a Plant");

        plant.findViewById(R.id.btn_view).performClick();
        assertEquals(SubmissionsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // View saves the row's submission under the key submission in preferences named "shared
        // preferences". The stored text must contain the quoted file name and is printed if the
        // check fails.
        String stored = main.getSharedPreferences("shared preferences", Context.MODE_PRIVATE).getString("submission", "");
        assertTrue(stored, stored.contains("\"submission-1003-101-1.png\""));

        plant.findViewById(R.id.btn_upload).performClick();
        // Upload is started for a result with homework_id 1003, so the tab hears when it returns.
        Intent upload = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UploadHomeworkActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(1003, upload.getIntExtra("homework_id", 0));
    }

    @Test
    public void uploadOfTwoPhotosShowsAsSubmittedAndViewFetchesThemFromTheServer() throws Exception {
        RecyclerView list = openWorksheet();
        View nouns = row(list, "Proper Nouns");
        // Before any upload, Proper Nouns has no View button.
        assertEquals(View.GONE, nouns.findViewById(R.id.btn_view).getVisibility());
        nouns.findViewById(R.id.btn_upload).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        UploadHomeworkActivity upload = start(UploadHomeworkActivity.class, started);
        // The permission is granted before picking. Without it, addNew requests the permission
        // instead, as the last test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two gallery picks, a 40x40 and a 60x40 JPEG, give two grid items.
        pickFromGallery(upload, Activity.RESULT_OK, Uri.fromFile(jpeg(40, 40)));
        pickFromGallery(upload, Activity.RESULT_OK, Uri.fromFile(jpeg(60, 40)));
        assertEquals(2, ((GridView) upload.findViewById(R.id.gridView)).getAdapter().getCount());
        ((EditText) upload.findViewById(R.id.editTextDesc)).setText("My five sentences");
        upload.findViewById(R.id.btn_homework_submit).performClick();
        // Submit asks for confirmation, and its positive button sends the upload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The confirm was a framework AlertDialog and the success alert is an androidx one, so
        // waiting for that type shows the upload's answer has arrived.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog success = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("File has been successfully uploaded!", ((TextView) success.findViewById(android.R.id.message)).getText().toString());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK, the upload sets RESULT_OK and finishes.
        waitFor(() -> shadowOf(upload).getResultCode() == Activity.RESULT_OK && upload.isFinishing());

        // The fragment reloads on RESULT_OK, and the server now has the homework as submitted.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        // The reloaded list is polled, with the row found afresh on each poll, until View shows
        // for Proper Nouns.
        waitFor(() -> row(list, "Proper Nouns").findViewById(R.id.btn_view).getVisibility() == View.VISIBLE);
        row(list, "Proper Nouns").findViewById(R.id.btn_view).performClick();
        SubmissionsActivity submissions = start(SubmissionsActivity.class, nextStarted(main));
        assertEquals("My five sentences", submissions.submissionsList.get(0).getDescription());
        assertEquals(2, ((GridView) submissions.findViewById(R.id.imgGridView)).getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // upload.img holds the Base64 text that was sent. The MIME decoder accepts line breaks
            // inside it, and the decoded bytes must equal what downloadfile returns for the
            // matching stored name in submissions.images.
            byte[] sent = Base64.getMimeDecoder().decode(upload.img.get(i));
            assertArrayEquals(sent, fetch(session().getServerUrl() + "api/teacher/downloadfile?fileName=" + submissions.images.get(i)));
        }
    }

    @Test
    public void aCameraPhotoArrivesWhenTheScreenWasMadeAgainWhileTheCameraWasOpen() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        // A controller is kept so the activity can be recreated later in the test.
        ActivityController<UploadHomeworkActivity> screen = Robolectric.buildActivity(UploadHomeworkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadHomeworkActivity.class).putExtra("homework_id", 1001)).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.get().findViewById(R.id.addNew).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 is the camera. The Uri the camera intent names as its output is given a 50x40
        // JPEG stream, so reading it yields that photo.
        Uri output = shadowOf(screen.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(screen.get().getContentResolver()).registerInputStream(output, new FileInputStream(jpeg(50, 40)));

        // recreate destroys and rebuilds the activity. The result then goes straight to the new
        // instance with request code 1 and no data, so the photo can only be found through the
        // output Uri carried over from before.
        screen.recreate();
        screen.get().onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(1, ((GridView) screen.get().findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void uploadNeedsPermissionAndAPhotoOrDescriptionAndSaysWhenAPickFails() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        UploadHomeworkActivity upload = start(UploadHomeworkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadHomeworkActivity.class).putExtra("homework_id", 1001));
        // Without the permission, addNew shows no dialog and requests permissions, with
        // WRITE_EXTERNAL_STORAGE at index 1 of the request.
        upload.findViewById(R.id.addNew).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(upload).getLastRequestedPermission().requestedPermissions[1]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A cancelled pick with no data leads to the can-not-find toast.
        pickFromGallery(upload, Activity.RESULT_CANCELED, null);
        assertEquals("Oops! can not find the image file for upload,please choose image file. ", ShadowToast.getTextOfLatestToast());

        // Submitting with no photo and no description shows "Nothing to submit!", leaves the
        // result as CANCELED and keeps the screen open.
        upload.findViewById(R.id.btn_homework_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Nothing to submit!");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());
        assertFalse(upload.isFinishing());
    }
}
