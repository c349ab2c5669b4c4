/*
 * Robolectric tests that drive the start, institute-code and login screens by filling in fields
 * and clicking buttons. Each test then checks the class of the next started activity and the
 * values left in the shared session. Session values are set before start(...) because the expected
 * route depends on them; for example, splash routing changes only after setLoggedIn(true). Some
 * answers arrive asynchronously, so those tests poll with waitFor or waitForToast instead of
 * asserting at once.
 */
package com.lantatix.scholaclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The start and its routing, the institute lookup and the login. */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void splashOpensInstituteIdOnFirstRunAndLoginOnceLoggedIn() {
        // With no login recorded, the first start is expected to route to the institute screen.
        SplashActivity first = start(SplashActivity.class);
        assertEquals(InstituteIDActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        // This flag is stored before the second start so that only the new splash sees it, and
        // that splash must route to login instead.
        session().setLoggedIn(true);
        SplashActivity again = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void instituteCodeStoresTheSchoolServerAndOpensLogin() {
        InstituteIDActivity activity = start(InstituteIDActivity.class);
        ((EditText) activity.findViewById(R.id.et_instituteId)).setText("DEMO");
        // The code DEMO should pass the lookup, which the next three checks confirm.
        activity.findViewById(R.id.btn_next).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The stored server URL must equal the test server's url() exactly, and the institute code
        // is kept as typed.
        assertEquals(server.url(), session().getServerUrl());
        assertEquals("DEMO", session().getInstituteId());
    }

    @Test
    public void loginWithOneChildOpensMain() {
        // The server URL is stored before the screen exists, so the login has a server to talk to.
        session().setServerUrl(server.url());
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText("parent2");
        ((EditText) activity.findViewById(R.id.et_password)).setText("pass5678");
        activity.findViewById(R.id.btn_login).performClick();

        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Student 201 with a child count of 1 is the single-child case, which goes straight to
        // MainActivity; loginBranches shows a count of 2 going to SwitchActivity.
        assertEquals(Integer.valueOf(201), session().getStudentId());
        assertEquals(Integer.valueOf(1), session().getChildCount());

        // Once logged in, a new start logs in again by itself with the stored credentials.
        session().setStudentID(0);
        // The student id was reset to 0 just before this start, so reading 201 again proves the
        // automatic login stored it anew rather than the old value surviving.
        assertEquals(MainActivity.class.getName(), nextStarted(start(LoginActivity.class)).getComponent().getClassName());
        assertEquals(Integer.valueOf(201), session().getStudentId());
    }

    @Test
    public void instituteCodeIsCheckedBeforeAndByTheDirectory() {
        InstituteIDActivity activity = start(InstituteIDActivity.class);
        EditText code = activity.findViewById(R.id.et_instituteId);
        activity.findViewById(R.id.btn_next).performClick();
        // String.valueOf turns the CharSequence error into a String for the comparison, and gives
        // "null" when no error was set, so the assertion fails readably.
        assertEquals("Mandatory Field", String.valueOf(code.getError()));

        code.setText("NOPE");
        activity.findViewById(R.id.btn_next).performClick();
        waitForToast("Oops,Invalid Institute ID!");
        // An unknown code must not open any screen.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // A directory that answers with an error status: the screen says so and stops loading.
        System.setProperty("classroom.baseUrl", server.url() + "gone/");
        code.setText("DEMO");
        activity.findViewById(R.id.btn_next).performClick();
        waitForToast("Something went wrong!");
        // After the error answer, the loading panel must be hidden rather than left spinning.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report no connection, so the click is
        // expected to stop before any request.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        code.setText("DEMO");
        activity.findViewById(R.id.btn_next).performClick();
        // This toast is read at once without waiting, so it must already be showing when the click
        // returns.
        assertEquals("Internet Connection Not Available!", ShadowToast.getTextOfLatestToast());
        // None of the three failed attempts above may have stored a server URL.
        assertEquals("", session().getServerUrl());
    }

    @Test
    public void loginBranches() {
        session().setServerUrl(server.url());
        LoginActivity activity = start(LoginActivity.class);
        EditText username = activity.findViewById(R.id.et_username);
        EditText password = activity.findViewById(R.id.et_password);
        activity.findViewById(R.id.btn_login).performClick();
        // Fields are checked one at a time: the password error is expected only after the username
        // is filled in.
        assertEquals("Mandatory Field", String.valueOf(username.getError()));
        username.setText("parent1");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Mandatory Field", String.valueOf(password.getError()));

        // Two children: the parent picks one first.
        password.setText("pass1234");
        activity.findViewById(R.id.btn_login).performClick();
        // parent1 has two children, so the screen that lets the parent pick one comes next.
        assertEquals(SwitchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(Integer.valueOf(2), session().getChildCount());
    }

    @Test
    public void rejectedLoginLooksTheServerUpAgain() {
        session().setInstituteId("DEMO");
        session().setServerUrl(server.url().replace("127.0.0.1", "localhost"));
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText("parent2");
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong");
        activity.findViewById(R.id.btn_login).performClick();

        // This waits until the rejected login has stored server.url() again, as looked up for
        // institute DEMO.
        waitFor(() -> server.url().equals(session().getServerUrl()));
        waitForToast("Invalid Username or Password!");
        // A refused login must leave no token and open no screen.
        assertEquals("", session().getLoginToken());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deviceRegistrationSendsItsFieldsAsAForm() throws Exception {
        signIn("parent2", "pass5678", 201, 1);
        // The API is called directly on the test thread through execute(). Retrofit's body() is
        // null for an unsuccessful answer, so getting a device back shows that the call succeeded.
        Device device = ApiClientForServerUrl.getClient(RuntimeEnvironment.getApplication()).create(APIService.class)
                .deviceRegistration(session().getParentId(), "device-1", session().getLoginToken()).execute().body();
        assertNotNull(device.getRegisterdDeviceId());
    }
}
