/*
 * Starts the quiz server from the seed file and gives the emulated device a fixed id. It then
 * drives splash through its lifecycle and drains the main looper. Next it prints the visible text
 * of the window and, if a dialog is open, that dialog's title, message and two buttons. The server
 * is stopped whatever happens.
 */
package com.meldero.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.quiz.Activities.splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;

import quizserver.QuizServer;

/**
 * The program's start (not one of the tests): runs the stubs/ quiz server at the app's default
 * address and launches splash, the launcher activity, under Robolectric, printing what the user
 * sees. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        QuizServer server = new QuizServer(Paths.get("stubs/server/seed.json"), 8080);
        server.start();
        try {
            // Fixes the device's ANDROID_ID before splash is built, so any read of it by the app
            // sees this value.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "cihaz-1");
            Activity screen = Robolectric.buildActivity(splash.class).setup().get();
            // Runs the tasks posted to the main looper during startup, such as the ad stubs'
            // callbacks, before anything is printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== Ekran: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            // Only the most recent dialog is reported, and only while it is still showing.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== Açık pencere: " + shadowOf(dialog).getTitle());
                System.out.println(shadowOf(dialog).getMessage());
                System.out.println("[" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]  ["
                        + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
            }
        } finally {
            // Kept in finally so the port is released even when the launch or the printing throws.
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints each visible, non-empty text. A view that is not
     * shown is skipped along with all its children, since isShown is false for them too.
     */
    static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
