/*
 * Plays one video page: it loads the "videodetails" URL for the id extra in a JavaScript-enabled
 * WebView, and finishes at once if no id was passed. MyChrome handles the page's full-screen
 * requests. It lays the supplied view over the whole window, and on exit it restores the saved
 * system-UI flags and orientation and tells the WebView through its callback. onBackPressed checks
 * MyChrome's state, so Back first leaves full screen and only then leaves the page.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

public class videodetails extends AppCompatActivity {
    WebView webview;
    String id;
    /**
     * Kept so onBackPressed can see whether a full-screen view is showing. The outer class can
     * read the inner class's private mCustomView.
     */
    MyChrome chrome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetails);

        webview = findViewById(R.id.webview);

        // Installing a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webview.setWebViewClient(new Browser_home());
        // The client is created, stored in the chrome field and installed in one expression.
        webview.setWebChromeClient(chrome = new MyChrome());


        // this will enable the javascript settings
        webview.getSettings().setJavaScriptEnabled(true);

        webview.getSettings().setAllowFileAccess(true);

        webview=findViewById(R.id.webview);
        Intent intent= getIntent();
        if (intent.hasExtra("id")){
            id = intent.getStringExtra("id");
            webview.loadUrl(URLGenerate.setDefaultURLwithID("videodetails",
                    PreferencesManager.getPrefData(getApplicationContext(),"apicode"),
                    id));
        }else{
            // With no id there is nothing to load, so the screen closes right away.
            finish();
        }

    }





    /**
     * Opens MainActivity and leaves this page on the back stack.
     */
    public  void gohome(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void goback(View view){
        onBackPressed();
    }
    /** Back leaves full screen first, then the page. */
    @Override
    public void onBackPressed() {
        if (chrome.mCustomView != null) {
            chrome.onHideCustomView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds full-screen state between onShowCustomView and onHideCustomView. mCustomView is
     * non-null exactly while a full-screen view is attached.
     */
    private class MyChrome extends WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;
        MyChrome() {}
        /**
         * Returns null while not in full screen. During full screen it decodes the app's poster
         * drawable.
         */
        public Bitmap getDefaultVideoPoster()
        {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.video_poster);
        }
        public void onHideCustomView()
        {
            ((FrameLayout)getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            // Restores the orientation and UI flags saved in onShowCustomView, so the order
            // show-then-hide is required.
            setRequestedOrientation(this.mOriginalOrientation);
            // Tells the WebView the custom view is gone, then drops the callback so it cannot be
            // called twice.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // A second show request while one view is up hides the current one and does not show
            // the new view.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // Saved before anything changes so onHideCustomView can put the window back as it was.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout)getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
        }




    /**
     * Both overrides only call super, so page loads behave as with a plain WebViewClient.
     */
    class Browser_home extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
