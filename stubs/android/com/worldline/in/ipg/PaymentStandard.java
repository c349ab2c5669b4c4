/*
 * Stand-in for the payment gateway's activity com.worldline.in.ipg.PaymentStandard.
 * The real one belongs to a billing service's SDK, which is not available here and is not
 * rebuilt. This plain activity takes the extras PaymentGateActivity sends (orderId,
 * transactionAmount, transactionCurrency, transactionDescription, transactionType, key, mid) and
 * always answers unpaid: it finishes at once with RESULT_CANCELED and no data, so the caller says
 * "Sorry! Your transaction is failed.". Nothing in the app or a setting makes it answer paid;
 * only a test may hand the app a paid result, from test code.
 */
package com.worldline.in.ipg;

import android.app.Activity;
import android.os.Bundle;

public class PaymentStandard extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
