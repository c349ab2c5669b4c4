/*
 * Robolectric tests for the child-switch screen and the main screen. Each test signs in first
 * through signIn(...), and the results are polled with waitFor because screens fill in
 * asynchronously. The switch test follows the list from its first load, through a forced
 * pull-to-refresh, to a pick whose intent then starts MainActivity. The main test steps through
 * every bottom tab and checks the fragment and toolbar title for each. It then signs in a
 * single-child parent to check the switch photo and the two-press back exit.
 */
package com.lantatix.scholaclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantatix.scholaclassroom.fragments.AttendanceFragment;
import com.lantatix.scholaclassroom.fragments.FeeFragment;
import com.lantatix.scholaclassroom.fragments.HomeFragment;
import com.lantatix.scholaclassroom.fragments.MenuFragment;
import com.lantatix.scholaclassroom.fragments.WorksheetFragment;

import org.junit.Test;

import java.lang.reflect.Field;

/** Switching the child and the main screen. */
public class SwitchAndMainTest extends AppTestBase {

    /**
     * This school name is expected both in the switch screen's header and in the main toolbar.
     */
    private static final String SCHOOL = "Greenfield Demo School";

    @Test
    public void switchListsChildrenReloadsOnPullAndOpensMainForThePick() throws Exception {
        // parent1 with student 101 and two children, so the switch list should have two rows.
        signIn("parent1", "pass1234", 101, 2);
        SwitchActivity sw = start(SwitchActivity.class);
        RecyclerView list = sw.findViewById(R.id.recycler_switch_child);
        TextView school = sw.findViewById(R.id.schoolName);
        // The count and the header are awaited together because they load separately, and checking
        // only one of them could pass before the other arrives.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && SCHOOL.contentEquals(school.getText()));
        assertEquals("Maya Thomas", ((TextView) row(list, 0).findViewById(R.id.child_name)).getText().toString());
        assertEquals("Rahul Thomas", ((TextView) row(list, 1).findViewById(R.id.child_name)).getText().toString());

        // pull to refresh: the listener the app set loads the school and the children again
        SwipeRefreshLayout swipe = sw.findViewById(R.id.swipe_switch);
        // SwipeRefreshLayout offers a setter but no getter for its refresh listener, so the
        // private field is read by reflection to trigger the refresh without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        RecyclerView.Adapter<?> before = list.getAdapter();
        school.setText("");
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> list.getAdapter() != before && !swipe.isRefreshing() && SCHOOL.contentEquals(school.getText()));
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 is Rahul, whose pick must store student 102 and close the switch screen.
        row(list, 1).performClick();
        Intent next = nextStarted(sw);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Integer.valueOf(102), session().getStudentId());
        assertTrue(sw.isFinishing());

        // Main starts with the exact intent the pick produced.
        MainActivity main = start(MainActivity.class, next);
        TextView title = main.findViewById(R.id.toolbar_title);
        // Visibility is awaited first because the title appears only once the school has loaded.
        waitFor(() -> title.getVisibility() == View.VISIBLE);
        assertEquals(SCHOOL, title.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void mainLoadsTheSchoolAndEachTabSwitchesOnPhotoAndExitsOnSecondBack() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        MainActivity main = start(MainActivity.class);
        TextView title = main.findViewById(R.id.toolbar_title);
        waitFor(() -> SCHOOL.contentEquals(title.getText()));
        assertEquals(SCHOOL, session().getSchoolName());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.logo).getVisibility());

        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        ViewGroup container = main.findViewById(R.id.fragment_container);
        // These three arrays run in parallel: tab i must show a fragment of types[i] with title
        // titles[i]. Home comes last, so the loop ends back on Home, where the title is the school
        // name.
        int[] tabs = {R.id.navigation_worksheet, R.id.navigation_attendance, R.id.navigation_menu,
                R.id.navigation_fee, R.id.navigation_home};
        Class<?>[] types = {WorksheetFragment.class, AttendanceFragment.class, MenuFragment.class,
                FeeFragment.class, HomeFragment.class};
        String[] titles = {"Worksheet", "Attendance", "Menu", "Fee", SCHOOL};
        for (int i = 0; i < tabs.length; i++) {
            // The element is copied to a local variable because the lambda below cannot capture
            // the changing index i.
            Class<?> type = types[i];
            nav.setSelectedItemId(tabs[i]);
            waitFor(() -> {
                Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // The fragment must both be of the expected type and have its view placed inside
                // the container, not merely be added to the manager.
                return type.isInstance(f) && f.getView().getParent() == container;
            });
            assertEquals(titles[i], title.getText().toString());
        }
        // back on Home, a school without a logo still shows its name
        assertEquals(View.VISIBLE, title.getVisibility());

        main.findViewById(R.id.switch_Img).performClick();
        // With two children, the switch photo opens the switch screen.
        assertEquals(SwitchActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // one child: the photo opens nothing; back twice exits
        signIn("parent2", "pass5678", 201, 1);
        MainActivity single = start(MainActivity.class);
        single.findViewById(R.id.switch_Img).performClick();
        assertNull(shadowOf(single).getNextStartedActivity());
        single.onBackPressed();
        waitForToast("Press BACK again to exit");
        // The first back press only shows the toast; the screen must keep running until the second
        // press.
        assertFalse(single.isFinishing());
        single.onBackPressed();
        assertTrue(single.isFinishing());
    }
}
