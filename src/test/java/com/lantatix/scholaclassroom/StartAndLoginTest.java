package com.lantatix.scholaclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Shadows;

/** Jobs 1 to 3: the start and its routing, the institute lookup and the login. */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void splashOpensInstituteIdOnFirstRunAndLoginOnceLoggedIn() {
        SplashActivity first = start(SplashActivity.class);
        assertEquals(InstituteIDActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        session().setLoggedIn(true);
        SplashActivity again = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void instituteCodeStoresTheSchoolServerAndOpensLogin() {
        InstituteIDActivity activity = start(InstituteIDActivity.class);
        ((EditText) activity.findViewById(R.id.et_instituteId)).setText("DEMO");
        activity.findViewById(R.id.btn_next).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(server.url(), session().getServerUrl());
        assertEquals("DEMO", session().getInstituteId());
    }

    @Test
    public void loginWithOneChildOpensMain() {
        session().setServerUrl(server.url());
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText("parent2");
        ((EditText) activity.findViewById(R.id.et_password)).setText("pass5678");
        activity.findViewById(R.id.btn_login).performClick();

        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Integer.valueOf(201), session().getStudentId());
        assertEquals(Integer.valueOf(1), session().getChildCount());
    }
}
