/*
 * Collects photos and a description for one homework and submits them in a single request.
 * onCreate reads the token and student id from Session and the homework id from the launching
 * intent. The add button opens selectImage once storage permission is granted. onActivityResult
 * decodes the chosen image, shrinks it to 30%, and appends it to img as a Base64 JPEG string. It
 * then rebuilds the grid adapter, which turns each string back into a picture. Submit asks for
 * confirmation, checks connectivity and calls doSubmit, whose success dialog returns RESULT_OK to
 * the caller. outputFileUri links selectImage, onActivityResult and the saved instance state
 * across the camera round trip.
 */
package com.lantatix.scholaclassroom;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_request.UploadHomeworkData;
import com.lantatix.scholaclassroom.retrofit_response.UploadHomeworkResponse;
import com.lantatix.scholaclassroom.session.Session;
import com.google.android.material.button.MaterialButton;
import com.zolad.zoominimageview.ZoomInImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadHomeworkActivity extends AppCompatActivity {

    GridView gridView;
    MaterialButton btnAddNew, btnHomeworkSubmit;
    EditText etDesc;
    ProgressDialog pd;
    String token;
    /**
     * homeworkId stays null when the intent carries no extras at all.
     */
    Integer studentId, homeworkId;
    /**
     * One Base64 JPEG string per picked image, in pick order. The same list object feeds both the
     * grid and doSubmit, so what is shown is what is uploaded.
     */
    ArrayList<String> img;
    /**
     * MediaStore row created just before an image intent is launched; the camera result is read
     * back from it.
     */
    Uri outputFileUri;
    private static final int PICK_FROM_GALLERY = 0;
    private static final int PICK_FROM_CAMERA = 1;
    /**
     * Used only for the permission request, whose results arrive through a different callback than
     * onActivityResult, so sharing the value 1 with PICK_FROM_CAMERA causes no clash.
     */
    private final int permissionRequestCode= 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_homework);

        gridView = findViewById(R.id.gridView);
        btnAddNew = findViewById(R.id.addNew);
        btnHomeworkSubmit = findViewById(R.id.btn_homework_submit);
        etDesc = findViewById(R.id.editTextDesc);
        token = new Session(this).getLoginToken();
        studentId = new Session(this).getStudentId();
        gridView.setNumColumns(2);
        img = new ArrayList<>();
        pd = new ProgressDialog(this);
        // Restores the camera target uri after the activity is recreated, so a photo taken
        // meanwhile can still be found.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
        }

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title.setText("Upload Homework");

        Bundle extras= getIntent().getExtras();
        if(extras !=null){
            // getInt gives 0 when the extras bundle exists but has no such key.
            homeworkId = extras.getInt("homework_id");
        }

        btnAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only write permission is checked, although both read and write are requested;
                // when a request is made, this click does not open the picker.
                if (ActivityCompat.checkSelfPermission(UploadHomeworkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UploadHomeworkActivity.this, PERMISSIONS_STORAGE, permissionRequestCode);
                } else {
                    selectImage();
                }
            }
        });

        btnHomeworkSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UploadHomeworkActivity.this);
                builder.setTitle("Submit");
                builder.setMessage("Are you sure to Submit?");
                builder.setCancelable(false);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Connectivity is tested only after YES. The dialog is not cancelable, so
                        // one of the two buttons must be pressed.
                        if (!new GlobalValues(UploadHomeworkActivity.this).haveNetworkConnection()) {
                            Toast.makeText(UploadHomeworkActivity.this, "Internet Connection Not Available!", Toast.LENGTH_SHORT).show();
                        } else {
                            doSubmit(token, studentId, homeworkId, img);
                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        });
    }

    private void selectImage(){
        final CharSequence[] items = { "Take Photo", "Choose from Gallery", "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so renaming an entry in items needs the
                // same change here.
                if (items[item].equals("Take Photo")) {
                    Intent intent = new  Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    // Creates an empty image row that the camera fills through EXTRA_OUTPUT, so
                    // the full-size photo lands in outputFileUri instead of a thumbnail in the
                    // result intent.
                    outputFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(intent, PICK_FROM_CAMERA);
                }
                else if (items[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Gallery");
                    outputFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(intent, PICK_FROM_GALLERY);
                }
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including the user backing out of the camera or gallery, shows the
        // same toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_FROM_GALLERY) {
                if (resultCode == RESULT_OK) {

                    try {
                        // For the gallery the picked image arrives as the result intent's data
                        // uri; the camera branch instead reads outputFileUri.
                        Uri selectedImageUri = data.getData();
                        Bitmap myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);

                        // Scales each side to 30% with truncation, e.g. 4000x3000 becomes
                        // 1200x900. A side of 3 px or less becomes 0, which makes
                        // createScaledBitmap throw; the catch below turns that into the toast.
                        int width = (int) (myBitmap.getWidth() * 0.30);
                        int height = (int) (myBitmap.getHeight() * 0.30);
                        String encodeStr = encodeImage(Bitmap.createScaledBitmap(myBitmap, width, height, true));
                        img.add(encodeStr);
                        // A fresh adapter is set on every addition, so the whole grid rebinds from
                        // img.
                        gridView.setAdapter(new ImageAdapter(this, img));

                    } catch (Exception e) {
                        Toast.makeText(this, "Oops! can not find the image file for upload,please choose image file. ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else if (requestCode == PICK_FROM_CAMERA) {
                if (resultCode == RESULT_OK) {
                    try {
                        // outputFileUri may have come from onSaveInstanceState if this activity
                        // was recreated while the camera was open.
                        Bitmap myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), outputFileUri);
                        int width = (int) (myBitmap.getWidth() * 0.30);
                        int height = (int) (myBitmap.getHeight() * 0.30);
                        String encodeStr = encodeImage(Bitmap.createScaledBitmap(myBitmap, width, height, true));
                        img.add(encodeStr);
                        gridView.setAdapter(new ImageAdapter(this, img));

                    } catch (Exception e) {
                        Toast.makeText(this, "Oops! can not find the image file for upload,please choose image file. ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            Toast.makeText(this, "Oops! can not find the image file for upload,please choose image file. ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this activity; the new one reads the photo from the same uri.
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    /**
     * Grid adapter over the activity's Base64 strings; it holds the list by reference, so getCount
     * always reflects the current img contents.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private  ArrayList<String> mis_fotos;

        public ImageAdapter(Context context, ArrayList<String> fotos) {
            mContext = context;
            mis_fotos = fotos;
            notifyDataSetChanged();
        }

        public ImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return mis_fotos.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ZoomInImageView SingleView;
            // Recycled cells are reused as-is; new ones get a fixed 400x400 pixel size.
            if (convertView == null) {
                SingleView = new ZoomInImageView(mContext);
                SingleView.setLayoutParams(new GridView.LayoutParams(400, 400));
                SingleView.setPadding(0, 10, 0, 6);
            }
            else {
                SingleView = (ZoomInImageView) convertView;
            }
            String imageBase64 = mis_fotos.get(position);
            // Glide decodes the string through a data URI, reversing encodeImage for display.
            Glide.with(UploadHomeworkActivity.this).asBitmap().load("data:image/jpg;base64,"+imageBase64).into(SingleView);
            return SingleView;
        }
    }

    /**
     * Sends the description, ids and every collected image in one request; the description is read
     * from the field at submit time, not when images were added.
     */
    public  void doSubmit(String token, Integer studentId, Integer homeworkId, ArrayList<String> attachments){
        pd.setMessage("Submitting...");
        pd.setCancelable(false);
        // The dialog cannot be cancelled by the user; each callback branch below dismisses it.
        pd.show();

        UploadHomeworkData data = new UploadHomeworkData();
        String description = etDesc.getText().toString();
        data.setStudentId(studentId);
        data.setDescription(description);
        data.setHomeWorkId(homeworkId);
        data.setAttachments(attachments);

        APIService apiService = ApiClientForServerUrl.getClient(this).create(APIService.class);
        Call<UploadHomeworkResponse> call = apiService.uploadHomework(token, data);
        call.enqueue(new Callback<UploadHomeworkResponse>() {
            @Override
            public void onResponse(Call<UploadHomeworkResponse> call, Response<UploadHomeworkResponse> response) {
                if(response.isSuccessful()){
                try {

                    // A true status opens the success dialog. Otherwise the server's error text is
                    // toasted, and string concatenation turns a null error into the text "null".
                    if(response.body().getStatus() == true){
                        showSuccessAlert();
                        pd.dismiss();
                    }else{
                        Toast.makeText(UploadHomeworkActivity.this,""+ response.body().getError(), Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }

                }catch (NullPointerException e){
                    System.err.println("Null pointer exception");
                    pd.dismiss();
                }catch (IllegalArgumentException e){
                    System.err.println("Illegal Argument exception");
                    pd.dismiss();
                }

                }else{
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<UploadHomeworkResponse> call, Throwable t) {
                Toast.makeText(UploadHomeworkActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    /**
     * Non-cancelable, so OK is the only way out; it returns RESULT_OK with an empty intent to the
     * launching screen and closes this one.
     */
    public void showSuccessAlert(){
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_baseline_success_24)
                .setTitle("Success")
                .setMessage("File has been successfully uploaded!")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent returnIntent = new Intent();
                        setResult(RESULT_OK,returnIntent);
                        finish();
                    }
                });
        alert.show();
    }
    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts a line break
     * every 76 output characters.
     */
    private  String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
