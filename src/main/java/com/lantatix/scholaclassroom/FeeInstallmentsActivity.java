/*
 * Shows one fee installment for the logged-in student: a profile header, the due and fine dates, a
 * table of fee heads with amounts, and the total, paid and balance figures. The three figures come
 * from the launching intent, while the profile and the table are fetched by two independent
 * Retrofit calls started from onCreate. Both calls share one ProgressDialog: getProfile shows it
 * and, apart from the no-connection case, leaves it open, and the callbacks of loadFeeInstallments
 * dismiss it, so getProfile has to be called first. tableData rebuilds the table from scratch for
 * each result.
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
import com.lantatix.scholaclassroom.retrofit_response.Installments;
import com.lantatix.scholaclassroom.retrofit_response.Profile;
import com.lantatix.scholaclassroom.session.Session;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeInstallmentsActivity extends AppCompatActivity {

    TableLayout tableLayout_feeInstallments;
    List<Installments.FeeMaster> feeMasterList;
    String token;
    /**
     * installmentMasterId stays null when there are no extras and is then passed as null to the
     * installments request.
     */
    Integer studentId,installmentMasterId;
    ProgressDialog pd;
    TextView textViewChildClassTeacher,textViewChildName,textViewChildAd_No,textViewChildClass,textViewChildDivision,textViewDueDate,textViewFineDate,textViewTotalAmount,textViewPaidAmount,textViewBalance;
    CircleImageView imageViewChild;
    /**
     * Filled from the extras in onCreate; balance is derived locally rather than received.
     */
    Double total_amount,paid_amount,balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_installments);

        Toolbar toolbar=findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        pd=new ProgressDialog(FeeInstallmentsActivity.this);

        TextView textViewTitle = findViewById(R.id.toolbar_title2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        textViewTitle.setText("Fee Installments");

        tableLayout_feeInstallments=findViewById(R.id.tableLayout_feeInstallments);
        feeMasterList=new ArrayList<>();


        imageViewChild=findViewById(R.id.child_Img);
        textViewChildAd_No=findViewById(R.id.child_adm_no);
        textViewChildClass=findViewById(R.id.child_class);
        textViewChildDivision=findViewById(R.id.child_division);
        textViewChildClassTeacher=findViewById(R.id.child_class_teacher);
        textViewChildName=findViewById(R.id.child_name);
        textViewDueDate=findViewById(R.id.textView_due_date);
        textViewFineDate=findViewById(R.id.textView_fine_date);
        textViewTotalAmount=findViewById(R.id.textView_total_amount);
        textViewPaidAmount=findViewById(R.id.textView_paid_amount);
        textViewBalance=findViewById(R.id.textView_balance);

        studentId=new Session(FeeInstallmentsActivity.this).getStudentId();
        token=new Session(FeeInstallmentsActivity.this).getLoginToken();

        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // getInt and getDouble return 0 and 0.0 for absent keys, so a bundle lacking amount or
            // paid_amount shows zeros rather than failing.
            installmentMasterId=bundle.getInt("installmentMasterId");


            total_amount=bundle.getDouble("amount");
            textViewTotalAmount.setText(String.valueOf(new GlobalValues(FeeInstallmentsActivity.this).decimalFormat().format(total_amount)));

            paid_amount=bundle.getDouble("paid_amount");
            textViewPaidAmount.setText(String.valueOf(new GlobalValues(FeeInstallmentsActivity.this).decimalFormat().format(paid_amount)));



            // Balance is total minus paid, for example amount 1500.0 and paid_amount 500.0 give
            // 1000.0. All three values go through the same decimalFormat so the summary reads
            // consistently.
            balance=total_amount-paid_amount;
            textViewBalance.setText(String.valueOf(new GlobalValues(FeeInstallmentsActivity.this).decimalFormat().format(balance)));


        }

        // Order matters: getProfile shows the dialog that only the installments callbacks dismiss.
        // After that, both requests run concurrently and either may finish first.
        getProfile(studentId,token);
        loadFeeInstallments(studentId,installmentMasterId,token);
    }

    /**
     * Shows the shared dialog, then checks connectivity. Without a connection it dismisses the
     * dialog and sends no request, yet onCreate still starts the installments request afterwards.
     * The profile callbacks themselves never dismiss the dialog.
     */
    public void getProfile(Integer student_id,String token){

        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();

        if (!new GlobalValues(this).haveNetworkConnection()){
            Toast.makeText(FeeInstallmentsActivity.this,"Internet Connection Not Available!",Toast.LENGTH_SHORT).show();
            pd.dismiss();
        }else {

            APIService service = ApiClientForServerUrl.getClient(FeeInstallmentsActivity.this).create(APIService.class);

            retrofit2.Call<Profile> call = service.getProfile(student_id, token);
            call.enqueue(new Callback<Profile>() {
                @Override
                public void onResponse(Call<Profile> call, Response<Profile> response) {

                    if (response.isSuccessful()) {
                        try {
                            // The photo arrives as bare base64 text; the data URI prefix lets
                            // Glide decode it like any other image source. The string is built
                            // first, but Glide only loads it when the photo passes isNullOrEmpty.
                            String imageBase64 = "data:image/jpg;base64," + response.body().getPhoto();

                            if (!new GlobalValues(FeeInstallmentsActivity.this).isNullOrEmpty(response.body().getPhoto())) {

                                Glide.with(FeeInstallmentsActivity.this)
                                        .asBitmap()
                                        .load(imageBase64)
                                        .into(imageViewChild);
                            }

                            textViewChildName.setText(response.body().getName());

                            textViewChildClass.setText("Class:  " + response.body().getClass_() + " , ");
                            textViewChildDivision.setText("Division:  " + response.body().getDiv());

                            textViewChildAd_No.setText("Admission No:  " + response.body().getAdmissionNo());
                            textViewChildClassTeacher.setText("Class Teacher:  " + response.body().getClassTeacher());


                        } catch (NullPointerException e) {
                            // A null body surfaces as NullPointerException and shows the error
                            // toast. The dialog is left for the installments callbacks to close.
                            System.err.println("Null pointer exception");
                            Toast.makeText(FeeInstallmentsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

                        } catch (IllegalArgumentException e) {
                            // This case is only logged, with no toast, and the header keeps
                            // whatever it showed before.
                            System.err.println("Illegal Argument exception");


                        }

                    }

                }

                // Failure here only shows a toast; the dialog stays up until the installments
                // request ends.
                @Override
                public void onFailure(Call<Profile> call, Throwable t) {
                    Toast.makeText(FeeInstallmentsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();


                }
            });
        }
    }

    /**
     * Fetches the fee breakdown and the due and fine dates for one installment. Each branch,
     * including the caught exceptions, dismisses the shared dialog, and only a successful body
     * reaches tableData.
     */
    private void loadFeeInstallments(Integer studentId,Integer installmentMasterId,String token) {

        APIService service= ApiClientForServerUrl.getClient(FeeInstallmentsActivity.this).create(APIService.class);
        Call<Installments> call=service.getFeeInstallments(studentId,installmentMasterId,token);
        call.enqueue(new Callback<Installments>() {

            @Override
            public void onResponse(Call<Installments> call, Response<Installments> response) {
                if (response.isSuccessful()){
                    try{
                        // A null body, or a null fee list reaching tableData, throws
                        // NullPointerException before the dismiss below, so the catch branches
                        // dismiss the dialog themselves.
                        feeMasterList=response.body().getFeeMasters();

                        textViewDueDate.setText("Due date : "+response.body().getDueDate());
                        textViewFineDate.setText("Fine Date : "+response.body().getFineDate());

                        tableData(feeMasterList);
                        pd.dismiss();

                    }catch (NullPointerException e) {
                        System.err.println("Null pointer exception");


                        pd.dismiss();

                    }
                    catch (IllegalArgumentException e){
                        System.err.println("Illegal Argument exception");

                        pd.dismiss();
                    }
                } else {
                    pd.dismiss();
                    Toast.makeText(FeeInstallmentsActivity.this,"Something went wrong!",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Installments> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(FeeInstallmentsActivity.this,"Something went wrong!",Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Clears the table, then appends a two-column row followed by a 2-pixel divider for each fee
     * head. So n items produce 2n children: with 3 items the rows sit at indexes 0, 2 and 4 and
     * the dividers at 1, 3 and 5. An empty list leaves the table blank.
     */
    private void tableData(List<Installments.FeeMaster> feeMasterList){

        tableLayout_feeInstallments.removeAllViews();
        if (feeMasterList.size()!=0) {
            int rowIndex = 0;

            for (int a = 0; a < feeMasterList.size(); a++) {

                TableRow row = new TableRow(this);
                TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 10);


                row.setLayoutParams(tableRowParams);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                row.setPadding(5, 5, 10, 5);

                //column 1
                TextView fee_master_textView = new TextView(this);
                // Both cells carry weight 5 with the same width rule, so the fee head name and the
                // amount take equal shares of the row.
                fee_master_textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 5));
                fee_master_textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                fee_master_textView.setText(feeMasterList.get(a).getFeeMaster());
                // setTextSize after setTextAppearance overrides the Medium appearance's size with
                // 15sp. Applying the appearance afterwards would reset the size, colour and
                // typeface set here.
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
                // Amounts use the same decimalFormat as the header figures, so the table and the
                // summary show numbers the same way.
                amount_view.setText(String.valueOf(new GlobalValues(FeeInstallmentsActivity.this).decimalFormat().format(feeMasterList.get(a).getAmount())));


                amount_view.setTextSize(15);
                amount_view.setTextColor(Color.parseColor("#000000"));
                // END gravity right-aligns the amounts, and the 40-pixel right padding keeps them
                // clear of the row edge.
                amount_view.setGravity(Gravity.END);
                amount_view.setPadding(10, 5, 40, 5);
                amount_view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                row.addView(amount_view);


                // rowIndex counts child views, not fee heads, because each item adds both a row
                // and a divider.
                tableLayout_feeInstallments.addView(row, rowIndex++);

                View view_line=new View(this);
                TableRow.LayoutParams tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2);
                view_line.setLayoutParams(tableRowParam);
                view_line.setBackgroundColor(Color.parseColor("#eeeeee"));
                view_line.setPadding(0,1,0,1);
                tableLayout_feeInstallments.addView(view_line,rowIndex++);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is treated as a back press.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
