/*
 * Shows a student's profile and fee summary. onCreateView reads the student id and login token
 * from Session, wires the views and starts two asynchronous calls: getProfile fills the header,
 * and getFee fills the summary and the payment-history and installment lists, then stores the
 * installments as JSON through saveLocal. On the first load both calls share one ProgressDialog,
 * which getProfile opens and the fee response closes. The Pay button starts the payment screen for
 * a result, and onActivityResult fetches the fees again when that screen returns RESULT_OK.
 */
package com.lantatix.scholaclassroom.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantatix.scholaclassroom.FeeInstallmentsActivity;
import com.lantatix.scholaclassroom.FeePaymentsActivity;
import com.lantatix.scholaclassroom.PaymentGateActivity;
import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.adapter.InstallmentAdapter;
import com.lantatix.scholaclassroom.adapter.PaymentListAdapter;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.Fee;
import com.lantatix.scholaclassroom.retrofit_response.Profile;
import com.lantatix.scholaclassroom.session.Session;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FeeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FeeFragment extends Fragment {

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Together with ARG_PARAM1 these are the Bundle keys that newInstance writes and onCreate
     * reads back, so both sides must use the same strings.
     */
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * One dialog shared by getProfile, getFee and their callbacks; it is created in onCreateView
     * before either request starts, because getProfile calls show on it straight away.
     */
    ProgressDialog pd;

    /**
     * Read once from Session in onCreateView and reused for every request, including the refetches
     * from the Pay button and onActivityResult.
     */
    String token;
    Integer studentId;

    CircleImageView imageViewChild;
    TextView textViewChildAd_No, textViewChildClass, textViewChildDivision, textViewChildClassTeacher, textViewChildName;
    TextView textViewLastPaidAmount, textViewLastPaidInvoiceNo, textViewNextInstallmentAmount, textViewNextInstallmentDate;
    MaterialButton btnLast_paid,btnPay;

    Double lastPaidAmount, nextInstallmentAmount;
    /**
     * lastPaidInvoiceNo starts empty so the last-paid button ignores clicks until a fee response
     * sets it; lastPaidDate and currency stay null until then.
     */
    String lastPaidInvoiceNo="", lastPaidDate, nextInstallmentDate, currency;
    /**
     * Copied from each fee response and decides whether the Pay button is visible.
     */
    boolean pgEnable = false;

    /**
     * Each fee response replaces these lists rather than appending to them; the empty lists made
     * in onCreateView are never handed to an adapter.
     */
    List<Fee.PaymentHistory> paymentHistoryList;
    List<Fee.Installment> installmentList;

    RecyclerView recyclerViewPayment, recyclerViewInstallment;
    /**
     * Both adapters are rebuilt on every fee response and set on their RecyclerViews, so a refetch
     * swaps the whole list rather than updating single items.
     */
    RecyclerView.Adapter adapterFeePayment;
    RecyclerView.Adapter adapterFeeInstallment;
    /**
     * Starts the payment screen; onActivityResult reloads the fees only for this request code.
     */
    private final int paymentRequestCode = 1;

    public FeeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FeeFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static FeeFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle so they come back in onCreate, also when the system
        // recreates the fragment through the empty constructor.
        FeeFragment fragment = new FeeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the plain constructor has no arguments, and both fields then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fee, container, false);

        //getting saved Data from session
        studentId = new Session(getActivity()).getStudentId();
        token = new Session(getActivity()).getLoginToken();

        imageViewChild = view.findViewById(R.id.child_Img);
        textViewChildAd_No = view.findViewById(R.id.child_adm_no);
        textViewChildClass = view.findViewById(R.id.child_class);
        textViewChildDivision = view.findViewById(R.id.child_division);
        textViewChildClassTeacher = view.findViewById(R.id.child_class_teacher);
        textViewChildName = view.findViewById(R.id.child_name);
        textViewLastPaidAmount = view.findViewById(R.id.lastPaidAmount);
        textViewLastPaidInvoiceNo = view.findViewById(R.id.lastPaidInvoiceNo);
        textViewNextInstallmentAmount = view.findViewById(R.id.nextInstallmentAmount);
        textViewNextInstallmentDate = view.findViewById(R.id.nextInstallmentDate);

        btnLast_paid = view.findViewById(R.id.btn_last_paid);
        btnPay = view.findViewById(R.id.btn_payNow);

        // Must exist before the getProfile call below, which shows it at once.
        pd = new ProgressDialog(getActivity());

        paymentHistoryList = new ArrayList<>();
        installmentList = new ArrayList<>();

        recyclerViewPayment = view.findViewById(R.id.recycler_payment);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so it
        // can skip relaying itself out.
        recyclerViewPayment.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        recyclerViewPayment.setLayoutManager(layoutManager1);

        recyclerViewInstallment = view.findViewById(R.id.recycler_installment);
        recyclerViewInstallment.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        recyclerViewInstallment.setLayoutManager(layoutManager2);

        //initial call
        getProfile(studentId, token);

        //Fee Details call
        getFee(studentId, token);

        btnLast_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no invoice number, including before the first fee response while the field
                // is still empty, the click does nothing; otherwise FeePaymentsActivity opens with
                // the same keys the payment-history rows use.
                if (isNullOrEmpty(lastPaidInvoiceNo)){

                } else {
                    Intent intent = new Intent(getContext(), FeePaymentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("invoice_no", lastPaidInvoiceNo);
                    bundle.putString("date", lastPaidDate);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fresh fee fetch, which also rewrites the stored installments, but the
                // fetch is asynchronous, so the payment screen can open before it completes; its
                // response then calls dismiss on the dialog even though this path never showed it.
                getFee(studentId, token);
                Intent intent = new Intent(getContext(), PaymentGateActivity.class);
                startActivityForResult(intent, paymentRequestCode);
            }
        });

        return view;
    }

    /**
     * Shows a non-cancelable dialog. On success this method leaves it open and getFee's response
     * closes it. The no-network and exception paths close it here, and onFailure only says so.
     */
    public void getProfile(Integer studentId, String token) {

        pd.setCancelable(false);
        pd.setMessage("Loading...");
        pd.show();

        GlobalValues globalValues = new GlobalValues(getActivity());

        // Only this request checks connectivity; getFee is enqueued regardless, so while offline
        // its own onFailure shows a toast and dismisses the dialog.
        if (!globalValues.haveNetworkConnection()) {

            Toast.makeText(getActivity(), "Internet Connection Not Available!", Toast.LENGTH_SHORT).show();
            pd.dismiss();

        } else {

            APIService apiService = ApiClientForServerUrl.getClient(getActivity()).create(APIService.class);
            Call call = apiService.getProfile(studentId, token);
            call.enqueue(new Callback<Profile>() {
                @Override
                public void onResponse(Call<Profile> call, Response<Profile> response) {
                    // A non-success status does nothing here, and the header simply stays blank.
                    if (response.isSuccessful()) {

                        try {

                            // Wraps the base64 photo in a data URI that Glide can load, e.g. photo
                            // "abc" becomes "data:image/jpg;base64,abc"; the string is built even
                            // when the photo is missing but is only loaded when it is neither null
                            // nor empty.
                            String imageStr = "data:image/jpg;base64,"+response.body().getPhoto();
                            GlobalValues globalValues = new GlobalValues(getContext());

                            if (!globalValues.isNullOrEmpty(response.body().getPhoto())) {

                                Glide.with(getActivity()).asBitmap()
                                        .load(imageStr).into(imageViewChild);

                            }

                            textViewChildName.setText(response.body().getName());
                            // The class label ends with " , " so it reads on into the division
                            // label, e.g. class 5 gives "Class:  5 , ".
                            textViewChildClass.setText("Class:  "+ response.body().getClass_()+" , ");
                            textViewChildDivision.setText("Division:  "+ response.body().getDiv());
                            textViewChildAd_No.setText("Admission No:  "+ response.body().getAdmissionNo());
                            textViewChildClassTeacher.setText("Class Teacher:  "+response.body().getClassTeacher());

                        } catch (NullPointerException n) {

                            // A null body or null field lands here, and the dialog is closed at
                            // once instead of waiting for the fee response.
                            System.err.println("Null pointer exception");
                            pd.dismiss();

                        } catch (IllegalArgumentException i) {

                            System.err.println("Illegal Argument exception");
                            pd.dismiss();

                        }

                    }
                }

                @Override
                public void onFailure(Call<Profile> call, Throwable t) {
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    /**
     * Fetches the fee summary without showing the dialog itself; the success path, the two caught
     * exceptions, a non-success status and a network failure each dismiss pd, which on the first
     * load closes the dialog getProfile opened.
     */
    private void getFee(Integer studentId, String token) {

        APIService apiService = ApiClientForServerUrl.getClient(getActivity()).create(APIService.class);
        Call call = apiService.getFee(studentId, token);
        call.enqueue(new Callback<Fee>() {
            @Override
            public void onResponse(Call<Fee> call, Response<Fee> response) {
                if (response.isSuccessful()) {
                    try {

                        // A null body anywhere in this block throws into the catch below, which
                        // shows a toast and dismisses the dialog; fields already assigned before
                        // the throw keep their new values.
                        lastPaidInvoiceNo = response.body().getLastPaidInvoiceNo();
                        lastPaidDate = response.body().getLastPaidDate();
                        currency = response.body().getCurrency();
                        pgEnable = response.body().getPgEnabled();

                        // Pay shows only while the response flag is true; until the first response
                        // the layout's own visibility applies.
                        if (pgEnable){
                            btnPay.setVisibility(View.VISIBLE);
                        } else {
                            btnPay.setVisibility(View.GONE);
                        }

                        //fee summary
                        textViewLastPaidAmount.setText(String.valueOf(currency+ " : " + new GlobalValues(getActivity()).decimalFormat()
                                .format(response.body().getLastPaidAmount())));
                        textViewLastPaidInvoiceNo.setText("Invoice No : "+response.body().getLastPaidInvoiceNo());
                        // Amounts read as the currency, " : " and the number formatted by
                        // GlobalValues' decimal format, e.g. currency "USD" with 1250.5 gives "USD
                        // : " followed by that formatted number; String.valueOf only passes on the
                        // already joined string.
                        textViewNextInstallmentAmount.setText(String.valueOf(currency+ " : " + new GlobalValues(getActivity()).decimalFormat()
                                .format(response.body().getNextInstallmentAmount())));
                        textViewNextInstallmentDate.setText("Due on : "+response.body().getNextInstallmentDate());

                        //payment history
                        paymentHistoryList = response.body().getPaymentHistory();

                        //installments
                        installmentList = response.body().getInstallments();

                        //saving locally
                        saveLocal(installmentList);

                        // Set the adapters for the RecyclerViews.
                        adapterFeePayment = new PaymentListAdapter(getContext(), paymentHistoryList, new PaymentListAdapter.ItemClickListener() {
                            // Each history row opens FeePaymentsActivity with that row's invoice
                            // number and date, under the same keys the last-paid button uses.
                            @Override
                            public void onItemClick(View view, Fee.PaymentHistory pm) {
                                Intent intent = new Intent(getContext(), FeePaymentsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("invoice_no", pm.getInvoiceNo());
                                bundle.putString("date", pm.getDate());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        recyclerViewPayment.setAdapter(adapterFeePayment);

                        // Each installment row passes its master id as an int, and its amount and
                        // paid amount as doubles, to FeeInstallmentsActivity.
                        adapterFeeInstallment = new InstallmentAdapter(getContext(), installmentList, new InstallmentAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, Fee.Installment is) {

                                Intent intent = new Intent(getContext(), FeeInstallmentsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("installmentMasterId", is.getInstallmentMasterId());
                                bundle.putDouble("amount", is.getAmount());
                                bundle.putDouble("paid_amount", is.getPaid());
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }
                        });
                        recyclerViewInstallment.setAdapter(adapterFeeInstallment);

                        // Runs only after both lists are set, and on the first load it also ends
                        // the wait that getProfile started.
                        pd.dismiss();

                    } catch (NullPointerException n) {

                        System.err.println("Null pointer exception");
                        Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        pd.dismiss();

                    } catch (IllegalArgumentException i) {

                        System.err.println("Illegal Argument exception");
                        Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        pd.dismiss();

                    }


                } else {
                    // A non-success status leaves the shown summary, the lists and the stored
                    // installments as they were.
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Fee> call, Throwable t) {

                Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                pd.dismiss();

            }
        });

    }

    /**
     * True for null or "", false for anything else, including a string made only of spaces.
     */
    public static boolean isNullOrEmpty(String str) {
        if(str != null && !str.isEmpty())
            return false;
        return true;
    }

    /**
     * Clears the whole "shared preferences" file, not just the "payment" key, then stores the
     * installments there as JSON; an empty list is saved as "[]" and a null list as Gson's "null".
     */
    public void saveLocal(List<Fee.Installment> installments) {

        // saving installments locally
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);

        // Both edits use apply, which updates the in-memory values in call order, so the clear
        // cannot remove the value written just after it.
        sharedPreferences.edit().clear().apply();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(installments);
        editor.putString("payment", json);
        editor.apply();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled payment leaves the shown fees as they were.
        if ((requestCode == paymentRequestCode) && (resultCode == Activity.RESULT_OK)) {
            // Refetches with the stored id and token, which also replaces the saved installment
            // JSON.
            getFee(studentId, token);
        }

    }
}
