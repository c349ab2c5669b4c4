/*
 * Drives MainActivity's Attendance tab and MonthlyAttendanceActivity against the school server
 * that AppTestBase starts, and checks the rows against the absences that server holds. Each test
 * signs in one of two children, chosen from today's date. Dates are picked through the screen's
 * DatePickerDialog, and the main looper is idled so that the callbacks run before the tests wait
 * for adapters, table rows or toasts. The no-network test points the app at a bare loopback socket
 * so it can read the first request the tab sends.
 */
package com.lantatix.scholaclassroom;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The Attendance tab and the monthly attendance table. */
public class AttendanceTest extends AppTestBase {

    /**
     * Two-digit day and month, then a four-digit year, joined by dashes; the monthly table's date
     * rows must match this.
     */
    private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** Class V's timetable (Maya's and Sara's class). */
    private static final String[] SUBJECTS = {"English", "Mathematics", "Science", "English", "Mathematics"};

    private final LocalDate today = LocalDate.now();
    // Maya (101) missed periods 4 and 5 on T-10, Sara (201) period 1 on T-1; never both Sundays.
    private final boolean maya = today.minusDays(10).getDayOfWeek() != DayOfWeek.SUNDAY;
    /**
     * For example, if today minus ten days is a Sunday, maya is false, so the test uses yesterday
     * and child 201, who is absent only in period 1.
     */
    private final LocalDate day = today.minusDays(maya ? 10 : 1);
    private final List<Integer> absent = maya ? List.of(4, 5) : List.of(1);

    @Before
    public void signInChild() throws Exception {
        // Username, password, student id and child count all follow the chosen child: 2 children
        // for parent1, 1 for parent2.
        signIn(maya ? "parent1" : "parent2", maya ? "pass1234" : "pass5678", maya ? 101 : 201, maya ? 2 : 1);
    }

    private static void openAttendance(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_attendance);
        // Idling runs the work posted by the selection, so the tab's views exist before callers
        // look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(Activity activity, LocalDate d) {
        activity.findViewById(R.id.ly_pickDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so the LocalDate month is lowered by one.
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects a TableRow whose child at index is a TextView; anything else throws
     * ClassCastException.
     */
    private static String cell(View row, int index) {
        return ((TextView) ((TableRow) row).getChildAt(index)).getText().toString();
    }

    @Test
    public void attendanceTabListsThePickedDaysHoursAndOpensTheMonth() throws Exception {
        MainActivity main = start(MainActivity.class);
        openAttendance(main);
        RecyclerView list = main.findViewById(R.id.recycler_attendanceByDate);
        // On opening, the tab loads today's attendance, which either sets an adapter or toasts
        // that none was taken; either result ends the wait.
        waitFor(() -> list.getAdapter() != null || "Attendance Not Taken!".equals(ShadowToast.getTextOfLatestToast()));

        // Kept so that the next wait can tell the picked day's adapter from the one loaded on
        // opening.
        RecyclerView.Adapter<?> before = list.getAdapter();
        pick(main, day);
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        // Exact measure specs give the list a fixed 1000 by 4000 size, so all five rows get view
        // holders.
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 1000, 4000);
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Period " + (i + 1), ((TextView) row.findViewById(R.id.hour)).getText().toString());
            assertEquals(SUBJECTS[i], ((TextView) row.findViewById(R.id.subject)).getText().toString());
            assertEquals(absent.contains(i + 1) ? "Absent" : "Present", ((TextView) row.findViewById(R.id.status)).getText().toString());
        }

