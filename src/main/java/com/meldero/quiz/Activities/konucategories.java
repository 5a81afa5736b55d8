/*
 * Shows one level of a server-provided list and lets the user drill down. An item either opens a
 * detail screen or opens this same screen again, one level deeper. onCreate shows the banner ad
 * when allowed, then takes the parent id and title from the starting intent. It then queues one
 * GET request. The response listener parses the returned array into konucat items, binds them to
 * the ListView through konucatadapter and only then installs the item click handler. Network
 * errors and any exception thrown while parsing both end in RequestManager.showError, and the list
 * stays empty.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Adapters.konucatadapter;
import com.meldero.quiz.Models.konucat;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class konucategories extends AppCompatActivity {
    private AdView mAdView;
    ListView liste;
    ArrayList<konucat> listdata;
    konucatadapter listadapter;
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konucategories);
        setTitle(getString(R.string.cat_title));

        // The banner loads only when the stored "noads" value is exactly "0"; any other value
        // leaves mAdView unset and no ad is requested.
        if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        liste=findViewById(R.id.liste);
        Intent mIntent = getIntent();
        // With no "id" extra, the id falls back to "0" and the cat_title title set above is kept.
        // With an id, the title comes from the "title" extra when one is given.
        if(mIntent.hasExtra("id"))
        {
            id=mIntent.getStringExtra("id");
            if(mIntent.hasExtra("title")) {
                setTitle(mIntent.getStringExtra("title"));
            }
            else{
                setTitle(getString(R.string.cat_title));
            }
        }
        else
        {
            id="0";
        }
            // The list is created before the request is queued, so the response listener always
            // appends to an empty list.
            listdata=new ArrayList<>();

        // The URL is built from the endpoint name "konucategories", the stored "apicode"
        // preference and the parent id. Volley delivers the response on the main thread, so the
        // listener can touch the views directly.
        StringRequest request=new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("konucategories", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject reader = new JSONObject(response);
                    JSONArray cats = reader.getJSONArray("konucategories");
                    for(int i=0; i<cats.length(); i++){
                        JSONObject cat = cats.getJSONObject(i);
                        konucat item=new konucat();
                        String type=new String(cat.getString("type").getBytes("UTF-8"),"UTF-8");
                        item.setId(new String(cat.getString("id").getBytes("UTF-8"),"UTF-8"));
                        item.setTitle(new String(cat.getString("title").getBytes("UTF-8"),"UTF-8"));
                        item.setImg(new String(cat.getString("img").getBytes("UTF-8"),"UTF-8"));
                        item.setType(type);
                        item.setCat(new String(cat.getString("cat").getBytes("UTF-8"),"UTF-8"));
                        item.setView(new String(cat.getString("view").getBytes("UTF-8"),"UTF-8"));
                        item.setBackground(new String(cat.getString("background").getBytes("UTF-8"),"UTF-8"));
                        // Every key read above is required; JSONObject.getString throws on a
                        // missing key, which ends the loop, skips building the adapter and shows
                        // the error message.
                        listdata.add(item);
                    }

                    // The adapter is built only after every entry has parsed, so one bad entry
                    // leaves the whole list unbound.
                    listadapter=new konucatadapter(getApplicationContext(), R.layout.item_konucat, listdata);
                    liste.setAdapter(listadapter);
                    liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                           // Only the types "konu" and "cat" navigate; a tap on any other type
                           // does nothing. "konu" opens konudetails for the item's id. "cat"
                           // starts this activity again with the item's id and title, so each
                           // deeper level stacks on the back stack. The long id parameter hides
                           // the field; the item's id comes from listdata.
                           if(listdata.get(position).getType().equals("konu"))
                           {
                               Intent intent = new Intent(getApplicationContext(), konudetails.class);
                               intent.putExtra("id", listdata.get(position).getId());
                               startActivity(intent);
                           }
                           else if(listdata.get(position).getType().equals("cat"))
                           {
                               Intent intent = new Intent(getApplicationContext(), konucategories.class);
                               intent.putExtra("id", listdata.get(position).getId());
                               intent.putExtra("title", listdata.get(position).getTitle());
                               startActivity(intent);
                           }
                        }
                    });
                } catch (Exception e) {
                    // This catch also covers the UTF-8 conversions and any entry missing a key.
                    RequestManager.showError(konucategories.this);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(konucategories.this);
            }
        });
        // The request goes to the app's one request queue.
        RequestQueue requestQueue = RequestManager.getQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * gohome, gocat and goleaderboard each start a fresh target activity and leave this one on the
     * back stack.
     */
    public void gohome(View view) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    public void gocat(View view) {
        Intent intent = new Intent(getApplicationContext(), categories.class);
        startActivity(intent);
    }

    public void goleaderboard(View view) {
        Intent intent = new Intent(getApplicationContext(), leaderboard.class);
        startActivity(intent);
    }

    /**
     * Because the override only calls super, the on-screen back button behaves exactly like the
     * system back key.
     */
    public void goback(View view) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
