package com.lantatix.scholaclassroom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantatix.scholaclassroom.retrofit_response.Login;
import com.lantatix.scholaclassroom.session.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import schoolserver.SchoolServer;

/**
 * Starts a fresh school-server stand-in on a free loopback port for each test and points the
 * directory URL setting at it. Helpers wait for the server's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(0);
        server.start();
        System.setProperty("classroom.baseUrl", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("classroom.baseUrl");
    }

    protected Session session() {
        return new Session(RuntimeEnvironment.getApplication());
    }

    /** Stores a login as LoginActivity does, with a token the server issued. */
    protected void signIn(String username, String password, int studentId, int childCount) throws Exception {
        String body = "username=" + URLEncoder.encode(username, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8") + "&grant_type=password";
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/token").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        Login login;
        try (InputStream in = c.getInputStream()) {
            login = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Login.class);
        }
        Session s = session();
        s.setServerUrl(server.url());
        s.setInstituteId("DEMO");
        s.setLoginToken("Bearer " + login.getAccessToken());
        s.setParentId(login.getParentId());
        s.setUsername(username);
        s.setPassword(password);
        s.setLoggedIn(true);
        s.setStudentID(studentId);
        s.setChildCount(childCount);
    }

    /** Idles the main looper until the condition holds, for up to ten seconds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
                Thread.sleep(20);
            } catch (NullPointerException | InterruptedException ignored) {
                // not there yet
            }
        }
        fail("condition not met in time");
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The view of a list's row, once the list is laid out. */
    protected static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A black JPEG picture of this size, in a temporary file. */
    protected static File jpeg(int width, int height) throws Exception {
        File jpeg = File.createTempFile("photo", ".jpg");
        jpeg.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return jpeg;
    }

    /** From here on the school server answers the app's requests with an error status (404). */
    protected void refuseRequests() {
        session().setServerUrl(server.url() + "gone/");
    }

    /** Waits for a screen to take a refusal: its progress dialog closed and this toast shown. */
    protected void waitForRefusal(String toast) {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
