/*
 * Exercises MainActivity's Fee tab and the screens it opens. Most tests reach the tab through
 * feeTab, which signs in and waits until both the fee summary and the installment list have
 * loaded. Tests read texts from the summary, tap rows to get the intent the tab fires, and start
 * the detail or payment activity with that intent. The payment test drives PaymentGateActivity
 * through ticking installments, an unpaid and a paid gateway answer, and a refused then retried
 * confirmation, then hands the gate's result back to the tab to see its summary reload. The last
 * test covers refused loads and Pay Now before an order id exists.
 */
package com.lantatix.scholaclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.worldline.in.ipg.PaymentStandard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The Fee tab, payment and installment details, and the online payment. */
public class FeeTest extends AppTestBase {

    /**
     * Both conditions are polled together because the summary and the installment list are filled
     * separately. Returning when only one is ready would let row lookups run on an empty list.
     */
    private MainActivity feeTab() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_fee);
        waitFor(() -> text(main, R.id.lastPaidInvoiceNo).startsWith("Invoice No : INV")
                && ((RecyclerView) main.findViewById(R.id.recycler_installment)).getAdapter().getItemCount() > 0);
        return main;
    }

    /**
     * Looks the list up by id on the activity, then delegates to the inherited row(RecyclerView,
     * int).
     */
    private static View row(Activity a, int recycler, int position) {
        return row((RecyclerView) a.findViewById(recycler), position);
    }

    /**
     * Item rows sit at every other child, so item row r is child r * 2. With 4 children, item row
     * 1 is child 2.
     */
    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row * 2)).getChildAt(column)).getText().toString();
    }

    @Test
    public void feeTabShowsSummaryListsAndPayNowOpensPaymentGate() throws Exception {
        MainActivity main = feeTab();
        assertEquals("Maya Thomas", text(main, R.id.child_name));
        assertEquals("Admission No:  A2101", text(main, R.id.child_adm_no));
        assertEquals("INR : 5000.00", text(main, R.id.lastPaidAmount));
        assertEquals("Invoice No : INV1002", text(main, R.id.lastPaidInvoiceNo));
        assertEquals("INR : 10000.00", text(main, R.id.nextInstallmentAmount));
        // The expected due date is built from today's date, ten days back, in the dd-MM-yyyy form
        // the tab prints.
        assertEquals("Due on : " + LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                text(main, R.id.nextInstallmentDate));
        // Two payments, with INV1001 in position 1. Three installments, the second with a 10000.00
        // balance.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recycler_payment)).getAdapter().getItemCount());
        assertEquals("INV1001", ((TextView) row(main, R.id.recycler_payment, 1).findViewById(R.id.inv_no)).getText().toString());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recycler_installment)).getAdapter().getItemCount());
        assertEquals("10000.00", ((TextView) row(main, R.id.recycler_installment, 1).findViewById(R.id.balance)).getText().toString());

        // Pay Now is shown because there is a balance, and tapping it opens PaymentGateActivity.
        View pay = main.findViewById(R.id.btn_payNow);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        assertEquals(PaymentGateActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void paymentRowAndLastPaidOpenTheInvoiceItemsAndTotal() throws Exception {
        MainActivity main = feeTab();
        // The last-paid button passes the last invoice number, INV1002, as invoice_no.
        main.findViewById(R.id.btn_last_paid).performClick();
        assertEquals("INV1002", nextStarted(main).getStringExtra("invoice_no"));

        // Payment row 1 (INV1001) opens FeePaymentsActivity. Its total is polled because the items
        // load from the server.
        row(main, R.id.recycler_payment, 1).performClick();
        FeePaymentsActivity detail = start(FeePaymentsActivity.class, nextStarted(main));
        waitFor(() -> text(detail, R.id.textView_total).equals("15000.00"));
        TableLayout table = detail.findViewById(R.id.tableLayout_feePayments);
        // Four children make two item rows read through cell.
        assertEquals(4, table.getChildCount());
        assertEquals("Term 1 - Tuition Fee", cell(table, 0, 0));
        assertEquals("12000.00", cell(table, 0, 1));
        assertEquals("Term 1 - Transport Fee", cell(table, 1, 0));
        assertEquals("Invoice No : INV1001", text(detail, R.id.textView_invoice_no));
    }

    @Test
    public void installmentRowOpensItsFeeItemsTotalPaidAndBalance() throws Exception {
        MainActivity main = feeTab();
        row(main, R.id.recycler_installment, 1).performClick();
        FeeInstallmentsActivity detail = start(FeeInstallmentsActivity.class, nextStarted(main));
        TableLayout table = detail.findViewById(R.id.tableLayout_feeInstallments);
        // The fee items load after start, so the table's child count is polled until both item
        // rows are there.
        waitFor(() -> table.getChildCount() == 4);
        assertEquals("Tuition Fee", cell(table, 0, 0));
        assertEquals("12000.00", cell(table, 0, 1));
        assertEquals("3000.00", cell(table, 1, 1));
        // The figures agree: total 15000.00 = 12000.00 + 3000.00, and balance 10000.00 = 15000.00
        // minus 5000.00 paid.
        assertEquals("15000.00", text(detail, R.id.textView_total_amount));
        assertEquals("5000.00", text(detail, R.id.textView_paid_amount));
        assertEquals("10000.00", text(detail, R.id.textView_balance));
    }

    @Test
    public void paymentGateSumsTickedInstallmentsAndReportsGatewayResults() throws Exception {
        MainActivity main = feeTab();
        main.findViewById(R.id.btn_payNow).performClick();
        Intent gateIntent = nextStarted(main);
        PaymentGateActivity gate = start(PaymentGateActivity.class, gateIntent);
        assertEquals(3, ((RecyclerView) gate.findViewById(R.id.recycler_paymentGate)).getAdapter().getItemCount());
        // Row 0 offers no checkbox, so only rows 1 and 2 can be ticked.
        assertEquals(View.GONE, row(gate, R.id.recycler_paymentGate, 0).findViewById(R.id.chk_pay).getVisibility());
        row(gate, R.id.recycler_paymentGate, 1).findViewById(R.id.chk_pay).performClick();
        row(gate, R.id.recycler_paymentGate, 2).findViewById(R.id.chk_pay).performClick();
        // Ticking rows 1 and 2 gives 10000.00 + 15000.00 = 25000.00. Unticking row 2 leaves
        // 10000.00 with 0.00 tax.
        assertEquals("25000.00", text(gate, R.id.txt_total));
        row(gate, R.id.recycler_paymentGate, 2).findViewById(R.id.chk_pay).performClick();
        assertEquals("10000.00", text(gate, R.id.txt_Fee));
        assertEquals("0.00", text(gate, R.id.txt_tax));
        assertEquals("10000.00", text(gate, R.id.txt_total));
        // Rows bound again keep their ticks, and a ticked row can still be unticked.
        ((RecyclerView) gate.findViewById(R.id.recycler_paymentGate)).getAdapter().notifyDataSetChanged();
        // After the rebind, row 1 is still ticked, row 2 is still unticked, and the total is
        // unchanged.
        CheckBox second = row(gate, R.id.recycler_paymentGate, 1).findViewById(R.id.chk_pay);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertTrue(second.isChecked());
        assertFalse(((CheckBox) row(gate, R.id.recycler_paymentGate, 2).findViewById(R.id.chk_pay)).isChecked());
        assertEquals("10000.00", text(gate, R.id.txt_total));

        // Pay Now needs the order id the gate fetches on start, so the test waits for the orderId
        // field to be set. The last test covers tapping it before then.
        waitFor(() -> gate.orderId != null);
        gate.findViewById(R.id.btn_payNow).performClick();
        Intent payIntent = nextStarted(gate);
        assertEquals(PaymentStandard.class.getName(), payIntent.getComponent().getClassName());
        // The gateway intent carries order 5001 and the amount in hundredths: 10000.00 × 100 =
        // 1000000.
        assertEquals("5001", payIntent.getStringExtra("orderId"));
        assertEquals("1000000", payIntent.getStringExtra("transactionAmount"));

        // The gateway stand-in answers unpaid.
        PaymentStandard gateway = Robolectric.buildActivity(PaymentStandard.class, payIntent).setup().get();
        // The gateway activity's own result code and intent are passed back to the gate as its
        // activity result, which brings up the failure alert.
        shadowOf(gate).receiveResult(payIntent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        assertEquals("Sorry! Your transaction is failed.", alertMessage());

        // A paid answer, as the real gateway would give it, first refused by the school server.
        Intent paid = new Intent().putExtra("statusCode", "S").putExtra("statusDescription", "Transaction successful")
                .putExtra("orderId", payIntent.getStringExtra("orderId")).putExtra("PgMeTrnRefNo", "PG77")
                .putExtra("transactionAmount", payIntent.getStringExtra("transactionAmount"));
        refuseRequests();
        // With requests refused, confirming the paid answer with the school server fails with the
        // refusal message. The gate can still take the same result again.
        shadowOf(gate).receiveResult(payIntent, Activity.RESULT_OK, paid);
        waitForRefusal("Something went wrong!");
        session().setServerUrl(server.url());
        // With the URL restored, the same paid result is delivered again. The alert then names the
        // amount and the new invoice, INV1005.
        shadowOf(gate).receiveResult(payIntent, Activity.RESULT_OK, paid);
        waitFor(() -> alertMessage().startsWith("Payment of"));
        assertEquals("Payment of INR 10000.00 received. Invoice No: INV1005", alertMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK on the alert finishes the gate. Its result is then handed to the tab as the answer to
        // gateIntent.
        waitFor(gate::isFinishing);
        shadowOf(main).receiveResult(gateIntent, shadowOf(gate).getResultCode(), shadowOf(gate).getResultIntent());
        waitFor(() -> text(main, R.id.lastPaidInvoiceNo).equals("Invoice No : INV1005"));
        assertEquals("INR : 10000.00", text(main, R.id.lastPaidAmount));
        // After the reload, last paid is INV1005 for 10000.00, and the next installment is row 2's
        // 15000.00, which was left unticked.
        assertEquals("INR : 15000.00", text(main, R.id.nextInstallmentAmount));
    }

    @Test
    public void feeScreensSayWhenTheServerRefusesAndPayNowWaitsForTheOrderId() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        // Every load is refused in turn: Home's subjects on start, then the Fee tab when it is
        // selected, then each detail screen started by hand with its extra.
        refuseRequests();
        MainActivity main = start(MainActivity.class);
        waitForRefusal("Something went wrong!"); // the Home tab's subjects
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_fee);
        waitForRefusal("Something went wrong!");
        Context app = RuntimeEnvironment.getApplication();
        start(FeePaymentsActivity.class, new Intent(app, FeePaymentsActivity.class).putExtra("invoice_no", "INV1001"));
        waitForRefusal("Something went wrong!");
        start(FeeInstallmentsActivity.class, new Intent(app, FeeInstallmentsActivity.class).putExtra("installmentMasterId", 2));
        waitForRefusal("Something went wrong!");

        // An order id request that is not answered yet.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            session().setServerUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            PaymentGateActivity gate = start(PaymentGateActivity.class);
            gate.findViewById(R.id.btn_payNow).performClick();
            assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(gate).getNextStartedActivity());
        }
    }

    /**
     * Reads the message text of the latest dialog through android.R.id.message.
     */
    private static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
