/*
 * Lets the user upload an avatar through a server page shown in a WebView, and connects that
 * page's file input to Android's image picker and camera. After each page load the page's HTML is
 * read back. On the result page, whose URL contains "avatardb", the stored "joker" count and a
 * "msg:1" marker in the HTML decide whether one joker is deducted and the app returns to splash,
 * or an error toast is shown. The WebChromeClient stores the page's file callback and opens a
 * chooser, and onActivityResult later passes the picked or captured image back through that
 * callback and clears it.
 */
package com.meldero.quiz.Activities;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import java.io.File;

public class avatarupload extends AppCompatActivity{
    TextView bar_title;
    WebView webview;

    /**
     * Single-Uri file callback; when it is set, onActivityResult answers it in preference to
     * mUploadMessages.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Content URI the camera is asked to write into; it becomes the result when the chooser
     * returns OK without data of its own.
     */
    private Uri mCapturedImageURI = null;
    /**
     * Pending callback from onShowFileChooser; it is answered once in handleUploadMessages and
     * then set to null.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Request code that ties the chooser started in openImageChooser to its result in
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatarupload);
        bar_title=findViewById(R.id.bar_title);
        webview=findViewById(R.id.webview);

        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        // Read once at creation, and parseInt throws if the stored value is not an integer. The
        // deduction below subtracts one from this value, while the check inside the callback
        // re-reads the preference.
        final Integer jokerint=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // The upload page address is built from the stored "apicode".
        webview.loadUrl(URLGenerate.setAvatarUploadURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode")));


        webview.setWebViewClient(new WebViewClient(){

            // On a load error the page is blanked and the user is sent to the settings screen.
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                webview.loadUrl("about:blank");
                IntentManager.goActivity(avatarupload.this,settings.class);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try{
                    // evaluateJavascript delivers the script's return value as a JSON-encoded
                    // string, so the HTML arrives quoted and escaped; the plain substring test for
                    // "msg:1" below still matches inside it.
                    webview.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String html) {


                                    // This runs after every page finish, but only the result page,
                                    // whose URL contains "avatardb", triggers a joker check and a
                                    // toast.
                                    if(webview.getUrl().contains("avatardb"))
                                    {
                                        Integer joker = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                                        // Example: with "joker" stored as 3 and "msg:1" in the
                                        // page, the preference is saved as 2 and the app goes to
                                        // splash.
                                        if (joker >= 1) {
                                            if (html.contains("msg:1")) {
                                                PreferencesManager.savePrefData(getApplicationContext(), "joker", String.valueOf(jokerint - 1));
                                                IntentManager.goActivity(avatarupload.this, splash.class);
                                                SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.avatar_ok));
                                                // The span scales the whole text by the dp0_5
                                                // dimension, which getDimension returns in pixels,
                                                // so the factor depends on screen density.
                                                ssb.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.avatar_ok).length(), 0);
                                                Toast.makeText(avatarupload.this, ssb, Toast.LENGTH_SHORT).show();
                                            } else {
                                                // With enough jokers but no "msg:1", the upload
                                                // counts as failed and nothing is deducted; the
                                                // message lists the accepted image extensions.
                                                SpannableStringBuilder ssb = new SpannableStringBuilder("Avatar Yüklenemedi. Sadece jpg, jpeg, png, bmp ve gif uzantıları kabul edilmektedir.");
                                                ssb.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, ssb.length(), 0);
                                                Toast.makeText(avatarupload.this, ssb, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // When the stored count is below 1, the result page
                                            // only leads to a not-enough message.
                                            SpannableStringBuilder ssb = new SpannableStringBuilder("Yeterli Elmasınız Yok");
                                            ssb.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, ssb.length(), 0);
                                            Toast.makeText(avatarupload.this, ssb, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            });
                } catch(Exception e) {}

            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            // Returning true takes over the request, so the callback must later get a value, even
            // null, before the page can open another chooser.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {


                // Replaces any callback still pending from an earlier request.
                mUploadMessages = filePathCallback;
                openImageChooser();
                return true;
            }
        });

    }

    public void gocat(View v){
        startActivity(new Intent(this,categories.class));
    }

    public void gohome(View v){
        startActivity(new Intent(this,MainActivity.class));
    }

    public void goleaderboard(View v){
        startActivity(new Intent(this,leaderboard.class));
    }

    public void goback(View v){
        onBackPressed();
    }

    private void openImageChooser() {
        try {
            // App-specific pictures folder on external storage; the folder is created the first
            // time it is needed.
            File imageStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FolderName");
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }
            // The millisecond timestamp gives each capture its own file name.
            File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            // A file:// address in an intent throws from Android 7 on; the camera gets a content://
            // address from the app's FileProvider (see res/xml/file_paths.xml).
            mCapturedImageURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent chooserIntent = Intent.createChooser(i, "Resim Sec");
            // EXTRA_INITIAL_INTENTS puts the camera intent beside the gallery targets in the same
            // chooser.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }catch(Exception e){
          e.printStackTrace();
            }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes are left to the superclass call above.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no callback waiting there is nothing to answer.
            if (null == mUploadMessage && null == mUploadMessages) {
                return;
            }
            if (null != mUploadMessage) {
                handleUploadMessage(requestCode, resultCode, intent);
            } else if (mUploadMessages != null) {
                handleUploadMessages(requestCode, resultCode, intent);
            }
        }
    }

    private void handleUploadMessage(final int requestCode, final int resultCode, final Intent intent) {
        Uri result = null;
        try {
            if (resultCode != RESULT_OK) {
                result = null;
            } else {
                // A null intent with RESULT_OK means the camera wrote to mCapturedImageURI rather
                // than returning data.
                result = intent == null ? mCapturedImageURI : intent.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback is always answered, with null on cancel or error, and then cleared so a
        // stale callback is never reused.
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
    }

    private void handleUploadMessages(final int requestCode, final int resultCode, final Intent intent) {
        Uri[] results = null;
        try {
            if (resultCode != RESULT_OK) {
                results = null;
            } else {
                // Multi-select pickers return ClipData, and single picks return a data string;
                // with neither, the camera result is assumed.
                if (intent != null && (intent.getDataString() != null || intent.getClipData() != null)) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        // Example: ClipData holding 2 items yields an array of 2 URIs in pick
                        // order.
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // The data string is used only when there is no ClipData, so ClipData wins
                    // when both are present.
                    if (dataString != null && clipData == null)
                        results = new Uri[]{Uri.parse(dataString)};
                } else {
                    results = new Uri[]{mCapturedImageURI};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null array, on cancel or exception, tells the WebView that no file was chosen.
        mUploadMessages.onReceiveValue(results);
        mUploadMessages = null;
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