        // Sundays have no attendance: the rows of the day before go.
        ShadowToast.reset();
        // previous(SUNDAY) is strictly before today, so this picks the last past Sunday even when
        // today is itself a Sunday.
        pick(main, today.with(TemporalAdjusters.previous(DayOfWeek.SUNDAY)));
        waitFor(() -> "Attendance Not Taken!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(list.getAdapter());

        main.findViewById(R.id.floatingActionButton).performClick();
        assertEquals(MonthlyAttendanceActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // A refused request says so, and the rows of the day before go.
        pick(main, day);
        waitFor(() -> list.getAdapter() != null);
        // Refusing only after the day's rows are back means the null adapter below comes from the
        // failed request.
        refuseRequests();
        pick(main, today);
        waitForRefusal("Something went wrong!");
        assertNull(list.getAdapter());
    }

    @Test
    public void monthlyTableListsEachDayOfTheMonthWithItsHours() throws Exception {
        MonthlyAttendanceActivity monthly = start(MonthlyAttendanceActivity.class);
        TableLayout table = monthly.findViewById(R.id.table_monthly);
        waitFor(() -> table.getChildCount() > 0);
        pick(monthly, day);

        // A date row, then a row per hour (name, Present/Absent), then a spacer.
        Map<String, List<String>> days = new LinkedHashMap<>();
        // The map is rebuilt on every poll. A one-cell row opens a new day, and other TableRows
        // add "name status" to that day. A row with no date row before it hits a null list, and
        // waitFor swallows that NullPointerException and retries.
        waitFor(() -> {
            days.clear();
            List<String> hours = null;
            for (int i = 0; i < table.getChildCount(); i++) {
                View row = table.getChildAt(i);
                if (row instanceof TableRow && ((TableRow) row).getChildCount() == 1) {
                    days.put(cell(row, 0), hours = new ArrayList<>());
                } else if (row instanceof TableRow) {
                    hours.add(cell(row, 0) + " " + cell(row, 1));
                }
            }
            return days.containsKey(day.format(SHOW));
        });
        List<String> expectedDays = new ArrayList<>();
        // Every day of the picked month that falls within the last 30 days up to today, Sundays
        // excluded. For example, if day is the 3rd and today the 13th, days 1 to 13 of that month
        // count, minus Sundays.
        for (LocalDate d = day.withDayOfMonth(1); d.getMonth() == day.getMonth(); d = d.plusDays(1)) {
            if (!d.isBefore(today.minusDays(30)) && !d.isAfter(today) && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                expectedDays.add(d.format(SHOW));
            }
        }
        assertEquals(expectedDays, new ArrayList<>(days.keySet()));
        List<String> expectedHours = new ArrayList<>();
        // Five periods a day. With Maya absent in periods 4 and 5, this gives Period 1 to 3
        // Present, then Period 4 and 5 Absent.
        for (int h = 1; h <= 5; h++) {
            expectedHours.add("Period " + h + " " + (absent.contains(h) ? "Absent" : "Present"));
        }
        assertEquals(expectedHours, days.get(day.format(SHOW)));

        refuseRequests();
        start(MonthlyAttendanceActivity.class);
        waitForRefusal("Something went wrong!");
    }

    @Test
    public void withoutNetworkTheTabSaysSoAndSendsNoRequest() throws Exception {
        MainActivity main = start(MainActivity.class);
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Port 0 takes a free port. The socket accepts connections but never answers, so it only
        // records what the app sends.
        try (ServerSocket probe = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The probe sees requests in the order they were sent.
            session().setServerUrl("http://127.0.0.1:" + probe.getLocalPort() + "/");
            shadowOf(cm).setActiveNetworkInfo(null);
            openAttendance(main);
            waitForToast("Internet Connection Not Available!");
            assertNull(((RecyclerView) main.findViewById(R.id.recycler_attendanceByDate)).getAdapter());

            shadowOf(cm).setActiveNetworkInfo(online);
            pick(main, day);
            // Waits up to ten seconds for the app to connect, after which accept throws
            // SocketTimeoutException.
            probe.setSoTimeout(10000);
            try (Socket first = probe.accept()) {
                // No request goes out while offline, so this first connection is the one made
                // after the pick. Its request line must carry the day as tDate in LocalDate's
                // yyyy-MM-dd form.
                String request = new BufferedReader(new InputStreamReader(first.getInputStream())).readLine();
                assertTrue(request, request.contains("tDate=" + day));
            }
        }
    }
}
