/*
 * Shows the outcome of a finished random exam and handles what the user can do from that screen.
 * onCreate reads the answer counts, the per-answer point value and the elapsed seconds from the
 * launching intent. It shows the time as hours, minutes and seconds, the percentage score and the
 * earned points, writes the result to the local rndexamlog table and reports it: on API 24 and up
 * it sends the stored answers to the server, on older devices it loads a result page in a WebView.
 * Interstitial, rewarded and banner ads load up front; the finish button may show the interstitial
 * before returning to MainActivity. The bonus button shows the rewarded ad, whose reward doubles
 * the shown points, adds the same points again to the stored total and reports the answers a
 * second time.
 */
package com.meldero.quiz.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Dbmodels.rndexamlog;
import com.meldero.quiz.Dbmodels.tmpques;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class rndexamresult extends AppCompatActivity {

    public static final String TAG = "rndexamresult";
    WebView webview;
    /**
     * Result-screen views: dogru, yanlis and bosum show the raw count strings from the intent,
     * puan the percentage and tv_point the earned points, which getadsjoker later doubles.
     */
    TextView txt1, txt2, txt3, saat, dakika, saniye, dogru, yanlis, bosum, puan, tv_point, tv_title, tv_subtitle;
    TextView videopuan;
    /**
     * Number of questions in the exam, the sum of the three counts; it is set in onCreate before
     * sendpoint runs and is sent as the question count by both answer submissions.
     */
    int toplam;
    String bos, cat;
    String saniyetxt;
    String ys;
    /**
     * Raw string extras from the launching intent; getadsjoker parses ds and point again, so it
     * depends on onCreate having set them from a complete intent.
     */
    String ds, point;
    /**
     * Loaded rewarded ad, or null while none is ready; the bonus flow checks it before showing and
     * the ad's own callback clears and reloads it after use.
     */
    private RewardedAd mRewardedAd;
    TextView bitir, timetxt;
    /**
     * Interstitial for the finish button; null until a load in setAds succeeds, and cleared again
     * once a shown ad is dismissed.
     */
    private InterstitialAd mInterstitialAd;
    private ReviewManager reviewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rndexamresult);

        // The initialization callback is empty, and the ad loads below start right away without
        // waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        setAds();
        // Both full-screen ads start loading here so that one may be ready by the time the user
        // taps finish or the bonus button.
        loadRewardedVideoAd();

        reviewManager = ReviewManagerFactory.create(this);
        // A review flow is requested each time this screen is created; a failed request is simply
        // skipped.
        showRateApp();

        // The banner is added only when the "noads" preference is exactly "0"; its unit id comes
        // from the "banner" preference.
        if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(), "banner"));
            FrameLayout adContainer = findViewById(R.id.adView);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        tv_title = findViewById(R.id.tv_title);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_point = findViewById(R.id.tv_point);
        dogru = findViewById(R.id.dogru);
        yanlis = findViewById(R.id.yanlis);
        bosum = findViewById(R.id.bosum);
        puan = findViewById(R.id.puan);
        bitir = findViewById(R.id.bitir);
        timetxt = findViewById(R.id.timetxt);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        saniye = findViewById(R.id.saniye);
        saat = findViewById(R.id.saat);
        dakika = findViewById(R.id.dakika);
        videopuan = findViewById(R.id.videopuan);

        tv_title.setTypeface(TypefaceManager.Light(getApplicationContext()));
        tv_subtitle.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_point.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bitir.setTypeface(TypefaceManager.Light(getApplicationContext()));
        timetxt.setTypeface(TypefaceManager.Light(getApplicationContext()));
        txt1.setTypeface(TypefaceManager.Book(getApplicationContext()));
        txt2.setTypeface(TypefaceManager.Book(getApplicationContext()));
        txt3.setTypeface(TypefaceManager.Book(getApplicationContext()));
        saniye.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        saat.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        dakika.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        videopuan.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        dogru.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        yanlis.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        bosum.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        puan.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        videopuan.setTypeface(TypefaceManager.Light(getApplicationContext()), Typeface.BOLD);

        Intent intent = getIntent();
        // Results are shown, sent and logged only when all six extras are present; otherwise the
        // views keep their layout text and nothing is reported.
        if (intent.hasExtra("saniye") && intent.hasExtra("ds") && intent.hasExtra("ys") &&
                intent.hasExtra("bos") && intent.hasExtra("cat") && intent.hasExtra("point")) {

            ds = intent.getStringExtra("ds");
            ys = intent.getStringExtra("ys");
            bos = intent.getStringExtra("bos");
            cat = intent.getStringExtra("cat");
            point = intent.getStringExtra("point");
            saniyetxt = intent.getStringExtra("saniye");

            try {
                TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                formatter.setTimeZone(utcTimeZone);
                // The seconds become a UTC instant so the time-of-day formatter yields a plain
                // duration: 3725 seconds is 3,725,000 ms, formatted 01:02:05 and split into hours,
                // minutes and seconds. A non-numeric value is caught and leaves the three fields
                // as they were.
                Date updateDate = new Date(Integer.parseInt(saniyetxt) * 1000);
                String dateFormatted = formatter.format(updateDate);
                String[] time = dateFormatted.split(":");

                saat.setText(time[0]);
                dakika.setText(time[1]);
                saniye.setText(time[2]);

            } catch (Exception ex) {
            }

            // These parses are outside the try, so the counts and point value must be numeric, and
            // the three counts must sum to more than zero for the percentage below.
            int correct = Integer.parseInt(ds);
            int wrong = Integer.parseInt(ys);
            int empty = Integer.parseInt(bos);
            toplam = correct + wrong + empty;

            int pnt = Integer.parseInt(point);
            // Earned points are correct answers times the per-answer value: 7 correct at 10 points
            // gives 70.
            pnt = correct * pnt;
            // Integer percentage of correct answers, truncated: 7 of 10 gives 70, while 2 of 3
            // gives 200 / 3 = 66.
            int ypuan = (correct * 100) / toplam;

            puan.setText(String.valueOf(ypuan));
            tv_point.setText(String.valueOf(pnt));
            dogru.setText(String.valueOf(ds));
            yanlis.setText(String.valueOf(ys));
            bosum.setText(String.valueOf(bos));

            // Devices on API 24 and up post the answers to the server, older ones load the result
            // page instead. sendpoint reads toplam, so this must come after the sum above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sendpoint();
            } else {
                loadWebsite();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            String tarih = sdf.format(new Date());

            // Each visit with complete extras inserts one row holding the counts as received, the
            // day-month-year date in the device locale and the earned points, not the percentage.
            rndexamlog.executeQuery("INSERT INTO rndexamlog (cat,tarih,ds,ys,bos,puan) VALUES (?,?,?,?,?,?);",
                    cat, tarih, ds, ys, bos, String.valueOf(pnt));
        }

        bitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The interstitial is tried only when the "noads" preference is exactly "0"; any
                // other value navigates at once.
                if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
                    // With no loaded ad, because the load failed or is still running, the user
                    // goes straight to MainActivity.
                    if (mInterstitialAd != null) {

                        mInterstitialAd.show(rndexamresult.this);
                        // The callback is attached after show() is called. Navigation to the main
                        // screen happens only from this callback, so on this path the user leaves
                        // once the ad is closed, or at once if it cannot be shown.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                IntentManager.goActivity(rndexamresult.this, MainActivity.class);
                                // The spent ad is dropped and a new load started, so the field
                                // stays null until that load finishes.
                                mInterstitialAd = null;
                                setAds();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // On this path the field keeps the ad that failed to show;
                                // navigation still happens.
                                IntentManager.goActivity(rndexamresult.this, MainActivity.class);
                            }
                        });
                    } else {
                        IntentManager.goActivity(rndexamresult.this, MainActivity.class);
                    }
                } else {
                    IntentManager.goActivity(rndexamresult.this, MainActivity.class);
                }
            }
        });

        // Bonus button: asks for confirmation in a custom-themed dialog; only the positive choice
        // starts the bonus flow, while the negative one just closes the dialog.
        videopuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper superContextWrapper = new ContextThemeWrapper(rndexamresult.this, R.style.AlertDialogCustom);
                AlertDialog.Builder builder = new AlertDialog.Builder(superContextWrapper);
                TextView title = new TextView(superContextWrapper);
                title.setTextColor(Color.WHITE);
                title.setText(getText(R.string.x2puan));
                // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp8));

                builder.setCustomTitle(title)
                        .setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                lladsonclick();
                            }
                        })
                        .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * Loads an interstitial with the unit id stored under "interstitial5" and publishes it through
     * mInterstitialAd; a failed load sets the field to null, so the finish button then navigates
     * directly. Called from onCreate and again after each dismissal.
     */
    public void setAds() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, PreferencesManager.getPrefData(getApplicationContext(), "interstitial5"), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Asks the Play review API for a review flow and, only if that request succeeds, launches it
     * over this activity; the completion listener of the launch does nothing.
     */
    public void showRateApp() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                });
            }
        });
    }

    /**
     * Loads a rewarded ad with the unit id from the odul string resource; only on success is
     * mRewardedAd set and given the callback that clears and reloads it after use.
     */
    private void loadRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.odul),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mRewardedAd = null;
                    }

                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        super.onAdLoaded(ad);
                        mRewardedAd = ad;
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            // A shown ad is spent: once it is closed, with or without its
                            // reward, or cannot be shown, the next one is loaded.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                mRewardedAd = null;
                                loadRewardedVideoAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                mRewardedAd = null;
                                loadRewardedVideoAd();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                        });
                    }
                });
    }

    /**
     * Bonus flow: a joker-info request goes to the server first, and only a reply that parses as
     * JSON leads on to the rewarded ad. The reward listener, not the ad's closing, calls
     * getadsjoker, so an ad closed before its reward grants nothing.
     */
    void lladsonclick() {
        RequestQueue queue = RequestManager.getQueue(getApplicationContext());
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("getjokerinfo",
                PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The response is parsed but none of its fields are read. Invalid JSON
                            // skips the ad, and it and a network error show the error message.
                            if (mRewardedAd != null) {
                                // The reward listener is given with show; reloading after the ad
                                // closes is handled by the full-screen callback set when it
                                // loaded.
                                mRewardedAd.show(rndexamresult.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        getadsjoker();
                                    }
                                });
                            } else {
                                // With no loaded ad a toast says so and nothing is granted.
                                SpannableStringBuilder biggerText = new SpannableStringBuilder(getString(R.string.earnjoker_adsnotloaded));
                                // RelativeSizeSpan takes a proportion, and here it is the pixel
                                // value of dp0_5, so the text scale follows the device density.
                                biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.earnjoker_adsnotloaded).length(), 0);
                                Toast.makeText(rndexamresult.this, biggerText, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            RequestManager.showError(rndexamresult.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(rndexamresult.this);
            }
        });
        // The request runs asynchronously; Volley delivers both listeners on the main thread,
        // which lets them show toasts and dialogs.
        queue.add(stringRequest);
    }

    /**
     * Applies the rewarded bonus: with 7 correct at 10 points, tv_point changes from 70 to 140,
     * the stored "point" preference grows by 70 and the toast reads "+70" followed by the puanekle
     * text. The answers are then sent again through sendpoint2, whose reply may replace the stored
     * total.
     */
    void getadsjoker() {
        int correct = Integer.parseInt(ds);
        int perPoint = Integer.parseInt(point);
        int ep = correct * perPoint;
        tv_point.setText(String.valueOf(ep * 2));

        // The stored total must be numeric; only one extra copy of the earned points is added,
        // since the base points were already reported by the first submission.
        int userPoint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "point"));
        userPoint = userPoint + (correct * perPoint);
        PreferencesManager.savePrefData(getApplicationContext(), "point", String.valueOf(userPoint));
        sendpoint2();

        String s = "+" + (Integer.parseInt(ds) * Integer.parseInt(point)) + " " + getString(R.string.puanekle);
        SpannableStringBuilder biggerText = new SpannableStringBuilder(s);
        biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, s.length(), 0);
        Toast.makeText(rndexamresult.this, biggerText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Report for devices below API 24: the counts and point value go in the query string of the
     * puanurl page with exam=5, and the WebView is hidden when no network is active or connecting.
     */
    private void loadWebsite() {
        webview = findViewById(R.id.webview);
        ConnectivityManager connMgr = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            webview.loadUrl(getString(R.string.puanurl) + "?apicode=" + PreferencesManager.getPrefData(getApplicationContext(), "apicode") + "&dogru=" + ds + "&yanlis=" + ys + "&puan=" + point + "&exam=5");
        } else {
            webview.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the exam as a "random" submission: each row of the local tmpques table becomes an
     * object with id, ans, uans and ansval inside an "answer" array, and that JSON is UTF-8
     * encoded, Base64 encoded and placed, with the api code and question count, in a GET URL built
     * by URLGenerate.
     */
    void sendpoint() {

        try {
            JSONObject postData = new JSONObject();
            JSONObject jo;
            JSONArray ja = new JSONArray();

            List<tmpques> quesk = tmpques.listAll(tmpques.class);

            // An empty table still sends an empty "answer" array; the size check only skips the
            // loop.
            if (quesk.size() > 0) {
                for (int i = 0; i < quesk.size(); i++) {
                    tmpques question = quesk.get(i);
                    jo = new JSONObject();
                    jo.put("id", question.getQid());
                    jo.put("ans", question.getAns());
                    jo.put("uans", question.getUans());
                    jo.put("ansval", question.getAnsval());
                    ja.put(jo);
                }
            }

            postData.put("answer", ja);
            String encodedAnswers = Base64.encodeToString(postData.toString().getBytes("UTF-8"), Base64.DEFAULT);

            RequestQueue queue = RequestManager.getQueue(getApplicationContext());
            final StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setSendAnsURL(
                    PreferencesManager.getPrefData(getApplicationContext(), "apicode"), encodedAnswers,
                    String.valueOf(toplam), "random"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // Local profile values are overwritten with the server's copy only
                                // when "msg" is 1. Any other value is ignored, and a missing key
                                // or a non-numeric one shows the error message. If any one save
                                // throws partway through, the keys before it stay updated.
                                switch (Integer.parseInt(obj.getString("msg"))) {
                                    case 1:
                                        PreferencesManager.savePrefData(getApplicationContext(), "point", obj.getString("point"));
                                        PreferencesManager.savePrefData(getApplicationContext(), "joker", obj.getString("joker"));
                                        PreferencesManager.savePrefData(getApplicationContext(), "examcount", obj.getString("examcount"));
                                        PreferencesManager.savePrefData(getApplicationContext(), "examtrue", obj.getString("examtrue"));
                                        PreferencesManager.savePrefData(getApplicationContext(), "examfalse", obj.getString("examfalse"));
                                        PreferencesManager.savePrefData(getApplicationContext(), "rank", obj.getString("rank"));
                                        break;
                                }
                            } catch (Exception e) {
                                RequestManager.showError(rndexamresult.this);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    RequestManager.showError(rndexamresult.this);
                }
            });
            queue.add(stringRequest);
        } catch (Exception ex) {
            // Failures while building the payload or request, such as an encoding or JSON error,
            // show the same error message as a failed response.
            RequestManager.showError(rndexamresult.this);
        }
    }

    /**
     * Sends the same answers and question count as sendpoint, labelled "videopuan", after a
     * reward. Its reply handling matches sendpoint's, so a msg of 1 replaces the locally increased
     * point total and the other profile values with the server's.
     */
    void sendpoint2() {

        try {
            JSONObject postData = new JSONObject();
            JSONObject jo;
            JSONArray ja = new JSONArray();

            List<tmpques> quesk = tmpques.listAll(tmpques.class);

            if (quesk.size() > 0) {
                for (int i = 0; i < quesk.size(); i++) {
                    tmpques question = quesk.get(i);
                    jo = new JSONObject();
                    jo.put("id", question.getQid());
                    jo.put("ans", question.getAns());
                    jo.put("uans", question.getUans());
                    jo.put("ansval", question.getAnsval());
                    ja.put(jo);
                }
            }

            postData.put("answer", ja);
            String encodedAnswers = Base64.encodeToString(postData.toString().getBytes("UTF-8"), Base64.DEFAULT);

            RequestQueue queue = RequestManager.getQueue(getApplicationContext());
            final StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setSendAnsURL(
                    PreferencesManager.getPrefData(getApplicationContext(), "apicode"),
                    encodedAnswers,
                    String.valueOf(toplam), "videopuan"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                switch (Integer.parseInt(obj.getString("msg"))) {
                                    case 1:
                                        PreferencesManager.savePrefData(getApplicationContext(), "point", obj.getString("point"));
                                        PreferencesManager.savePrefData(getApplicationContext(), "joker", obj.getString("joker"));
                                        PreferencesManager.savePrefData(getApplicationContext(), "examcount", obj.getString("examcount"));
                                        PreferencesManager.savePrefData(getApplicationContext(), "examtrue", obj.getString("examtrue"));
                                        PreferencesManager.savePrefData(getApplicationContext(), "examfalse", obj.getString("examfalse"));
                                        PreferencesManager.savePrefData(getApplicationContext(), "rank", obj.getString("rank"));
                                        break;
                                }
                            } catch (Exception e) {
                                RequestManager.showError(rndexamresult.this);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    RequestManager.showError(rndexamresult.this);
                }
            });
            queue.add(stringRequest);
        } catch (Exception ex) {
            RequestManager.showError(rndexamresult.this);
        }
        // The bonus button is hidden once the request is queued, or after an error while building
        // it, so it cannot be tapped again on this screen.
        videopuan.setVisibility(View.GONE);
    }

    /**
     * Back is swallowed without calling super, so the system back button neither finishes this
     * screen nor returns to the exam; leaving goes through the finish button.
     */
    @Override
    public void onBackPressed() {
    }
}
