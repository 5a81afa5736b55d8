/*
 * Shows the result of a finished exam. onCreate reads the answer counts, exam id, points per
 * correct answer and elapsed seconds from the launching intent, then shows the time, percentage
 * and score. Unless the seconds value is "0", it also uploads the answers and records the attempt
 * in the examcat table. The rewarded path runs from videopuan through a confirmation dialog to
 * lladsonclick, then the rewarded ad, then getadsjoker, then sendpoint2. bitir leaves through an
 * optional interstitial. The string fields set in onCreate, together with toplam, are shared by
 * the later methods and click handlers.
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
import com.meldero.quiz.Dbmodels.examcat;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class examresult extends AppCompatActivity {
    WebView webview;
    /**
     * Intent extras kept as strings: the three answer counts, the exam id, points per correct
     * answer and elapsed seconds. They are parsed to int wherever arithmetic is needed, and
     * sorularigor and the uploads pass them on. All stay null when the launching intent lacks any
     * required extra.
     */
    String ds,ys,bos,tid,point,saniyetxt;
    TextView tv_title,tv_subtitle,tv_point,dogru,yanlis,bosum,puan,bitir,timetxt,txt1,txt2,txt3,saniye,saat,dakika,sorularigor,videopuan;
    /**
     * Holds a loaded interstitial, or null while none is ready; setAds fills it and bitir's
     * dismissal callback clears it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Total question count ds+ys+bos, set once in onCreate and sent with both uploads and the
     * WebView URL; stays 0 when the extras are missing.
     */
    int toplam;
    public static final String TAG = "examresult";
    /**
     * Holds a loaded rewarded ad, or null; lladsonclick shows it only when non-null, and
     * loadRewardedVideoAd replaces it after each use.
     */
    private RewardedAd mRewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examresult);

        // Both ad loads start here so that an ad may already be waiting when bitir or videopuan is
        // tapped.
        loadRewardedVideoAd();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        setAds();

        // The banner is created only when the saved "noads" preference is exactly "0"; any other
        // value leaves the adView frame empty.
        if(PreferencesManager.getPrefData(this.getApplicationContext(), "noads").equals("0")){
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(this.getString(R.string.banner));
            FrameLayout layout = findViewById(R.id.adView);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        tv_title=findViewById(R.id.tv_title);
        tv_subtitle=findViewById(R.id.tv_subtitle);
        tv_point=findViewById(R.id.tv_point);

        dogru=findViewById(R.id.dogru);
        yanlis=findViewById(R.id.yanlis);
        bosum=findViewById(R.id.bosum);
        puan=findViewById(R.id.puan);
        bitir=findViewById(R.id.bitir);
        timetxt=findViewById(R.id.timetxt);
        txt1=findViewById(R.id.txt1);
        txt2=findViewById(R.id.txt2);
        txt3=findViewById(R.id.txt3);
        saniye=findViewById(R.id.saniye);
        saat=findViewById(R.id.saat);
        dakika=findViewById(R.id.dakika);
        sorularigor=findViewById(R.id.sorularigor);
        videopuan=findViewById(R.id.videopuan);


        tv_title.setTypeface(TypefaceManager.Light(this.getApplicationContext()));
        tv_subtitle.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));
        tv_point.setTypeface(TypefaceManager.SemiBold(this.getApplicationContext()));
        bitir.setTypeface(TypefaceManager.Light(this.getApplicationContext()),Typeface.BOLD);
        timetxt.setTypeface(TypefaceManager.Light(this.getApplicationContext()));
        sorularigor.setTypeface(TypefaceManager.Light(this.getApplicationContext()),Typeface.BOLD);
        videopuan.setTypeface(TypefaceManager.Light(this.getApplicationContext()),Typeface.BOLD);

        txt1.setTypeface(TypefaceManager.Book(this.getApplicationContext()));
        txt2.setTypeface(TypefaceManager.Book(this.getApplicationContext()));
        txt3.setTypeface(TypefaceManager.Book(this.getApplicationContext()));

        saniye.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));
        saat.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));
        dakika.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));

        dogru.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));
        yanlis.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));
        bosum.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));
        puan.setTypeface(TypefaceManager.Medium(this.getApplicationContext()));


        final Intent intent = getIntent();

        // All six extras must be present; otherwise the whole block is skipped, the string fields
        // stay null and toplam stays 0.
        if (intent.hasExtra("saniye") && intent.hasExtra("ds") && intent.hasExtra("ys") && intent.hasExtra("bos") && intent.hasExtra("tid") && intent.hasExtra("point")) {
            ds= intent.getStringExtra("ds");
            ys = intent.getStringExtra("ys");
            bos = intent.getStringExtra("bos");

            tid=intent.getStringExtra("tid");
            point=intent.getStringExtra("point");
            saniyetxt=intent.getStringExtra("saniye");
            // When "gizle" holds "evet" the rewarded-points offer is hidden for this screen.
            if(intent.getStringExtra("gizle").equals("evet")){
                videopuan.setVisibility(View.GONE);
            }

          // Elapsed seconds are formatted as a UTC clock time so the formatter splits them for us:
          // "3725" becomes 3,725,000 ms, then "01:02:05", so saat shows 01, dakika 02 and saniye
          // 05. UTC keeps the device zone from shifting the hour, and hours restart each day, so
          // 90000 seconds shows 01:00:00. A non-numeric value is caught and the three fields keep
          // their layout text.
          try{
                TimeZone tz = TimeZone.getTimeZone("UTC");
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                df.setTimeZone(tz);
                String time = df.format(new Date(Integer.parseInt(saniyetxt) * 1000));
                String saatc=time.split(":")[0];
                String dk=time.split(":")[1];
                String sn=time.split(":")[2];

                saat.setText(saatc);
                dakika.setText(dk);
                saniye.setText(sn);

            }catch (Exception e){}

            // Example: ds=7, ys=2, bos=1 gives toplam 10.
            toplam=Integer.valueOf(ds)+Integer.valueOf(ys)+Integer.valueOf(bos);

            int ip=Integer.valueOf(point);
            // Percentage correct, truncated by integer division: 7 of 10 gives 700/10 = 70, while
            // 2 of 3 gives 200/3 = 66.
            int oran=(Integer.valueOf(ds)*100 / toplam);
            puan.setText(String.valueOf(oran));
            // Score is correct answers times points each, e.g. 7 × 5 = 35; this local int shadows
            // the puan TextView for the rest of the block.
            int puan=Integer.valueOf(ds)*ip;
            tv_point.setText(String.valueOf(puan));


            dogru.setText(String.valueOf(ds));
            yanlis.setText(String.valueOf(ys));
            bosum.setText(String.valueOf(bos));

            // A seconds value of "0" skips both the upload and the local record; sorularigor below
            // passes "0" in its own extras.
            if(!saniyetxt.equals("0")){
                // API 24 and above upload through Volley in sendpoint; older releases send the
                // result as query parameters of a WebView page load instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sendpoint();
                } else {
                    loadWebsite();
                }

                // Date stored with the attempt, as day-month-year in the default locale.
                String kayddate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                // Keeps one examcat row per tid: an existing row gets cozulme incremented and its
                // date and counts overwritten by this attempt, otherwise a new row starts with
                // cozulme 1.
                List<examcat> examcats = examcat.find(examcat.class, "tid = ?", tid);
                int examss=examcats.size();
                if (examss>0){
                    examcat.executeQuery("UPDATE examcat SET cozulme=cozulme+1 , tarih=? ,ds=?, ys=?, bos=? WHERE tid=? ", kayddate, ds, ys, bos, tid);
                }else{
                    examcat.executeQuery("INSERT INTO examcat (tid,tarih,ds,ys,bos,cozulme) VALUES (?,?,?,?,?,1);", tid, kayddate, ds, ys, bos);
                }
            }
        }

        // bitir leads to categories; when ads are enabled and an interstitial is ready it is shown
        // first, and navigation waits for its dismissal or its failure to show.
        bitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read again at tap time, so a value saved since onCreate takes
                // effect here.
                if(PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(examresult.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                IntentManager.goActivity(examresult.this, categories.class);
                                // A dismissed interstitial is spent, so the reference is cleared
                                // and a fresh one requested.
                                mInterstitialAd=null;
                                setAds();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                IntentManager.goActivity(examresult.this, categories.class);
                            }
                        });
                    }else{
                        // No interstitial is loaded, so navigation happens at once instead of
                        // waiting on an ad.
                        IntentManager.goActivity(examresult.this, categories.class);
                    }
                }else{
                    IntentManager.goActivity(examresult.this, categories.class);
                }
            }
        });

        // Opens listquestions with the same counts, id and point value, but with seconds set to
        // "0".
        sorularigor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(examresult.this, listquestions.class);
                intent.putExtra("ds",String.valueOf(ds));
                intent.putExtra("ys",String.valueOf(ys));
                intent.putExtra("bos",String.valueOf(bos));
                intent.putExtra("tid",tid);
                intent.putExtra("point",point);
                intent.putExtra("saniye","0");
                startActivity(intent);
            }
        });

        // Asks for confirmation before the rewarded flow; only the positive button continues, and
        // the negative one just closes the dialog.
        videopuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context contextThemeWrapper = new ContextThemeWrapper(examresult.this, R.style.AlertDialogCustom);
                AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                TextView textView = new TextView(contextThemeWrapper);
                textView.setTextColor(Color.WHITE);
                textView.setText(getText(R.string.x2puan));
                // The dimension resource is already in pixels, so it is applied with the pixel
                // unit rather than scaled again.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp8));
                builder.setCustomTitle(textView)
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
     * Requests an interstitial with the gecis unit id; mInterstitialAd holds it on success and
     * becomes null on failure, in which case bitir navigates directly. Called from onCreate and
     * again after each dismissal.
     */
    public void setAds(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.gecis), adRequest, new InterstitialAdLoadCallback() {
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
     * Loads a rewarded ad with the odul unit id into mRewardedAd; the content callback attached on
     * load makes every shown or failed ad trigger the next load.
     */
    private void loadRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.odul),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        mRewardedAd = rewardedAd;
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
     * Starts the rewarded flow with a GET to the getjokerinfo URL built from the saved apicode.
     * The reply must parse as a JSON object before the rewarded ad is shown; when no ad is loaded
     * a short toast is shown instead. Network errors and unparsable replies both go to
     * RequestManager.showError.
     */
    void lladsonclick() {
        RequestQueue queue = RequestManager.getQueue(getApplicationContext());
        String durl = URLGenerate.setDefaultURL("getjokerinfo", PreferencesManager.getPrefData(this.getApplicationContext(), "apicode"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, durl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (mRewardedAd != null) {
                        // getadsjoker runs only when the ad reports that the reward was earned, so
                        // closing the ad early grants nothing.
                        mRewardedAd.show(examresult.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                getadsjoker();
                            }
                        });
                    } else {
                        SpannableStringBuilder snackbarText = new SpannableStringBuilder(getString(R.string.earnjoker_adsnotloaded));
                        // The span scales the whole message by the dp0_5 dimension value, read in
                        // pixels.
                        snackbarText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.earnjoker_adsnotloaded).length(), 0);
                        Toast.makeText(examresult.this, snackbarText, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    RequestManager.showError(examresult.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(examresult.this);
            }
        });
        queue.add(stringRequest);
    }


    /**
     * Grants the reward: the earned score ds × point is shown doubled and added once more to the
     * saved "point" total. Example ds=7, point=5: 35 earned, tv_point shows 70, a saved 100
     * becomes 135, and the toast starts with "+35". sendpoint2 then reports it, and its reply may
     * overwrite the saved total.
     */
    void getadsjoker(){
        int yenieklen=Integer.valueOf(ds)*Integer.valueOf(point);
        tv_point.setText(String.valueOf(yenieklen*2));
        // The saved "point" preference must hold an integer string for this parse to succeed.
        int mevcut=Integer.valueOf(PreferencesManager.getPrefData(this.getApplicationContext(), "point"));
        PreferencesManager.savePrefData(this.getApplicationContext(), "point", String.valueOf(mevcut+yenieklen));
        sendpoint2();
        SpannableStringBuilder snackbarText = new SpannableStringBuilder("+" + yenieklen + " " + getString(R.string.puanekle));
        snackbarText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, ("+" + yenieklen + " " + getString(R.string.puanekle)).length(), 0);
        Toast.makeText(this, snackbarText, Toast.LENGTH_SHORT).show();
    }
    /**
     * Back presses are swallowed, so the user moves on through bitir or sorularigor.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Result upload used below API 24. When a network is connected or connecting, puanurl is
     * loaded with apicode, the counts, the point value, the exam id and toplam as query
     * parameters; with no network the WebView is hidden. The page's reply is not read, so the
     * saved preferences are not updated on this path.
     */
    private void loadWebsite() {

        webview=findViewById(R.id.webview);
        ConnectivityManager connMgr = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();


        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            String durl=getString(R.string.puanurl);
            webview.loadUrl(durl+"?apicode="+PreferencesManager.getPrefData(this.getApplicationContext(), "apicode")+"&dogru="+ds+"&yanlis="+ys+"&puan="+point+"&exam="+tid+"&toplam="+toplam);

        } else {
            webview.setVisibility(View.GONE);
        }

    }

    /**
     * Uploads this exam's answers: every tmpques row becomes an object with id, ans, uans and
     * ansval inside {"answer": [...]}. That text is Base64-encoded and passed with apicode, toplam
     * and tid to setSendAnsURL. With no rows an empty array is sent.
     */
    void sendpoint(){
        try{
            JSONObject root = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject output;

            List<tmpques> tmpques2 = tmpques.listAll(tmpques.class);
            int se = tmpques2.size();
            if(se>0){
                for (int i=0;i<se;i++){
                    tmpques tmps = tmpques2.get(i);
                    output = new JSONObject();
                    output.put("id", tmps.getQid());
                    output.put("ans", tmps.getAns());
                    output.put("uans", tmps.getUans());
                    output.put("ansval", tmps.getAnsval());
                    jsonArray.put(output);
                }
            }
            root.put("answer", jsonArray);

            String aryst=root.toString();
            String strBase64 = Base64.encodeToString(aryst.getBytes("UTF-8"), Base64.DEFAULT);

            RequestQueue queue = RequestManager.getQueue(getApplicationContext());
            String durl= URLGenerate.setSendAnsURL(PreferencesManager.getPrefData(this.getApplicationContext(), "apicode"),strBase64,String.valueOf(toplam),tid);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, durl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject json = new JSONObject(response);
                        // The reply's "msg" must be an integer string; only 1 stores the returned
                        // point, joker, examcount, examtrue, examfalse and rank. Any other value
                        // leaves the preferences untouched, and a missing key or non-JSON reply
                        // shows the error.
                        int rst=Integer.valueOf(json.getString("msg"));
                        if(rst==1) {
                            PreferencesManager.savePrefData(getApplicationContext(), "point", json.getString("point"));
                            PreferencesManager.savePrefData(getApplicationContext(), "joker", json.getString("joker"));
                            PreferencesManager.savePrefData(getApplicationContext(), "examcount", json.getString("examcount"));
                            PreferencesManager.savePrefData(getApplicationContext(), "examtrue", json.getString("examtrue"));
                            PreferencesManager.savePrefData(getApplicationContext(), "examfalse", json.getString("examfalse"));
                            PreferencesManager.savePrefData(getApplicationContext(), "rank", json.getString("rank"));
                        }
                    }catch (Exception e){
                        RequestManager.showError(examresult.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    RequestManager.showError(examresult.this);
                }
            });
            queue.add(stringRequest);
        }catch (Exception e){
            RequestManager.showError(examresult.this);
        }
    }


    /**
     * Builds the same answer payload as sendpoint but passes "videopuan" where sendpoint passes
     * tid, and stores only the returned point total when "msg" is 1. Reply and build errors show
     * RequestManager's error, as in sendpoint.
     */
    void sendpoint2(){
        try{
            JSONObject root = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject output;

            List<tmpques> tmpques2 = tmpques.listAll(tmpques.class);
            int se = tmpques2.size();
            if(se>0){
                for (int i=0;i<se;i++){
                    tmpques tmps = tmpques2.get(i);
                    output = new JSONObject();
                    output.put("id", tmps.getQid());
                    output.put("ans", tmps.getAns());
                    output.put("uans", tmps.getUans());
                    output.put("ansval", tmps.getAnsval());
                    jsonArray.put(output);
                }
            }
            root.put("answer", jsonArray);

            String aryst=root.toString();
            String strBase64 = Base64.encodeToString(aryst.getBytes("UTF-8"), Base64.DEFAULT);

            RequestQueue queue = RequestManager.getQueue(getApplicationContext());
            String durl= URLGenerate.setSendAnsURL(PreferencesManager.getPrefData(this.getApplicationContext(), "apicode"),strBase64,String.valueOf(toplam),"videopuan");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, durl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject json = new JSONObject(response);
                        int rst=Integer.valueOf(json.getString("msg"));
                        if(rst==1) {
                            PreferencesManager.savePrefData(getApplicationContext(), "point", json.getString("point"));
                        }
                    }catch (Exception e){
                        RequestManager.showError(examresult.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    RequestManager.showError(examresult.this);
                }
            });
            queue.add(stringRequest);
        }catch (Exception e){
            RequestManager.showError(examresult.this);
        }

        // Hidden once the request is queued, whatever the server answers, so the offer cannot be
        // taken a second time on this screen.
        videopuan.setVisibility(View.GONE);
    }
}
