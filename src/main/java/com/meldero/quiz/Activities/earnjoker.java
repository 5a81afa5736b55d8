/*
 * Lets the user get more jokers or remove ads in four ways: watch a rewarded ad, open the store
 * page to rate the app, open the joker purchase screen, or buy the product whose id is stored
 * under "noadscode". A rewarded ad is loaded when the screen opens and again after each one is
 * shown, so mRewardedAd is shared between the ad callbacks and the click path. The ad path goes
 * from a confirm dialog to lladsonclick, which asks the server whether the user must wait. If not,
 * it shows the ad, and the reward callback calls getadsjoker to add one to the locally stored
 * "joker" count. The purchase path goes through bp.purchase, then onProductPurchased, which
 * consumes the product, notifies the server through buyjoker and returns to splash.
 */
package com.meldero.quiz.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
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
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class earnjoker extends AppCompatActivity implements  BillingProcessor.IBillingHandler{
    public static final String TAG = "earnjoker";
    /**
     * Local joker count, parsed from the "joker" preference in getadsjoker just before it is
     * raised by one; nothing else reads it.
     */
    Integer jokerint;
    TextView tv_ads;
    TextView tv_buy;
    TextView tv_rateus;
    TextView tv_noads;
    LinearLayout ll_ads;
    LinearLayout ll_buy;
    LinearLayout ll_rateus;
    LinearLayout ll_noads;
    private AdView mAdView;
    /**
     * Ready-to-show rewarded ad, or null while none is loaded, after a load failure, or once a
     * shown ad is closed or fails to show.
     */
    private RewardedAd mRewardedAd;
    /**
     * Created and initialized in onCreate and released in onDestroy; purchase results come back to
     * this activity's IBillingHandler methods.
     */
    BillingProcessor bp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnjoker);
        setTitle(getString(R.string.earnjoker_title));
        // Loading starts first, so the ad has time to arrive before the user taps the ad option.
        loadRewardedVideoAd();
        // The banner request is made only when "noads" is exactly "0"; any other stored value
        // leaves the banner view without an ad.
        if (PreferencesManager.getPrefData(getApplicationContext(),"noads").equals("0")){
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        bp = new BillingProcessor(this, "YOUR_PLAY_LICENSE_KEY", this);
        bp.initialize();
        tv_ads=findViewById(R.id.tv_ads);
        tv_buy=findViewById(R.id.tv_buy);
        tv_rateus=findViewById(R.id.tv_rateus);
        tv_noads=findViewById(R.id.tv_noads);
        ll_ads=findViewById(R.id.ll_ads);
        ll_buy=findViewById(R.id.ll_buy);
        ll_rateus=findViewById(R.id.ll_rateus);
        ll_noads=findViewById(R.id.ll_noads);
        tv_ads.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_buy.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_rateus.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_noads.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        ll_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(earnjoker.this, R.style.AlertDialogCustom);
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctw);
                TextView msg = new TextView(ctw);
                msg.setTextColor(Color.WHITE);
                msg.setText(getText(R.string.reklamizle));
                // The dimension is already converted to pixels by getDimension, so the size unit
                // must be COMPLEX_UNIT_PX to avoid scaling it twice.
                msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp8));
                alertDialog.setCustomTitle(msg).setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the positive button reaches the server; the negative button has an
                        // empty handler and just closes the dialog.
                        lladsonclick();
                    }
                }).setNegativeButton(getText(R.string.examjokerno),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                alertDialog.show();
            }
        });
        ll_rateus.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the store app directly; if no app can handle it, the
                    // catch opens the same listing over https.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                }
                // The reward request is sent as soon as the store page is launched and does not
                // wait for the user to come back.
                getrateusjoker();
            }
        }));
        ll_buy.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this,buyjoker.class);
            }
        }));
        ll_noads.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product id comes from the "noadscode" preference; the outcome of the
                // purchase arrives later in onProductPurchased.
                bp.purchase(earnjoker.this, PreferencesManager.getPrefData(getApplicationContext(),"noadscode"));
            }
        }));
    }

    /**
     * Loads a rewarded ad into mRewardedAd with the unit id from R.string.odul. On success it
     * attaches callbacks that clear the field and start a new load once the ad is used, so at most
     * one ad is held at a time.
     */
    private void loadRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.odul),
                adRequest, new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Leaving the field null makes lladsonclick show the "ads not loaded"
                        // message instead of an ad; no retry is scheduled on failure.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        mRewardedAd = rewardedAd;
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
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
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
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
                        });                    }
                }

                );
    }
    /**
     * Asks the server, with the stored "apicode", whether the user may watch an ad now.
     * "kalansure" is read as a count of seconds left and "kalansure1" as the text shown to the
     * user. For example, "kalansure" = "3600" is above 0, so only the toast appears. "0" or a
     * negative value lets the ad be shown.
     */
    void lladsonclick(){
        RequestQueue queue = RequestManager.getQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("getjokerinfo",PreferencesManager.getPrefData(getApplicationContext(),"apicode")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String jokerdate = jsonObject.getString("kalansure1");
                    // The value arrives as a JSON string and is parsed here; a missing key throws
                    // JSONException and goes to the catch below.
                    Integer jokersecond = Integer.parseInt(jsonObject.getString("kalansure"));
                    if (jokersecond >0){
                        SpannableStringBuilder snackbarText = new SpannableStringBuilder(jokerdate+ " sonra tekrar deneyin!");
                        // The span covers the whole text and scales it by the dp0_5 dimension
                        // value, read as a plain multiplier; the same sizing is repeated for every
                        // toast in this class.
                        snackbarText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0,
                                (jokerdate+ " sonra tekrar deneyin!").length(), 0);
                        Toast.makeText(earnjoker.this, snackbarText, Toast.LENGTH_SHORT).show();
                    }else {
                        // A null ad means loading failed or the last ad was used and the next one
                        // has not arrived yet.
                        if (mRewardedAd != null) {
                            mRewardedAd.show(earnjoker.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    // The server is told only when the ad reports an earned
                                    // reward; closing the ad early gives nothing, and the dismiss
                                    // callback still loads the next ad.
                                    getadsjoker();
                                }
                            });
                        }else{
                            SpannableStringBuilder snackbarText = new SpannableStringBuilder(getString(R.string.earnjoker_adsnotloaded));
                            snackbarText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0,
                                    getString(R.string.earnjoker_adsnotloaded).length(), 0);
                            Toast.makeText(earnjoker.this, snackbarText, Toast.LENGTH_SHORT).show();


                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON and Volley failures both end in the same shared error
                    // display.
                    RequestManager.showError(earnjoker.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(earnjoker.this);
            }
        });
        queue.add(request);
    }

    /**
     * Reports the watched ad to the server and, only if "msg" parses to 1, raises the stored
     * "joker" count by one. For example, a stored "4" becomes "5". Any other msg value changes
     * nothing and shows nothing.
     */
    void getadsjoker(){
        RequestQueue queue = RequestManager.getQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("addadsjoker",PreferencesManager.getPrefData(getApplicationContext(),"apicode")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Integer jokeradd = Integer.parseInt(jsonObject.getString("msg"));
                    // The count is read from preferences at response time, so the increment builds
                    // on the latest stored value rather than a cached one.
                    jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(),"joker"));
                    if (jokeradd==1){
                        // Only the local preference is changed here; the count is stored as a
                        // decimal string, as the parse above expects.
                        PreferencesManager.savePrefData(getApplicationContext(),"joker", String.valueOf(jokerint + 1));
                        SpannableStringBuilder snackbarText = new SpannableStringBuilder(getString(R.string.earnjoker_adsok));
                        snackbarText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0,
                                getString(R.string.earnjoker_adsok).length(), 0);
                        Toast.makeText(earnjoker.this, snackbarText, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    RequestManager.showError(earnjoker.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(earnjoker.this);
            }
        });
        queue.add(request);
    }
    /**
     * Claims the rating reward. The device's ANDROID_ID is added to the URL through
     * setDefaultURLandroid, so the server can tie the claim to the device. A "msg" of 1 shows the
     * success text, and any other number shows the fixed message in the else branch. Unlike
     * getadsjoker, this does not change the local "joker" preference.
     */
    void getrateusjoker(){
        RequestQueue queue = RequestManager.getQueue(getApplicationContext());
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        StringRequest request = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLandroid("addrateusjoker",PreferencesManager.getPrefData(getApplicationContext(),"apicode"),android_id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Integer jokeradd = Integer.parseInt(jsonObject.getString("msg"));
                    if (jokeradd==1){
                        SpannableStringBuilder snackbarText = new SpannableStringBuilder(getString(R.string.earnjoker_adsok));
                        snackbarText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0,
                                getString(R.string.earnjoker_adsok).length(), 0);
                        Toast.makeText(earnjoker.this, snackbarText, Toast.LENGTH_SHORT).show();
                    }else{
                        SpannableStringBuilder snackbarText = new SpannableStringBuilder("Daha \u00f6nce bu \u00f6d\u00fcl\u00fc ald\u0131n\u0131z.");
                        snackbarText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0,
                                snackbarText.length(), 0);
                        Toast.makeText(earnjoker.this, snackbarText, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    RequestManager.showError(earnjoker.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(earnjoker.this);
            }
        });
        queue.add(request);
    }
    @Override
    public void onDestroy() {
        // bp is null only if onCreate did not reach its creation; releasing before super.onDestroy
        // frees the billing connection while the activity is still valid.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onProductPurchased(final String productId, PurchaseInfo details) {
        // The product is consumed before the server is told, so it can be bought again. The server
        // call, the message and the move to splash happen only on a successful consume.
        bp.consumePurchaseAsync(productId, new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {
                buyjoker(productId);
                SpannableStringBuilder snackbarText = new SpannableStringBuilder(getString(R.string.buymsg));
                snackbarText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0,
                        getString(R.string.buymsg).length(), 0);
                Toast.makeText(earnjoker.this, snackbarText, Toast.LENGTH_SHORT).show();
                // Opens the splash screen after a purchase, without finishing this activity.
                IntentManager.goActivity(earnjoker.this,splash.class);
            }

            @Override
            public void onPurchasesError() {
                // A failed consume shows only a short fixed text; the server is not told and the
                // purchase is not retried here.
                Toast.makeText(earnjoker.this, "Ba\u015far\u0131s\u0131z", Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }
    /**
     * Sends the "buynoads" action with the stored "apicode". The productId argument is not part of
     * the URL, and both the response and any error are ignored, so the outcome is not checked
     * here.
     */
    void buyjoker(String productId){
        RequestQueue queue = RequestManager.getQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("buynoads",PreferencesManager.getPrefData(getApplicationContext(),"apicode")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(request);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Public methods that take a View, so layout XML can bind them through android:onClick; each
     * one starts a new activity on top of this one.
     */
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
     * Routes the layout's back control through onBackPressed instead of calling finish directly.
     */
    public void goback(View view) {
        onBackPressed();
    }



}
