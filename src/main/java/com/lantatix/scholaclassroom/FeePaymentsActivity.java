/*
 * Shows one fee payment receipt for the logged-in student: a profile header, the invoice number
 * and date from the launching intent, a table of paid fee heads, and the total from the server.
 * onCreate reads Session and the extras, then starts getProfile and loadFeePayments as independent
 * Retrofit calls. They share one ProgressDialog that getProfile shows and only the payments
 * callbacks dismiss, so the calls are made in that order. tableData rebuilds the table from
 * scratch for each result.
 */
package com.lantatix.scholaclassroom;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.Payments;
import com.lantatix.scholaclassroom.retrofit_response.Profile;
import com.lantatix.scholaclassroom.session.Session;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeePaymentsActivity extends AppCompatActivity {

    TableLayout tableLayout_feePayments;
    List<Payments.PayemntDetailItem> payemntDetailItemList;
    TextView textViewChildClassTeacher,textViewChildName,textViewChildAd_No,textViewChildClass,textViewChildDivision,textViewInvoiceNo,textViewDate,textViewTotal;
    ProgressDialog pd;
    CircleImageView imageViewChild;
    /**
     * invoice_no and date stay null without extras; invoice_no is then sent as null to the
     * payments request, and the date view keeps its layout text.
     */
    String token,invoice_no,date;
    Integer studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_payments);

        Toolbar toolbar=findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        TextView textViewTitle = findViewById(R.id.toolbar_title2);
        pd=new ProgressDialog(FeePaymentsActivity.this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        textViewTitle.setText("Fee Payments");

        payemntDetailItemList=new ArrayList<>();
        tableLayout_feePayments=findViewById(R.id.tableLayout_feePayments);
        imageViewChild=findViewById(R.id.child_Img);
        textViewChildAd_No=findViewById(R.id.child_adm_no);
        textViewChildClass=findViewById(R.id.child_class);
        textViewChildDivision=findViewById(R.id.child_division);
        textViewChildClassTeacher=findViewById(R.id.child_class_teacher);
        textViewChildName=findViewById(R.id.child_name);
        textViewInvoiceNo=findViewById(R.id.textView_invoice_no);
        textViewDate=findViewById(R.id.textView_date);
        textViewTotal=findViewById(R.id.textView_total);


        studentId=new Session(FeePaymentsActivity.this).getStudentId();
        token=new Session(FeePaymentsActivity.this).getLoginToken();

        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            invoice_no=bundle.getString("invoice_no");
            date=bundle.getString("date");

            // The invoice number gets a label, while the date is shown exactly as received.
            textViewInvoiceNo.setText("Invoice No : "+invoice_no);
            textViewDate.setText(date);
        }

        // getProfile must run first because it shows the dialog that the payments callbacks later
        // dismiss; both requests then run concurrently.
        getProfile(studentId,token);
        loadFeePayments(invoice_no,studentId,token);
    }

    /**
     * Shows the shared dialog, then checks connectivity. Without a connection it only shows a
     * toast and leaves the dialog open. The payments request, which onCreate starts regardless, is
     * what closes the dialog.
     */
    public void getProfile(Integer student_id,String token){

        pd.setCancelable(false);
        pd.setMessage("Loading...");
        pd.show();

        if (!new GlobalValues(FeePaymentsActivity.this).haveNetworkConnection()){
            Toast.makeText(FeePaymentsActivity.this,"Internet Connection Not Available!",Toast.LENGTH_SHORT).show();

        }else {

            APIService service = ApiClientForServerUrl.getClient(FeePaymentsActivity.this).create(APIService.class);

            retrofit2.Call<Profile> call = service.getProfile(student_id, token);
            call.enqueue(new Callback<Profile>() {
                @Override
                public void onResponse(Call<Profile> call, Response<Profile> response) {

                    if (response.isSuccessful()) {
                        try {
                            // Prefixing the bare base64 photo text with a data URI scheme lets
                            // Glide decode it as an image. It is only loaded when the photo passes
                            // isNullOrEmpty.
                            String imageBase64 = "data:image/jpg;base64," + response.body().getPhoto();

                            if (!new GlobalValues(FeePaymentsActivity.this).isNullOrEmpty(response.body().getPhoto())) {

                                Glide.with(FeePaymentsActivity.this)
                                        .asBitmap()
                                        .load(imageBase64)
                                        .into(imageViewChild);
                            }

                            textViewChildName.setText(response.body().getName());

                            textViewChildClass.setText("Class:  " + response.body().getClass_()+" , ");
                            textViewChildDivision.setText("Division:  " + response.body().getDiv());

                            textViewChildAd_No.setText("Admission No:  " + response.body().getAdmissionNo());
                            textViewChildClassTeacher.setText("Class Teacher:  " + response.body().getClassTeacher());


                        } catch (NullPointerException e) {
                            // A null body ends up here as NullPointerException; the toast is
                            // shown, and the dialog is left to the payments callbacks.
                            System.err.println("Null pointer exception");
                            Toast.makeText(FeePaymentsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

                        } catch (IllegalArgumentException e) {
                            // This case is only logged, with no toast, and the header keeps its
                            // previous content.
                            System.err.println("Illegal Argument exception");


                        }

                    }

                }

                // A profile failure only shows a toast; the dialog stays open until the payments
                // request completes.
                @Override
                public void onFailure(Call<Profile> call, Throwable t) {
                    Toast.makeText(FeePaymentsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();


                }
            });
        }
    }

    /**
     * Fetches the paid fee heads and the total for one invoice. The success path, the
     * NullPointerException catch, the error response and onFailure each dismiss the shared dialog.
     */
    private void loadFeePayments(String invoice_no,Integer studentId,String token) {

        APIService service= ApiClientForServerUrl.getClient(FeePaymentsActivity.this).create(APIService.class);
        Call<Payments> call=service.getFeePayments(invoice_no,studentId,token);
        call.enqueue(new Callback<Payments>() {

            @Override
            public void onResponse(Call<Payments> call, Response<Payments> response) {
                if (response.isSuccessful()){
                    try{
                        // A null body or null list throws NullPointerException here or inside
                        // tableData before the total is set, and the catch below handles it. No
                        // other exception type is caught in this callback.
                        payemntDetailItemList=response.body().getPayemntDetailItems();

                        tableData(payemntDetailItemList);

                        // The total is the server's value, formatted like the row amounts, rather
                        // than a sum of the rows.
                        textViewTotal.setText(String.valueOf(new GlobalValues(FeePaymentsActivity.this).decimalFormat().format(response.body().getTotatAmount())));

                        pd.dismiss();

                    }catch (NullPointerException e) {
                        System.err.println("Null pointer exception");
                        Toast.makeText(FeePaymentsActivity.this,"Something went wrong!",Toast.LENGTH_SHORT).show();
                        pd.dismiss();

                    }
                } else {
                    Toast.makeText(FeePaymentsActivity.this,"Something went wrong!",Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Payments> call, Throwable t) {
                Toast.makeText(FeePaymentsActivity.this,"Something went wrong!",Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });

    }


    /**
     * Clears the table, then adds a two-column row and a 2-pixel divider per payment line, so the
     * table ends with 2n children. For 2 items, the rows sit at indexes 0 and 2 and the dividers
     * at 1 and 3. An empty list leaves the table blank.
     */
    private void tableData(List<Payments.PayemntDetailItem> payemntDetailItemList){

        tableLayout_feePayments.removeAllViews();
        if (payemntDetailItemList.size()!=0) {
            int rowIndex = 0;

            for (int a = 0; a < payemntDetailItemList.size(); a++) {

                TableRow row = new TableRow(this);
                TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 10);


                row.setLayoutParams(tableRowParams);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                row.setPadding(5, 5, 10, 5);

                //column 1
                TextView fee_master_textView = new TextView(this);
                fee_master_textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 5));
                fee_master_textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                fee_master_textView.setText(payemntDetailItemList.get(a).getFeeMaster());
                // Sets the size after setTextAppearance so that 15sp wins over the Medium
                // appearance's size.
                fee_master_textView.setTextSize(15);
                fee_master_textView.setTextColor(Color.parseColor("#000000"));
                fee_master_textView.setGravity(Gravity.START);
                fee_master_textView.setPadding(10, 5, 10, 5);
                fee_master_textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                row.addView(fee_master_textView);


                // column2
                TextView amount_view = new TextView(this);
                amount_view.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                amount_view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 5));
                // Uses the shared decimalFormat, so row amounts match the formatting of the total
                // below the table.
                amount_view.setText(String.valueOf(new GlobalValues(FeePaymentsActivity.this).decimalFormat().format(payemntDetailItemList.get(a).getAmount())));


                amount_view.setTextSize(15);
                amount_view.setTextColor(Color.parseColor("#000000"));
                amount_view.setGravity(Gravity.END);
                amount_view.setPadding(10, 5, 40, 5);
                amount_view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                row.addView(amount_view);


                // rowIndex advances twice per item, once for the row and once for its divider.
                tableLayout_feePayments.addView(row, rowIndex++);

                View view_line=new View(this);
                TableRow.LayoutParams tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2);
                view_line.setLayoutParams(tableRowParam);
                view_line.setPadding(0,1,0,1);
                view_line.setBackgroundColor(Color.parseColor("#eeeeee"));

                tableLayout_feePayments.addView(view_line,rowIndex++);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
