/*
 * Base class for Robolectric tests that run the app against a local quiz server, which is built
 * from the seed JSON and started before each test. Its port is written into URLGenerate.server,
 * and the test device id is stored as ANDROID_ID, so URLs built from that field reach this server.
 * The static helpers drive screens as a user would: they start activities, type, click rows and
 * labels, and read text, errors, toasts and preferences. waitFor runs the main looper until an
 * asynchronous answer has arrived. guest, signIn and logIn give a test a signed-in account before
 * it opens the screens it checks.
 */
package com.meldero.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.quiz.Activities.MainActivity;
import com.meldero.quiz.Activities.login;
import com.meldero.quiz.Activities.splash;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import quizserver.QuizServer;

/** Starts the stubs/ quiz server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A new server is made for each test and stopped in stopServer, so no test sees data written
     * by another.
     */
    protected QuizServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        // The URL below uses server.port(), read after start, and not the 0 passed here.
        server = new QuizServer(Paths.get("stubs/server/seed.json"), 0);
        server.start();
        // This static field is overwritten for each test, so it always names the server of the
        // current test. It can only be set after start, once the port is known.
        URLGenerate.server = "http://localhost:" + server.port() + "/";
        app = RuntimeEnvironment.getApplication();
        // guest() and ExamTest.serverPoint send this same id to the server, so the account they
        // reach belongs to this device.
        setDevice("test-device");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void setDevice(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** Runs the main loop until the condition holds; the server answers on Volley's own threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // There are at most 1000 rounds with a 10 ms sleep in each, so about ten seconds plus idle
        // time pass before the test fails.
        for (int i = 0; i < 1000; i++) {
            // Idling runs the work posted to the main thread, including the Volley responses the
            // app receives there. The condition is therefore checked only after those responses
            // have been handled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is rethrown as an unchecked exception, so callers and lambdas need
                // not declare it.
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the activity starts another screen and checks which. */
    protected static Intent next(Activity from, Class<?> screen) {
        // The lambda cannot assign a local, so a one-element array holds the intent.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns and gives null until one is
        // started. Because of this, each call to next sees a newer screen.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits until the activity starts another screen, checks which, and opens it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Starting the very intent the screen sent keeps its extras, so the opened screen gets the
        // same input the app gave it.
        return start(screen, next(from, screen));
    }

    protected static String pref(String key) {
        return PreferencesManager.getPrefData(RuntimeEnvironment.getApplication(), key);
    }

    protected static String toast() {
        // Null means no toast has been shown since the last ShadowToast.reset().
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static ListView loaded(Activity screen) {
        // List screens use the id liste, and their adapter is only set once their data has loaded.
        ListView rows = screen.findViewById(R.id.liste);
        waitFor(() -> rows.getAdapter() != null);
        return rows;
    }

    protected static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    protected static String error(Activity screen, int id) {
        // String.valueOf turns a missing error into the text "null" and not into null.
        return String.valueOf(((EditText) screen.findViewById(id)).getError());
    }

    protected static void clickRow(AdapterView<?> list, int position) {
        // No row view is passed, and the id equals the position.
        list.performItemClick(null, position, position);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the view that shows exactly this text, as a user taps a labelled button. */
    protected static void clickText(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the label, ignoring case. The loop
        // below keeps only an exact match.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(label)) {
                view.performClick();
                return;
            }
        }
        fail("no view shows " + label);
    }

    /** A new guest account for this device, loaded through splash's own config call. */
    protected String guest() throws Exception {
        // The device id is the same one setDevice stored, so splash and the server agree on the
        // device.
        return signIn(URLGenerate.setRegisterGuestURL("test-device"));
    }

    /** Stores the apicode that this server page answers and lets splash load the account. */
    protected String signIn(String url) throws Exception {
        // getString throws if the page has no apicode, which fails the test at this point.
        String apicode = new JSONObject(get(url)).getString("apicode");
        PreferencesManager.savePrefData(app, "apicode", apicode);
        // The test goes on only once splash has moved to MainActivity, after it has loaded the
        // account under the stored apicode.
        next(start(splash.class), MainActivity.class);
        return apicode;
    }

    /** Fills in the login screen and taps its button, as a user logs in. */
    protected static login logIn(String email, String password) {
        // Nothing here waits for the server. Callers use follow or next to wait for the screen
        // that login opens.
        login screen = start(login.class);
        type(screen, R.id.email, email);
        type(screen, R.id.password, password);
        click(screen, R.id.btn_login);
        return screen;
    }

    protected static String get(String url) throws Exception {
        // The stream is closed by try-with-resources, and the whole body is read as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
