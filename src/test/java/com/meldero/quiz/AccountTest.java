/*
 * Robolectric tests that drive the account flow through real activities against the server that
 * AppTestBase provides. They cover the first launch with the privacy dialog, guest creation,
 * registration, login, a ban, logout and server failure. Helpers such as start, follow, next,
 * click, type, toast, error, pref and waitFor come from AppTestBase. Each test walks the screens
 * in the order the app opens them.
 */
package com.meldero.quiz;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.meldero.quiz.Activities.MainActivity;
import com.meldero.quiz.Activities.login;
import com.meldero.quiz.Activities.register;
import com.meldero.quiz.Activities.reglog;
import com.meldero.quiz.Activities.settings;
import com.meldero.quiz.Activities.splash;
import com.meldero.quiz.Utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** First launch, register, log in and log out. */
public class AccountTest extends AppTestBase {

    @Test
    public void firstLaunchAcceptMakesAGuestAndReachesHome() {
        // A fresh install is expected to open the privacy dialog, which is checked by its Turkish
        // title.
        splash first = start(splash.class);
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gizlilik Politikası", shadowOf(policy).getTitle().toString());
        policy.getButton(BUTTON_POSITIVE).performClick();

        // Accepting leads to home. With no apicode, home goes to reglog, which makes the guest and
        // returns to splash.
        MainActivity home = follow(first, MainActivity.class);
        splash next = follow(follow(home, reglog.class), splash.class);
        assertEquals(app.getString(R.string.alert_login_success), toast());
        // The latest dialog is still the accepted one, so the second splash raised no new dialog.
        assertSame("a stored apicode skips the dialog", policy, ShadowAlertDialog.getLatestAlertDialog());
        home = follow(next, MainActivity.class);
        // The guest's name is expected to start with "Misafir", and logintype is expected to be
        // stored as "guest".
        assertTrue(text(home, R.id.username).startsWith("Misafir"));
        assertEquals("guest", pref("logintype"));
    }

