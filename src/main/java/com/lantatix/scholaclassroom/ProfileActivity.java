/*
 * Shows a student's profile fetched from the server and lets the user replace the profile photo.
 * onCreate reads the student id and login token from Session, binds the views and starts
 * loadProfile, whose Retrofit callback fills the text views and the photo. The change-photo dialog
 * starts either the camera or the gallery picker. onActivityResult turns the returned image into
 * Base64 JPEG text through encodeImage and passes it to updatePhoto. On success updatePhoto shows
 * the new photo, stores it in Session and restarts MainActivity in a fresh task, while both
 * network calls share one progress dialog that is shown before the call and dismissed on every
 * callback path.
 */
package com.lantatix.scholaclassroom;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_request.UpdateProfileData;
import com.lantatix.scholaclassroom.retrofit_response.Profile;
import com.lantatix.scholaclassroom.retrofit_response.UpdateProfileResponse;
import com.lantatix.scholaclassroom.session.Session;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result;
     * PICK_FROM_GALLERY is also passed as the request code of the storage permission request.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_GALLERY = 2;
    private static final int PICK_IMAGE = 100;

    CircleImageView imageView_childImage;
    TextView textView_name, textView_class, textView_division, textView_classTeacher, textView_admissionNo,
             textView_dob, textView_bloodGroup, textView_religion, textView_uidLabel, textView_uid,
             textView_passportNo, textView_presentAddress, textView_permanentAddress, textView_fatherName,
             textView_fatherPrimaryMob, textView_fatherSecondaryMob, textView_motherName,
             textView_motherPrimaryMob, textView_motherSecondaryMob, textView_guardianName, textView_guardianMob,
             textView_medicalRemarks, textView_height, textView_weight, textView_eyeSightLeft, textView_eyeSightRight,
             textView_dentalHygiene, textView_allergies;

    ImageView personal_imageView, family_imageView, medical_imageView;
    LinearLayout personal_layout, family_layout, medical_layout;
    MaterialButton btn_changePhoto;
    /**
     * One slide-down animation loaded in onCreate and shared by all three section toggles.
     */
    Animation animation;

    /**
     * Shared by loadProfile and updatePhoto; each of them makes it non-cancelable, so every
     * callback branch has to dismiss it or the screen stays blocked.
     */
    ProgressDialog pd;
    /**
     * Read once from Session in onCreate and reused by both the profile request and the photo
     * update.
     */
    String token;
    Integer studentId;
    /**
     * Content URI of the last gallery pick; onActivityResult opens it twice while decoding.
     */
    Uri imageUri;

    Uri outPutfileUri;

    /**
     * Both storage permissions are requested together before the gallery picker may open.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Both values must be set before loadProfile runs below, because the request is built from
        // them.
        studentId = new Session(this).getStudentId();
        token = new Session(this).getLoginToken();
        // Created before loadProfile, which shows this dialog at once.
        pd = new ProgressDialog(this);

        personal_imageView = findViewById(R.id.personal_imageView);
        personal_layout = findViewById(R.id.personal_layOut);
        btn_changePhoto = findViewById(R.id.btn_changePhoto);
        family_imageView = findViewById(R.id.family_imageView);
        family_layout = findViewById(R.id.family_layOut);

        imageView_childImage = findViewById(R.id.child_Img);
        textView_name = findViewById(R.id.textView_name);
        textView_class = findViewById(R.id.textView_class);
        textView_division = findViewById(R.id.textView_division);
        textView_admissionNo = findViewById(R.id.textView_adm_no);
        textView_classTeacher = findViewById(R.id.textView_class_teacher);
        medical_imageView = findViewById(R.id.medical_imageView);
        medical_layout = findViewById(R.id.medical_layOut);
        textView_dob = findViewById(R.id.textView_dob);
        textView_bloodGroup = findViewById(R.id.textView_blood_group);
        textView_religion = findViewById(R.id.textView_religion);
        textView_uidLabel = findViewById(R.id.textView_uid_label);
        textView_uid = findViewById(R.id.textView_uid);
        textView_passportNo = findViewById(R.id.textView_passport);
        textView_presentAddress = findViewById(R.id.textView_present_address);
        textView_permanentAddress = findViewById(R.id.textView_permanent_address);
        textView_fatherName = findViewById(R.id.textView_father);
        textView_fatherPrimaryMob = findViewById(R.id.textView_father_primary_mob);
        textView_fatherSecondaryMob = findViewById(R.id.textView_father_secondary_mob);
        textView_motherName = findViewById(R.id.textView_mother_name);
        textView_motherPrimaryMob = findViewById(R.id.textView_mother_primary_mob);
        textView_motherSecondaryMob = findViewById(R.id.textView_mother_secondary_mob);
        textView_guardianName = findViewById(R.id.textView_guardian_name);
        textView_guardianMob = findViewById(R.id.textView_guardian_mobile_no);
        textView_height = findViewById(R.id.textView_height);
        textView_weight = findViewById(R.id.textView_weight);
        textView_eyeSightLeft = findViewById(R.id.textView_ey_sight_left);
        textView_eyeSightRight = findViewById(R.id.textView_ey_sight_right);
        textView_dentalHygiene = findViewById(R.id.textView_dental_hygiene);
        textView_allergies = findViewById(R.id.textView_allergies);
        textView_medicalRemarks = findViewById(R.id.textView_medical_remark);

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title2);
        // getSupportActionBar only returns the toolbar's bar after setSupportActionBar above, so
        // these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("Profile");


        // Returns at once; the views are filled later, when Retrofit delivers the callback on the
        // main thread.
        loadProfile(studentId,token);

        //loading animation
        animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);


        // Each header image reveals its section and replays the shared animation; these listeners
        // only ever make a section visible, never hide it again.
        personal_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personal_layout.setVisibility(View.VISIBLE);
                personal_layout.startAnimation(animation);
            }
        });
        family_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                family_layout.setVisibility(View.VISIBLE);
                family_layout.startAnimation(animation);
            }
        });
        medical_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                medical_layout.setVisibility(View.VISIBLE);
                medical_layout.startAnimation(animation);
            }
        });


        btn_changePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chosen entry is matched by its label text, so these strings and the ones in
                // the equals checks below must stay identical.
                final CharSequence[] options = {"Take Photo", "Choose From Gallery","Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                builder.setTitle("Select Option");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        if (options[item].equals("Take Photo"))
                        {
                            dialog.dismiss();
                            // No output URI is passed, so the camera app returns its bitmap in the
                            // result extras under the key "data", which onActivityResult reads.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent,PICK_FROM_CAMERA);
                        }
                        else if (options[item].equals("Choose From Gallery"))
                        {
                            dialog.dismiss();
                            // Only the write permission is checked, but both are requested; when
                            // it is not granted, this tap asks for permission and does not open
                            // the picker.
                            if (ActivityCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(ProfileActivity.this, PERMISSIONS_STORAGE, PICK_FROM_GALLERY);
                            } else {
                                // ACTION_PICK on the external images collection returns the chosen
                                // picture as a content URI in the result's data.
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent,PICK_FROM_GALLERY);
                            }
                        }
                        else if (options[item].equals("Cancel"))
                        {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Fetches the profile for the given id with the token, keeping the progress dialog up until
     * the callback finishes.
     */
    private void loadProfile(Integer studentId, String token) {

        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();

        APIService apiService = ApiClientForServerUrl.getClient(this).create(APIService.class);
        Call<Profile> call = apiService.getProfile(studentId, token);

        call.enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                if (response.isSuccessful()) {
                    try {

                        // The photo arrives as Base64 text; adding a data URI prefix lets Glide
                        // load it the same way it loads a URL.
                        String childImg = "data:image/jpg;base64," + response.body().getPhoto();

                        // With a null or empty photo nothing is loaded, and the image view keeps
                        // what the layout gave it.
                        if(!new GlobalValues(ProfileActivity.this).isNullOrEmpty(response.body().getPhoto()))
                        {
                            Glide.with(ProfileActivity.this)
                                    .asBitmap()
                                    .load(childImg)
                                    .into(imageView_childImage);
                        }

                        // The dialog is dismissed only after every field is set; if a getter
                        // throws part way, the catch blocks below dismiss it and the fields
                        // already set stay filled.
                        textView_name.setText(response.body().getName());
                        textView_class.setText("Class: "+response.body().getClass_());
                        textView_division.setText("Division: "+ response.body().getDiv());
                        textView_admissionNo.setText("Admission No: "+response.body().getAdmissionNo());
                        textView_classTeacher.setText(response.body().getClassTeacher());
                        textView_dob.setText(response.body().getDob());
                        textView_bloodGroup.setText(response.body().getBloodGroup());
                        textView_religion.setText(response.body().getReligion());
                        textView_uidLabel.setText(response.body().getUidLabel());
                        textView_uid.setText(response.body().getUid());
                        textView_passportNo.setText(response.body().getPassportNo());
                        textView_presentAddress.setText(response.body().getPresentAddress());
                        textView_permanentAddress.setText(response.body().getPermenentAddress());
                        textView_fatherName.setText(response.body().getFatherName());
                        textView_fatherPrimaryMob.setText(response.body().getFatherMobile1());
                        textView_fatherSecondaryMob.setText(response.body().getFatherMobile2());
                        textView_motherName.setText(response.body().getMotherName());
                        textView_motherPrimaryMob.setText(response.body().getMotherMobile1());
                        textView_motherSecondaryMob.setText(response.body().getMotherMobile2());
                        textView_guardianName.setText(response.body().getGuardianName());
                        textView_guardianMob.setText(response.body().getGuardianMobile());
                        // String.valueOf turns these values into text; if a getter returns a null
                        // object, the view shows the word null.
                        textView_height.setText(String.valueOf(response.body().getHeight()));
                        textView_weight.setText(String.valueOf(response.body().getWeight()));
                        textView_eyeSightLeft.setText(String.valueOf(response.body().getEyeSightL()));
                        textView_eyeSightRight.setText(String.valueOf(response.body().getEyeSightR()));
                        textView_dentalHygiene.setText(String.valueOf(response.body().getDentalHygiene()));
                        textView_allergies.setText(String.valueOf(response.body().getAllergies()));
                        textView_medicalRemarks.setText(response.body().getMedicalRemarks());

                        pd.dismiss();
                    }
                    catch (NullPointerException e)
                    {
                        // A null body makes the first response.body() call throw, so no field is
                        // filled and only a console message is written, with no toast.
                        System.err.println("Null pointer exception");
                        pd.dismiss();
                    }
                    catch (IllegalArgumentException e)
                    {
                        System.err.println("Illegal Argument exception");
                        pd.dismiss();
                    }

                } else {
                    // A non-2xx status reaches here; the body is not read at all.
                    pd.dismiss();
                    Toast.makeText(ProfileActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Profile> call, Throwable t) {
                // Reached when the request cannot be sent or its response cannot be processed.
                pd.dismiss();
                Toast.makeText(ProfileActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow, enabled in onCreate, behaves like the back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that is not OK, including the user cancelling the camera or picker, falls
        // through to the toast at the end.
        if (resultCode == RESULT_OK) {

            if (requestCode == PICK_FROM_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {

                    Bundle bundle = data.getExtras();
                    // The bitmap the camera app returned under the "data" extra, encoded and
                    // uploaded straight away with no resizing.
                    final Bitmap bitmap = (Bitmap) bundle.get("data");
                    String photo = encodeImage(bitmap);

                    updatePhoto(photo);
                }
            }
            else if (requestCode == PICK_FROM_GALLERY) {
                if (resultCode == Activity.RESULT_OK) {

                    // Kept in a field, and opened once for the size pass and once for the real
                    // decode.
                    imageUri = data.getData();
                    InputStream imageStream = null; //Declaring an InputStream to get the image data

                    try
                    {
                        // The size is read first, so that a picture over 1024 pixels a side is
                        // decoded at a fraction of it (inSampleSize) and not at full size.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // In this first pass decodeStream reads only the picture's width and
                        // height into options and returns no pixels.
                        options.inJustDecodeBounds = true;
                        imageStream = getContentResolver().openInputStream(imageUri);
                        BitmapFactory.decodeStream(imageStream, null, options);
                        // The first decode used up the stream, so it is closed here and the URI is
                        // opened again below for the full decode.
                        imageStream.close();
                        // Example: a 3000 by 2000 picture gives 3000 / 1024 + 1 = 3, which
                        // BitmapFactory rounds down to the power of two 2, so it decodes at 1500
                        // by 1000; an 800 by 600 picture gives 0 + 1 = 1, full size; a 1024 pixel
                        // side already gives 2.
                        options.inSampleSize = Math.max(options.outWidth, options.outHeight) / 1024 + 1;
                        options.inJustDecodeBounds = false;
                        imageStream = getContentResolver().openInputStream(imageUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);   //Creating our Bitmap from the gallery image we choose above
                        imageStream.close();

                        // A picked file that is no image decodes to null, and encodeImage throws.
                        String photo = encodeImage(bitmap);
                        // Sends the Base64 text to the server; this call also shows the progress
                        // dialog.
                        updatePhoto(photo);
                    }
                    catch (IOException | NullPointerException e)
                    {
                        // The same message covers an unreadable URI and a file that does not
                        // decode as an image.
                        Toast.makeText(this, "Oops! can not find the image file for update profile,please choose image file. ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        else {
            // Shown for every non-OK result, whichever request code it carries.
            Toast.makeText(this, "Oops! can not find the image file for update profile,please choose image file. ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and returns it as Base64 text; with
     * Base64.DEFAULT the text contains line breaks, and a null bitmap throws NullPointerException
     * at compress.
     */
    private String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 of 100 keeps the uploaded text smaller at some cost in image detail.
        bm.compress(Bitmap.CompressFormat.JPEG,50,baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Uploads the Base64 photo for the current student with the stored token and, on success,
     * moves the app to a fresh MainActivity.
     */
    private void updatePhoto(String photo)
    {
        pd.setMessage("Updating...");
        pd.setCancelable(false);
        pd.show();

        // The body carries only the student id and the photo; the token travels as a separate
        // argument to updateProfile.
        UpdateProfileData data = new UpdateProfileData();        // for sending data
        data.setStudentId(studentId);
        data.setPhoto(photo);


        APIService apiService = ApiClientForServerUrl.getClient(this).create(APIService.class);
        Call<UpdateProfileResponse> call = apiService.updateProfile(token,data);

        call.enqueue(new Callback<UpdateProfileResponse>() {
            @Override
            public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {

                if (response.isSuccessful()) {
                    try {
                        // A null or empty error field is taken as success; any other text is shown
                        // to the user as it is.
                        if(new GlobalValues(ProfileActivity.this).isNullOrEmpty(response.body().getError())) {
                            // The server's copy of the photo is displayed with the same data URI
                            // prefix that loadProfile uses.
                            String childImg = "data:image/jpg;base64," + response.body().getPhoto();

                            Glide.with(ProfileActivity.this)
                                    .asBitmap()
                                    .load(childImg)
                                    .into(imageView_childImage);

                            Toast.makeText(ProfileActivity.this, "Profile Updated Successfully!", Toast.LENGTH_SHORT).show();

                            // The new photo is saved in Session before MainActivity starts.
                            new Session(ProfileActivity.this).setChildImg(response.body().getPhoto());
                            Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK finishes every activity in the
                            // current task, this one included, so back does not return to the
                            // profile screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                            // Dismissed after startActivity, while this activity still holds the
                            // dialog.
                            pd.dismiss();
                        }
                        else {
                            // Appending an empty string turns the error value into a String for
                            // makeText.
                            Toast.makeText(ProfileActivity.this, response.body().getError()+"", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }

                    }catch (NullPointerException e)
                    {
                        System.err.println("Null pointer exception");
                        pd.dismiss();
                    }
                    catch (IllegalArgumentException e) {
                        System.err.println("Illegal Argument exception");
                        pd.dismiss();
                    }

                } else {
                    // A non-2xx status shows a retry message and leaves the photo unchanged.
                    Toast.makeText(ProfileActivity.this, "Something went wrong!,Try again", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                // On a network or processing failure the screen keeps its old photo and Session is
                // not touched.
                Toast.makeText(ProfileActivity.this, "Something went wrong!,Try again", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });

    }
}
