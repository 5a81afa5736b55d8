/*
 * Fetches the user's notifications and shows them in a list. On creation it sends one GET whose
 * URL carries the apicode stored at login, then parses the reply's notifications array into notifi
 * objects. An adapter is attached to the ListView only after the whole array has been read. Any
 * failure, in transport or in parsing, shows the shared error message instead.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Adapters.notifiadapter;
import com.meldero.quiz.Models.notifi;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class notifications extends AppCompatActivity {

    TextView bar_title;
    ListView liste;
    /**
     * Filled afresh in each onCreate and handed to the adapter, which displays this list.
     */
    ArrayList<notifi> listdata;
    notifiadapter listadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        bar_title=findViewById(R.id.bar_title);
        liste=findViewById(R.id.liste);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));

        listdata=new ArrayList<>();

        RequestQueue requestQueue = RequestManager.getQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("notifications",
                PreferencesManager.getPrefData(getApplicationContext(), "apicode")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be an object holding a notifications array. Each element
                    // needs id, message, nicon, notifidate and title, and a missing key ends the
                    // loop.
                    JSONArray result = new JSONObject(response).getJSONArray("notifications");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        notifi temp=new notifi();
                        // getBytes with a named charset declares a checked exception, which the
                        // catch of Exception below covers along with JSON errors.
                        temp.setId(new String(obj.getString("id").getBytes("UTF-8"),"UTF-8"));
                        temp.setMessage(new String(obj.getString("message").getBytes("UTF-8"),"UTF-8"));
                        temp.setNicon(new String(obj.getString("nicon").getBytes("UTF-8"),"UTF-8"));
                        temp.setNotifidate(new String(obj.getString("notifidate").getBytes("UTF-8"),"UTF-8"));
                        temp.setTitle(new String(obj.getString("title").getBytes("UTF-8"),"UTF-8"));
                        listdata.add(temp);
                    }

                    // Built only once every element has parsed. After an error, objects already
                    // added stay in listdata but are never shown, and an empty array gives an
                    // empty list.
                    listadapter = new notifiadapter(getApplicationContext(), R.layout.item_notifi, listdata);
                    liste.setAdapter(listadapter);
                    liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        }
                    });
                } catch (Exception e) {
                    RequestManager.showError(notifications.this);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(notifications.this);
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * These take a View so they can act as click handlers; the argument is unused, and each starts
     * its target screen without finishing this one.
     */
    public void gohome(View view) { startActivity(new Intent(this,MainActivity.class)); }

    public void gocat(View view) { startActivity(new Intent(this,categories.class)); }

    public void goleaderboard(View view) { startActivity(new Intent(this,leaderboard.class)); }

    public void gosetting(View view) { startActivity(new Intent(this,settings.class)); }

    public void goback(View view) { onBackPressed(); }

    /**
     * Unlike the login and oduller screens, back keeps the default behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
