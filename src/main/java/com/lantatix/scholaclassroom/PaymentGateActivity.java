/*
 * Lets the user pay the ticked fee installments through the PaymentStandard gateway screen and
 * reports the result to the server. onCreate loads the installment list saved as JSON in
 * SharedPreferences and shows it in a RecyclerView whose tick listener recomputes the totals
 * through doSum. While the screen is set up, getOrderId asks the server for an order id and
 * gateway settings in the background. The pay button needs that answer: it starts PaymentStandard
 * with those settings and the current total, and onActivityResult passes the gateway's reply to
 * doSubmit. The server's message from doSubmit, and a non-OK gateway result, both end in an alert
 * whose button finishes with RESULT_OK.
 */
package com.lantatix.scholaclassroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.scholaclassroom.adapter.PaymentGateAdapter;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_request.PaymentData;
import com.lantatix.scholaclassroom.retrofit_response.Fee;
import com.lantatix.scholaclassroom.retrofit_response.OrderId;
import com.lantatix.scholaclassroom.retrofit_response.PaymentResponse;
import com.lantatix.scholaclassroom.session.Session;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.worldline.in.ipg.PaymentStandard;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentGateActivity extends AppCompatActivity {

    /**
     * doSum is given a list through the adapter's listener and counts only the items whose status
     * is Selected.
     */
    List<Fee.Installment> installmentList;
    RecyclerView recyclerViewPaymentG;
    RecyclerView.Adapter adapterPaymentG;
    TextView toolbar_title, textViewTotal, textView_fee, textView_tax;
    double fee = 0;
    /**
     * Filled by getOrderId's callback; null means no gateway order has been received yet.
     */
    Integer orderId, studentId;
    /**
     * amount is the unpaid part of the ticked installments and total adds tax to it; total keeps
     * its default 0 until doSum first runs.
     */
    double amount = 0, tax = 0, total, payableAmount;
    String token, parentId;
    /**
     * app_type is sent unchanged with the getOrderId request; key, mid, description,
     * transactionType and currency are copied from its answer and handed to the gateway.
     */
    String app_type = "C", key, mid, description, transactionType, currency;
    MaterialButton btnPayNow;
    ProgressDialog pd;
    private final String TAG = getClass().getSimpleName();
    /**
     * The same code is passed to startActivityForResult and checked in onActivityResult.
     */
    private final int paymentRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gate);


        pd = new ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title2);
        textViewTotal = findViewById(R.id.txt_total);
        textView_fee = findViewById(R.id.txt_Fee);
        textView_tax = findViewById(R.id.txt_tax);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title.setText("Payments");

        // Loaded before the adapter is built; loadLocal substitutes an empty list when nothing is
        // saved, so the adapter is never given null from here.
        installmentList = loadLocal();

        studentId = new Session(this).getStudentId();
        parentId = new Session(this).getParentId();
        token = new Session(this).getLoginToken();

        // Runs asynchronously while the rest of the screen is set up, so the pay button can be
        // tapped before the answer arrives.
        getOrderId();

        btnPayNow = findViewById(R.id.btn_payNow);

        recyclerViewPaymentG = findViewById(R.id.recycler_paymentGate);
        recyclerViewPaymentG.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerViewPaymentG.setLayoutManager(manager);

        adapterPaymentG = new PaymentGateAdapter(PaymentGateActivity.this, installmentList, new PaymentGateAdapter.ItemCheckListener() {
            @Override
            public void onItemClick(View v, List<Fee.Installment> fees) {


                // The return value of doSum is ignored; only the fields and labels it updates
                // matter.
                doSum(fees);

            }
        });

        recyclerViewPaymentG.setAdapter(adapterPaymentG);


        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The order id comes with getOrderId's answer; there is nothing to pay before it.
                if (orderId == null) {
                    Toast.makeText(PaymentGateActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(PaymentGateActivity.this, PaymentStandard.class);
                intent.putExtra("orderId", Integer.toString(orderId));
                // The gateway takes the amount in whole minor units (paise).
                intent.putExtra("transactionAmount", Long.toString(Math.round(total * 100)));
                intent.putExtra("transactionCurrency", currency);
                intent.putExtra("transactionDescription", description);
                intent.putExtra("transactionType", transactionType);
                intent.putExtra("key", key);
                intent.putExtra("mid", mid);
                // The gateway's answer comes back in onActivityResult under paymentRequestCode.
                startActivityForResult(intent, paymentRequestCode);

            }
        });

    }



    // sums the installments ticked to pay (status "Selected") and shows fee, tax and total
    private double doSum(List<Fee.Installment> installmentList) {
        // All four fields are zeroed first, so each call recomputes from the list it is given
        // rather than adding to the previous result.
        fee = 0;
        tax = 0;
        amount = 0;
        total = 0;

        for (int i = 0; i < installmentList.size(); i++) {

            // getStatus() must not be null, since equals is called on it.
            if (installmentList.get(i).getStatus().equals("Selected")) {
                // fee gathers full installment amounts, tax the installment tax, and amount only
                // the unpaid part; for example ticked installments of 1000 paid 400 tax 18 and 500
                // paid 0 tax 9 give fee 1500, amount 1100, tax 27 and total 1127.
                fee += installmentList.get(i).getAmount();
                tax += installmentList.get(i).getTax();
                amount += installmentList.get(i).getAmount() - installmentList.get(i).getPaid();
            }

        }

        total = amount + tax;


        // The fee label shows amount, the unpaid remainder, rather than fee; GlobalValues supplies
        // the number format for all three labels.
        textView_fee.setText(String.valueOf(new GlobalValues(this).decimalFormat().format(amount)));
        textView_tax.setText(String.valueOf(new GlobalValues(this).decimalFormat().format(tax)));
        textViewTotal.setText(String.valueOf(new GlobalValues(this).decimalFormat().format(total)));
        return amount;
    }


    /**
     * Reads the installment list stored as JSON under the key payment in the preferences file
     * named shared preferences and parses it with Gson into an ArrayList of Fee.Installment. A
     * missing key gives a null string, which Gson turns into null, and an empty list is returned
     * instead. The installmentList field is assigned as well as returned.
     */
    public List<Fee.Installment> loadLocal() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("payment", null);
        installmentList = gson.fromJson(json, new TypeToken<ArrayList<Fee.Installment>>() {
        }.getType());
        if (installmentList == null) {
            installmentList = new ArrayList<>();
        }
        return installmentList;
    }


    /**
     * Requests a gateway order for studentId and parentId with app_type and the token, and on a
     * 2xx answer copies the order id and gateway settings used by the pay button. A null body
     * throws at the first getter and is only logged. A non-2xx answer is passed over without a
     * message. In both cases orderId stays null and the pay button shows its toast, while only a
     * transport failure shows a toast here.
     */
    public void getOrderId() {


        Call<OrderId> call = ApiClientForServerUrl.getClient(this).create(APIService.class).getOrderId(studentId, parentId, app_type, token);

        call.enqueue(new Callback<OrderId>() {
            @Override
            public void onResponse(Call<OrderId> call, Response<OrderId> response) {
                if (response.isSuccessful()) {


                    try {

                        orderId = response.body().getPgOrderId();
                        key = response.body().getKey();
                        mid = response.body().getMid();
                        description = response.body().getDescription();
                        transactionType = response.body().getTransactionType();
                        currency = response.body().getCurrency();


                    } catch (NullPointerException e) {
                        System.err.println("Null pointer exception");


                    } catch (IllegalArgumentException e) {
                        System.err.println("Illegal Argument exception");

                    }


                }


            }

            @Override
            public void onFailure(Call<OrderId> call, Throwable t) {

                Toast.makeText(PaymentGateActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

            }
        });


    }


    /**
     * Only paymentRequestCode is handled: with RESULT_OK the gateway's extras are read and sent to
     * the server through doSubmit, and any other result code shows the failure alert.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == paymentRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // This orderId is the gateway's string and shadows the Integer field inside this
                // block.
                String orderId = data.getStringExtra("orderId");
                String pgMeTrnRefNo = data.getStringExtra("PgMeTrnRefNo");
                String rrn = data.getStringExtra("RRN");
                String statusCode = data.getStringExtra("statusCode");
                String statusDescription = data.getStringExtra("statusDescription");
                String transactionAmount = data.getStringExtra("transactionAmount");
                String trnReqDate = data.getStringExtra("TrnReqDate");
                String authNStatus = data.getStringExtra("authNStatus");
                String authZStatus = data.getStringExtra("authZStatus");
                String captureStatus = data.getStringExtra("captureStatus");
                String pgRefCancelReqId = data.getStringExtra("PgRefCancelReqId");
                String refundAmt = data.getStringExtra("RefundAmt");
                String addlField_1 = data.getStringExtra("addlField_1");
                String addlField_2 = data.getStringExtra("addlField_2");
                String addlField_3 = data.getStringExtra("addlField_3");
                String addlField_4 = data.getStringExtra("addlField_4");
                String addlField_5 = data.getStringExtra("addlField_5");
                String addlField_6 = data.getStringExtra("addlField_6");
                String addlField_7 = data.getStringExtra("addlField_7");
                String addlField_8 = data.getStringExtra("addlField_8");
                String addlField_9 = data.getStringExtra("addField_9");
                String addlField_10 = data.getStringExtra("addField_10");

                // Arguments follow doSubmit's parameter order: rrn becomes bankTrxId, the
                // transactionType field from getOrderId becomes paymentType, addlField_9 becomes
                // message and statusDescription becomes status.
                doSubmit(token, orderId, studentId.toString(), parentId, transactionAmount, statusCode, authNStatus, authZStatus, captureStatus, pgMeTrnRefNo, rrn, transactionType, addlField_9, statusDescription);

            } else {

                showSuccessAlert("Sorry! Your transaction is failed.");

            }
        }
    }


    /**
     * Posts the gateway result as PaymentData through APIService.paymentRequest under a
     * non-cancelable progress dialog. A 2xx answer shows the server's message in the alert. A null
     * body throws before the alert, so the dialog is only dismissed and the screen stays open.
     * Non-2xx answers and transport failures show a toast and also leave the screen open.
     */
    public void doSubmit(String token, String orderId, String studentId, String parentId, String transactionAmount, String statusCode, String authNStatus, String authZStatus, String captureStatus,
                         String pgRefNo, String bankTrxId, String paymentType, String message, String status) {

        pd.setMessage("Processing...");
        pd.setCancelable(false);
        pd.show();


        PaymentData data = new PaymentData();

        data.setPgOrderId(orderId);
        // studentId arrives here already as a String, so String.valueOf leaves it unchanged.
        data.setStudentId(String.valueOf(studentId));
        data.setParentId(parentId);
        data.setAmount(transactionAmount);
        data.setStatusCode(statusCode);
        // The gateway's authN and authZ statuses are stored as responseCode and authZCode.
        data.setResponseCode(authNStatus);
        data.setAuthZCode(authZStatus);
        data.setCaptureStatus(captureStatus);
        data.setPgRefNo(pgRefNo);
        data.setBankRefNo(bankTrxId);
        data.setTransactionType(paymentType);
        data.setOtherDescription(message);
        data.setStatusDesc(status);

        Call<PaymentResponse> call = ApiClientForServerUrl.getClient(this).create(APIService.class).paymentRequest(token, data);

        call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                if (response.isSuccessful()) {


                    try {


                        showSuccessAlert(response.body().getMessage());
                        pd.dismiss();


                    } catch (NullPointerException e) {
                        System.err.println("Null pointer exception");


                        pd.dismiss();


                    } catch (IllegalArgumentException e) {
                        System.err.println("Illegal Argument exception");

                        pd.dismiss();


                    }


                } else {
                    Toast.makeText(PaymentGateActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }


            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {

                Toast.makeText(PaymentGateActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

                pd.dismiss();

            }
        });


    }


    /**
     * Shows a non-cancelable alert with the given text. Its only button sets RESULT_OK with an
     * empty intent and finishes, so the caller sees RESULT_OK both after the server's message and
     * after a failed transaction.
     */
    public void showSuccessAlert(String message) {

        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    }
                }).show();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back; this path sets no result of its own.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
