/*
 * Shows a settings screen with a sound toggle, a store rating link and a sign-out dialog, plus
 * navigation handlers and an options menu. The sound flag is read from preferences once in
 * onCreate, and check paints the toggle icon from it. Each tap then flips the field, the icon and
 * the stored preference together, so all three stay in step. Confirming sign-out clears stored
 * data through PreferencesManager.exitAppData and moves to reglog.
 */
package com.meldero.quiz.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;

public class settings extends AppCompatActivity {

    LinearLayout ll_sound,ll_rateus,ll_settings;
    TextView tv_sound,tv_rateus,tv_settings;
    ImageView img_sound;
    /**
     * A boxed Boolean that is loaded in onCreate before check or the toggle listener unboxes it.
     */
    Boolean sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Defaults to false when no "sound" preference is stored. It has to be read before check()
        // below, which branches on it.
        sound = PreferencesManager.getBoolPrefData(getApplicationContext(), "sound", false);

        ll_sound = findViewById(R.id.ll_sound);
        ll_rateus = findViewById(R.id.ll_rateus);
        ll_settings = findViewById(R.id.ll_settings);
        tv_sound = findViewById(R.id.tv_sound);
        tv_rateus = findViewById(R.id.tv_rateus);
        tv_settings = findViewById(R.id.tv_settings);
        img_sound =findViewById(R.id.img_sound);

        tv_sound.setTypeface(TypefaceManager.Book(getApplicationContext()));
        tv_rateus.setTypeface(TypefaceManager.Book(getApplicationContext()));
        tv_settings.setTypeface(TypefaceManager.Book(getApplicationContext()));
        // This runs after img_sound is found and sound is loaded, because it needs both.
        check();
        ll_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is flipped first, then the icon, then the preference, so a later
                // check() or a fresh onCreate shows the same state.
                if(sound){
                    sound=false;
                    img_sound.setImageDrawable(getDrawable(R.drawable.settings_toggle_off));
                    PreferencesManager.saveBoolPrefData(getApplicationContext(),"sound",false);
                } else {
                    sound=true;
                    img_sound.setImageDrawable(getDrawable(R.drawable.settings_toggle_on));
                    PreferencesManager.saveBoolPrefData(getApplicationContext(),"sound",true);
                }
            }
        });

        ll_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market: URI is handled by an installed store app. If none is installed,
                    // startActivity throws ActivityNotFoundException and the https store page
                    // opens instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                }
            }
        });

        ll_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wrapping the activity in AlertDialogCustom styles both the dialog and its custom
                // title view; the title text is set to white so it shows on that theme.
                ContextThemeWrapper ctw = new ContextThemeWrapper(settings.this, R.style.AlertDialogCustom);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                TextView textView = new TextView(ctw);
                textView.setTextColor(Color.WHITE);
                // String.replace swaps every "#" in set_alert_exit for the stored joker5050 value.
                textView.setText(getString(R.string.set_alert_exit).replace("#",PreferencesManager.getPrefData(getApplicationContext(), "joker5050")));
                textView.setTextSize((int) getResources().getDimension(R.dimen.dp8));
                alertDialogBuilder.setCustomTitle(textView)
                        .setPositiveButton(getText(R.string.set_alert_exit_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored data is cleared before moving to reglog; the confirmation
                                // toast is built and shown afterwards.
                                PreferencesManager.exitAppData(getApplicationContext());
                                IntentManager.goActivity(settings.this, reglog.class);
                                SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.set_alert_ok));
                                // The span covers the whole message. Because getDimension returns
                                // pixels, the relative size factor equals dp0_5 converted to
                                // pixels, so it varies with screen density.
                                builder.setSpan(new RelativeSizeSpan(settings.this.getResources().getDimension(R.dimen.dp0_5)), 0, settings.this.getString(R.string.set_alert_ok).length(), 0);
                                Toast.makeText(settings.this, builder, Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton(getText(R.string.set_alert_exit_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

    }
    void check(){
        if(sound){
            img_sound.setImageDrawable(getDrawable(R.drawable.settings_toggle_on));
        }else {
            img_sound.setImageDrawable(getDrawable(R.drawable.settings_toggle_off));
        }
    }
    /**
     * Each go* handler takes a View so it matches the signature android:onClick needs in a layout,
     * and starts its target activity on top of this one.
     */
    public void goelmaskazan(View view) {
        startActivity(new Intent(this, earnjoker.class));
    }

    public void goprofil(View view) {
        startActivity(new Intent(this, userprofile.class));
    }
    public void goavatar(View view) {
        startActivity(new Intent(this, avatarupload.class));
    }

    public void gohome(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }

    public void gocat(View view) {
        startActivity(new Intent(this, categories.class));
    }

    public void goleaderboard(View view) {
        startActivity(new Intent(this, leaderboard.class));
    }

    /**
     * Routes through onBackPressed, which here just calls the default implementation.
     */
    public void goback(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //action_bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_banner, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // finishAffinity finishes the activities in this task and System.exit then ends the
        // process, so nothing after these calls runs for this item.
        if (id == R.id.action_kapat){
            finishAffinity();
            System.exit(0);
        }
        if (id == R.id.action_home){
            startActivity(new Intent(this,MainActivity.class));
            return true;
        }
        // Sends the Play Store link for this package as plain text, letting the user pick the
        // target app from a chooser with a fixed title.
        if (id == R.id.action_share){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Uygulamayı Paylaş"));
            return true;
        }
        // Opens the https store page directly and then falls through to the superclass result
        // instead of returning true.
        if (id == R.id.action_rate){
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW,uri));
        }
        return super.onOptionsItemSelected(item);
    }
}
