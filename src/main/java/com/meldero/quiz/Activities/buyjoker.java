/*
 * Lists joker packs fetched from the server and sells them through Google Play with the anjlab
 * BillingProcessor. The "getbuyjokerlist" JSON array is turned into joker models for a grid, and
 * tapping an item starts a purchase for its googlecode product id. When Play reports a purchase,
 * it is consumed first; only on success is the server told through setBuyURL, a toast shown and
 * the app sent to splash. The billing processor is created in onCreate and released in onDestroy.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.meldero.quiz.Adapters.jokeradapter;
import com.meldero.quiz.Models.joker;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.URLGenerate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class buyjoker extends AppCompatActivity implements BillingProcessor.IBillingHandler{
    BillingProcessor bp;
    GridView liste;
    ArrayList<joker> listdata;
    jokeradapter listadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyjoker);
        setTitle(getString(R.string.buyjoker_title));

        // The activity itself is the billing handler that receives the purchase callbacks below;
        // initialize must run before purchase is called.
        bp = new BillingProcessor(buyjoker.this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
        bp.initialize();

        liste = findViewById(R.id.liste);
        listdata=new ArrayList<>();

        // The list request is authenticated by the stored "apicode".
        RequestManager.getQueue(getApplicationContext()).add(new StringRequest(Request.Method.GET,  URLGenerate.setDefaultURL("getbuyjokerlist", PreferencesManager.getPrefData(getApplicationContext(),"apicode")), new Response.Listener<String>(){
            @Override
            public void onResponse(String s){
                try {
                    JSONObject jsonobj = new JSONObject(s);
                    JSONArray jsonarr = jsonobj.getJSONArray("getbuyjokerlist");
                    for (int i = 0; i < jsonarr.length(); i++) {
                        JSONObject jsonobj1 = jsonarr.getJSONObject(i);
                        joker bar = new joker();
                        // Encoding to UTF-8 and decoding back gives the same string. getString
                        // throws on a missing key, which skips the adapter setup and shows the
                        // error instead.
                        bar.setId(new String(jsonobj1.getString("id").getBytes("UTF-8"), "UTF-8"));
                        bar.setTitle(new String(jsonobj1.getString("title").getBytes("UTF-8"), "UTF-8"));
                        bar.setSubtitle(new String(jsonobj1.getString("subtitle").getBytes("UTF-8"), "UTF-8"));
                        bar.setAmount(new String(jsonobj1.getString("amount").getBytes("UTF-8"), "UTF-8"));
                        bar.setGooglecode(new String(jsonobj1.getString("googlecode").getBytes("UTF-8"), "UTF-8"));
                        listdata.add(bar);
                    }

                    // The adapter is attached only after every item has parsed.
                    listadapter = new jokeradapter(getApplicationContext(), R.layout.item_joker, listdata);
                    liste.setAdapter(listadapter);

                    liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position indexes listdata directly because the adapter is built
                                // from that same list.
                                bp.purchase(buyjoker.this, listdata.get(position).getGooglecode());
                        }
                    });

                }
                catch (Exception e) {
                    RequestManager.showError(buyjoker.this);
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError){
                RequestManager.showError(buyjoker.this);
            }
        }));




    }

    @Override
    public void onDestroy() {
        // The null check covers an activity destroyed before bp was assigned.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(final String productId, PurchaseInfo purchaseInfo) {
        // Consuming the purchase lets the same product be bought again, and the server is informed
        // only after the consume succeeds.
        bp.consumePurchaseAsync(productId, new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {

                // The server request is sent without waiting, and its response is ignored.
                buyjoker(productId);

                SpannableStringBuilder ssb=new SpannableStringBuilder(getString(R.string.buymsg));
                ssb.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0, getString(R.string.buymsg).length(), 0);
                Toast.makeText(buyjoker.this, ssb, Toast.LENGTH_SHORT).show();

                IntentManager.goActivity(buyjoker.this,splash.class);
            }

            @Override
            public void onPurchasesError() {
                // When the consume fails, the server call, the success toast and the move to
                // splash are all skipped.
                Toast.makeText(buyjoker.this, "Başarısız", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Sends the purchased product id together with the stored "apicode" to the buy URL, with empty
     * listeners for both response and error.
     */
    void buyjoker(String productid){
        RequestManager.getQueue(getApplicationContext()).add(new StringRequest(Request.Method.GET,  URLGenerate.setBuyURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode"),productid), new Response.Listener<String>(){
            @Override
            public void onResponse(String s){

            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError){


            }
        }));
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
