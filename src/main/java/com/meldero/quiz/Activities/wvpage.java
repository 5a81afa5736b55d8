/*
 * Shows a single fixed server page in a WebView, with JavaScript on and UTF-8 as the default text
 * encoding. The URL comes from URLGenerate using the page key "yarisma" and the saved apicode. The
 * screen title comes from a string resource. The gohome, gocat and goleaderboard methods open
 * those screens without finishing this one, and goback acts like the system Back button.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

public class wvpage extends AppCompatActivity {
    WebView webview;
    /**
     * The page key passed to URLGenerate.setDefaultURL. It is fixed, so this screen always loads
     * the same page.
     */
    final String page="yarisma";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wvpage);
        setTitle(getString(R.string.wv_yarisma));
        webview = findViewById(R.id.webview);

        webview.getSettings().setJavaScriptEnabled(true);
        // Overview mode zooms out so a wide page first fits the screen width.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");//Set UTF-8 character set
        webview.loadUrl(URLGenerate.setDefaultURL(page,
                PreferencesManager.getPrefData(getApplicationContext(),"apicode")));
    }

    public  void gohome(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void gocat(View v){
        Intent i=new Intent(this,categories.class);
        startActivity(i);
    }
    public void goleaderboard(View v){
        Intent i=new Intent(this,leaderboard.class);
        startActivity(i);
    }
    public void goback(View view){
        onBackPressed();
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
