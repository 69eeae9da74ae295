/*
 * Base for Robolectric tests that drive the app against a local HTTP server. Each test gets a
 * fresh StandInServer, captured System.out, and cleared static session and screen state. Helpers
 * let a test take the server down, put a fixed-answer page in its place, read codes from the
 * captured output, run the main looper until a condition holds, simulate drags, and sign in.
 * @After restores System.out and stops both servers.
 */
package com.torririo.android.partyschool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.torririo.android.partyschool.activity.my.LoginActivity;
import com.torririo.android.partyschool.courseselect.CourseSelectFragment;
import com.torririo.android.partyschool.courseselect.MessageCache;
import com.torririo.android.partyschool.fragment.courseselect.MyColumnFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * Starts the stand-in server for each test and waits for the app's background tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;
    /**
     * Collects everything printed during one test. JUnit makes a new instance per test, so lastSms
     * only sees the current test's output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream systemOut;
    /**
     * Set only by serverAnswers, which is why stopServer checks it for null.
     */
    private HttpServer page;

    @Before
    public void startServer() {
        systemOut = System.out;
        // Autoflush is on and the redirect happens before the server starts, so every line the
        // server prints is already in out when lastSms reads it.
        System.setOut(new PrintStream(out, true));
        server = StandInServer.start();
        // The session cache and the screens' statics outlive the previous test's application.
        UserSession.logout();
        MyColumnFragment.instance = null;
        MessageCache.instance = null;
        CourseSelectFragment.instance = null;
        LoginActivity.activityInstance = null;
    }

    @After
    public void stopServer() {
        server.stop();
        if (page != null) {
            page.stop(0);
        }
        System.setOut(systemOut);
    }

    /** Stops the stand-in server and leaves the app's traffic pointed at its closed port, so no name is looked up. */
    protected void serverDown() {
        // The port is read before stopping, because the proxy settings below point at it.
        int port = server.port();
        server.stop();
        // These are JVM-wide system properties, so every later plain HTTP request in this test
        // goes to the proxy address.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Stops the stand-in server; every request then gets 200 and this body, as from a gateway in between. */
    protected void serverAnswers(String body) throws IOException {
        serverDown();
        // Port 0 lets the system pick a free local port.
        page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so each request gets the same body whatever URL the
        // app asked for.
        page.createContext("/", ex -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        page.start();
        System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
    }

    /** The last verification code the stand-in server sent to the phone (its output stands for the SMS). */
    protected String lastSms(String phone) {
        // Keeps the last match, so after "[SMS to 13800000001] 4321" and then "... 8765" it
        // returns "8765". It returns null when nothing matched.
        Matcher m = Pattern.compile("\\[SMS to " + phone + "\\] (\\d+)").matcher(out.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Idles the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the main-looper tasks that background work has posted, then checks the
            // condition. Even an already-true condition needs one idle pass first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with "timed out" once ten seconds have passed since the call.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short pause gives background threads time to finish before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger's vertical drag on the view, at x, from fromY to toY: DOWN, MOVE and UP. */
    protected static void drag(View v, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Each step is an action and a point selector: 0 means fromY and 1 means toY. So DOWN is
        // at fromY, and MOVE and UP are at toY, all with the same timestamp t.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], x, step[1] == 0 ? fromY : toY, 0);
            v.dispatchTouchEvent(e);
            // Recycled right after dispatch, since each event is used only once.
            e.recycle();
        }
    }

    /** Waits until the image view shows the cover the stand-in server serves, not the app's ic_cover. */
    protected static void waitForServedCover(ImageView view) {
        // Matches only a BitmapDrawable whose top-left pixel equals the ARGB value 0xFFC62828.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFC62828);
    }

    /** Signs in through LoginActivity, as a user does from the hub. */
    protected static void signIn(String phone, String password) {
        // setup takes the activity through create, start and resume, so its views exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_user_login).performClick();
        // Waits until the activity calls finish. A sign-in that never finishes it makes waitFor
        // fail after ten seconds.
        waitFor(login::isFinishing);
    }
}
