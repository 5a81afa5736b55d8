/*
 * Checks the stored apicode when created and sends a device without one to reglog. Otherwise it
 * shows the cached username, point and joker values, read again from PreferencesManager each time
 * it resumes. Each go* method is a public method taking a View, the form a layout's onClick
 * attribute calls, and starts one other screen on top of this one.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;

/**
 * Home screen: the cached user and the way into every screen. With no stored apicode the device
 * has no account yet, so it goes to reglog, which registers it as a guest.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getPrefData returns "" for a missing key, so this equals needs no null check. goActivity
        // also finishes this activity, so home is not left beneath reglog.
        if (PreferencesManager.getPrefData(getApplicationContext(), "apicode").equals("")) {
            IntentManager.goActivity(this, reglog.class);
        }
    }

    /** The cached values are shown again on every return, since other screens update them. */
    @Override
    protected void onResume() {
        // The views are looked up on every resume rather than kept in fields, and a key that was
        // never saved shows as empty text.
        super.onResume();
        ((TextView) findViewById(R.id.username)).setText(PreferencesManager.getPrefData(getApplicationContext(), "username"));
        ((TextView) findViewById(R.id.point)).setText(PreferencesManager.getPrefData(getApplicationContext(), "point"));
        ((TextView) findViewById(R.id.joker)).setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
    }

    /**
     * These handlers call startActivity alone and leave home on the back stack, unlike the reglog
     * redirect in onCreate.
     */
    public void gocat(View v) { startActivity(new Intent(this, categories.class)); }
    public void gornd(View v) { startActivity(new Intent(this, rndcategories.class)); }
    public void gokonu(View v) { startActivity(new Intent(this, konucategories.class)); }
    public void govideo(View v) { startActivity(new Intent(this, videocategories.class)); }
    public void goleaderboard(View v) { startActivity(new Intent(this, leaderboard.class)); }
    public void gooduller(View v) { startActivity(new Intent(this, oduller.class)); }
    public void gonotifications(View v) { startActivity(new Intent(this, notifications.class)); }
    public void goyarisma(View v) { startActivity(new Intent(this, wvpage.class)); }
    public void gosendquestion(View v) { startActivity(new Intent(this, sendquestion.class)); }
    public void goelmaskazan(View v) { startActivity(new Intent(this, earnjoker.class)); }
    public void gosetting(View v) { startActivity(new Intent(this, settings.class)); }
    public void goprofil(View v) { startActivity(new Intent(this, userprofile.class)); }
    public void gologin(View v) { startActivity(new Intent(this, login.class)); }
}