    @Test
    public void firstLaunchCancelClosesTheApp() {
        splash first = start(splash.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        // Declining should only finish splash, with no next screen started.
        waitFor(first::isFinishing);
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void aBannedAccountGetsTheBanToastAndReglog() {
        // The device is set to one the server treats as banned. The login itself succeeds, but
        // splash then sends the user to reglog with the ban extra "1".
        setDevice("yasakli-cihaz");
        login screen = logIn("yasakli@ornek.com", "yasakli123");
        reglog banned = follow(follow(screen, splash.class), reglog.class);
        assertEquals("1", banned.getIntent().getStringExtra("ban"));
        assertEquals(app.getString(R.string.splash_ban), toast());
    }

    @Test
    public void registerStoresTheApicodeAndGoesThroughSplash() {
        register screen = start(register.class);
        fillRegister(screen, "YeniUye", "yeni@ornek.com");
        // reg_check is ticked before sending; registerRefusals shows that registration is refused
        // without it.
        click(screen, R.id.reg_check);
        click(screen, R.id.btn_login);
        splash next = follow(screen, splash.class);
        assertEquals(app.getString(R.string.reg_ok), toast());
        follow(next, MainActivity.class);
        // After splash, the cached username and email must be the ones just registered.
        assertEquals("YeniUye", pref("username"));
        assertEquals("yeni@ornek.com", pref("email"));
    }

    @Test
    public void registerRefusals() {
        register screen = start(register.class);
        // The first four refusals are asserted at once: an empty email, a malformed one, an email
        // without @, and the unticked box. The server refusals after them need waitFor.
        click(screen, R.id.btn_login);
        assertEquals(app.getString(R.string.reg_tv_err), error(screen, R.id.email));
        fillRegister(screen, "YeniUye", "abc");
        click(screen, R.id.btn_login);
        assertEquals(app.getString(R.string.reg_tv_err1), error(screen, R.id.email));
        fillRegister(screen, "YeniUye", "yeni-ornek.com");
        click(screen, R.id.btn_login);
        assertEquals(app.getString(R.string.reg_err6), toast());
        fillRegister(screen, "YeniUye", "yeni@ornek.com");
        click(screen, R.id.btn_login);
        assertEquals("the privacy box is unticked", app.getString(R.string.reg_err5), toast());

        // After tv_check is clicked the box counts as ticked, so the remaining refusals come from
        // the server: a taken email, a taken username, and the spaced username "Yeni Uye".
        click(screen, R.id.tv_check);
        String[][] refusals = {
                {"YeniUye", "ayse@ornek.com", app.getString(R.string.reg_err2)},
                {"mehmet.y", "yeni@ornek.com", "Sistemde Bu Kullanıcı Adı Bulunmaktadır."},
                {"Yeni Uye", "yeni@ornek.com", app.getString(R.string.reg_err4)}};
        for (String[] refusal : refusals) {
            fillRegister(screen, refusal[0], refusal[1]);
            click(screen, R.id.btn_login);
            // waitFor polls until the expected toast appears, because these answers arrive
            // asynchronously.
            waitFor(() -> refusal[2].equals(toast()));
        }
        // Across all the refusals, no screen was started and no apicode was stored.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", pref("apicode"));
    }

    @Test
    public void loginStoresTheApicodeAndGoesThroughSplash() {
        login screen = logIn("ayse@ornek.com", "ayse12345");
        splash next = follow(screen, splash.class);
        assertEquals(app.getString(R.string.log_ok), toast());
        MainActivity home = follow(next, MainActivity.class);
        assertEquals("AyşeK", text(home, R.id.username));
        assertEquals("510", text(home, R.id.point));
    }

    @Test
    public void loginRefusals() {
        login screen = start(login.class);
        click(screen, R.id.btn_login);
        assertEquals(app.getString(R.string.log_tv_err), error(screen, R.id.email));
        type(screen, R.id.email, "ayse");
        click(screen, R.id.btn_login);
        assertEquals(app.getString(R.string.log_tv_err1), error(screen, R.id.email));
        type(screen, R.id.email, "ayse-ornek.com");
        type(screen, R.id.password, "ayse12345");
        click(screen, R.id.btn_login);
        // The email without @ is asserted at once. The wrong password and the unknown email below
        // come back later, as log_err2 and log_err3.
        assertEquals(app.getString(R.string.log_err1), toast());

        type(screen, R.id.email, "ayse@ornek.com");
        type(screen, R.id.password, "yanlis123");
        click(screen, R.id.btn_login);
        waitFor(() -> app.getString(R.string.log_err2).equals(toast()));
        type(screen, R.id.email, "kimse@ornek.com");
        click(screen, R.id.btn_login);
        waitFor(() -> app.getString(R.string.log_err3).equals(toast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheStoredDataAndReglogFindsTheDevicesAccount() throws Exception {
        // guest() makes a guest account and returns its apicode, which is kept to compare after
        // logging back in.
        String apicode = guest();
        settings screen = start(settings.class);
        click(screen, R.id.ll_settings);
        // Confirming the logout dialog must clear every stored value and open reglog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        // next returns the started intent rather than an activity, so reglog can later be started
        // with that same intent.
        Intent reglogIntent = next(screen, reglog.class);
        assertEquals("", pref("apicode"));
        assertEquals("", pref("username"));
        assertEquals(app.getString(R.string.set_alert_ok), toast());

        next(start(reglog.class, reglogIntent), splash.class);
        // The device's account is restored with the same apicode instead of a second guest being
        // made.
        assertEquals("one guest account per device", apicode, pref("apicode"));
        assertEquals("Bu cihaza ait bir hesap zaten var", toast());
    }

    @Test
    public void splashAndReglogTellTheUserWhenTheServerFails() {
        String failed = app.getString(R.string.conn_err);
        // An apicode the server does not know gets a config reply without the account, which
        // splash must refuse with the connection error.
        PreferencesManager.savePrefData(app, "apicode", "bilinmeyen");
        splash refused = start(splash.class);
        waitFor(() -> failed.equals(toast()));
        assertNull("a config reply without the account is not taken", shadowOf(refused).getNextStartedActivity());

        // With the server stopped, the error toast is expected at once and again after five more
        // seconds of main-looper time, so splash is expected to try again.
        server.stop();
        ShadowToast.reset();
        start(splash.class);
        waitFor(() -> failed.equals(toast()));
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> failed.equals(toast()));

        ShadowToast.reset();
        // reglog must report the same failure when it cannot reach the server.
        start(reglog.class);
        waitFor(() -> failed.equals(toast()));
    }

    /**
     * Fills the three register fields with a fixed password and leaves the privacy box as it is.
     */
    static void fillRegister(register screen, String username, String email) {
        type(screen, R.id.username, username);
        type(screen, R.id.email, email);
        type(screen, R.id.password, "sifre123");
    }
}
