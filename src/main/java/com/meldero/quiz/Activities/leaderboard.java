/*
 * Shows a ranking from the server in three tabs: overall, monthly and daily. The top three entries
 * sit on a podium and the rest fill a list. onCreate binds the views and gives each podium image a
 * click handler that toasts the text in its tag, then loads the overall table. Each tab handler
 * clears the list, moves the underline and the semi-bold font to its tab, and calls getTablo with
 * an endpoint name. getTablo fetches and parses that table, fills the podium slots and removes
 * those entries from the list, then binds the remainder through leaderadapter.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldero.quiz.Adapters.leaderadapter;
import com.meldero.quiz.Models.leader;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class leaderboard extends AppCompatActivity {
    ListView liste;
    ArrayList<leader> listdata;
    leaderadapter listadapter;
    ImageView user1;
    ImageView user2;
    ImageView user3;
    FrameLayout frm1;
    FrameLayout frm2;
    FrameLayout frm3;
    TextView genel;
    TextView gunluk;
    TextView aylik;
    ImageView ul_genel;
    ImageView ul_aylik;
    ImageView ul_gunluk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        liste=findViewById(R.id.liste);
        user1=findViewById(R.id.user1);
        user2=findViewById(R.id.user2);
        user3=findViewById(R.id.user3);
        frm1=findViewById(R.id.frm1);
        frm2=findViewById(R.id.frm2);
        frm3=findViewById(R.id.frm3);
        genel=findViewById(R.id.genel);
        gunluk=findViewById(R.id.gunluk);
        aylik=findViewById(R.id.aylik);
        ul_genel=findViewById(R.id.ul_genel);
        ul_aylik=findViewById(R.id.ul_aylik);
        ul_gunluk=findViewById(R.id.ul_gunluk);
        // The podium click handlers are set once here; later responses only change the images'
        // tags and pictures.
        setOnClickListeners(user1);
        setOnClickListeners(user2);
        setOnClickListeners(user3);
        // The overall table, "leaderboard", is the default, matching the gogenel tab.
        getTablo("leaderboard");

    }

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

    public void gosetting(View view) {
        Intent intent = new Intent(getApplicationContext(), settings.class);
        startActivity(intent);
    }

    public void goback(View view) {onBackPressed();}

    public void goaylik(View view) {
        // Clearing the adapter empties the old ranking at once, while the new table is still
        // loading.
        liste.setAdapter(null);
        ul_gunluk.setVisibility(View.INVISIBLE);
        ul_genel.setVisibility(View.INVISIBLE);
        ul_aylik.setVisibility(View.VISIBLE);
        genel.setTypeface(TypefaceManager.Light(getApplicationContext()));
        gunluk.setTypeface(TypefaceManager.Light(getApplicationContext()));
        aylik.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        getTablo("monthleaderboard");
    }

    public void gogunluk(View view) {
        liste.setAdapter(null);
        ul_aylik.setVisibility(View.INVISIBLE);
        ul_genel.setVisibility(View.INVISIBLE);
        ul_gunluk.setVisibility(View.VISIBLE);
        genel.setTypeface(TypefaceManager.Light(getApplicationContext()));
        aylik.setTypeface(TypefaceManager.Light(getApplicationContext()));
        gunluk.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        getTablo("dailyleaderboard");
    }

    public void gogenel(View view) {
        liste.setAdapter(null);
        ul_aylik.setVisibility(View.INVISIBLE);
        ul_gunluk.setVisibility(View.INVISIBLE);
        ul_genel.setVisibility(View.VISIBLE);
        aylik.setTypeface(TypefaceManager.Light(getApplicationContext()));
        gunluk.setTypeface(TypefaceManager.Light(getApplicationContext()));
        genel.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        getTablo("leaderboard");
    }

    void getTablo(final String tip)
    {
        // Each call starts with an empty list and cancels the previous tab's request, so switching
        // tabs never mixes entries from two rankings.
        listdata=new ArrayList<>();
        // The URL is built from the tab's endpoint name and the stored "apicode" preference.
        StringRequest request=new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL(tip, PreferencesManager.getPrefData(getApplicationContext(), "apicode")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject reader = new JSONObject(response);
                    // The array is read under the same key as the endpoint name. For example,
                    // getTablo("monthleaderboard") expects a "monthleaderboard" array in the
                    // response.
                    JSONArray users = reader.getJSONArray(tip);
                    for(int i=0; i<users.length(); i++){
                        JSONObject user = users.getJSONObject(i);
                        leader item=new leader();
                        item.setId(new String(user.getString("id").getBytes("UTF-8"),"UTF-8"));
                        item.setAvatar(new String(user.getString("avatar").getBytes("UTF-8"),"UTF-8"));
                        item.setPoint(new String(user.getString("point").getBytes("UTF-8"),"UTF-8"));
                        item.setRank(new String(user.getString("rank").getBytes("UTF-8"),"UTF-8"));
                        item.setUsername(new String(user.getString("username").getBytes("UTF-8"),"UTF-8"));
                        listdata.add(item);
                    }

                    // The podium is reset first, the current user's highlight included; a tag of
                    // "null" marks a slot that has no user, so tapping it shows nothing.
                    try {
                        user1.setImageDrawable(null);
                        user2.setImageDrawable(null);
                        user3.setImageDrawable(null);
                        user1.setTag("null");
                        user2.setTag("null");
                        user3.setTag("null");
                        user1.setBackground(null);
                        ((ImageView) findViewById(R.id.img1)).setImageResource(R.drawable.podium);
                        // Removing an entry shifts the next one into index i, so the rank checks
                        // below read it in the same pass. For example, with ranks 1,2,3,4 in
                        // order, at i=0 rank 1 is removed, then rank 2 at index 0 is removed, then
                        // rank 3. That leaves only rank 4, and the loop ends.
                        for (int i = 0; i < listdata.size(); i++) {
                            if (listdata.get(i).getRank().equals("1")) {
                                // An entry with id "user" at rank 1 only gets the highlight and
                                // the userrank_1 image. It stays in the list and its podium slot
                                // keeps the "null" tag.
                                if (listdata.get(i).getId().equals("user")) {
                                    user1.setBackground(getDrawable(R.drawable.oval_leader_user_current));
                                    ImageView img1 = findViewById(R.id.img1);
                                    img1.setImageDrawable(getDrawable(R.drawable.userrank_1));
                                }
                            }
                            if (listdata.get(i).getRank().equals("1")) {
                                if (!listdata.get(i).getId().equals("user")) {
                                    Glide.with(getApplicationContext())
                                            .load(listdata.get(i).getAvatar())
                                            .apply(RequestOptions.circleCropTransform())
                                            .into(user1);
                                    user1.setTag(listdata.get(i).getUsername()+"\n"+listdata.get(i).getPoint()+" Puan");
                                    // If this empties the list, the next get(i) throws. The empty
                                    // catch below ends podium filling there, and the list is still
                                    // bound afterwards.
                                    listdata.remove(i);
                                }
                            }
                            if (listdata.get(i).getRank().equals("2")) {
                                if (!listdata.get(i).getId().equals("user")) {
                                    Glide.with(getApplicationContext())
                                            .load(listdata.get(i).getAvatar())
                                            .apply(RequestOptions.circleCropTransform())
                                            .into(user2);
                                    user2.setTag(listdata.get(i).getUsername()+"\n"+listdata.get(i).getPoint()+" Puan");
                                    listdata.remove(i);
                                }
                            }
                            if (listdata.get(i).getRank().equals("3")) {
                                if (!listdata.get(i).getId().equals("user")) {
                                    Glide.with(getApplicationContext())
                                            .load(listdata.get(i).getAvatar())
                                            .apply(RequestOptions.circleCropTransform())
                                            .into(user3);
                                    user3.setTag(listdata.get(i).getUsername()+"\n"+listdata.get(i).getPoint()+" Puan");
                                    listdata.remove(i);
                                }
                            }

                        }
                    } catch (Exception e) {
                    }
                    // This runs even when podium filling stopped early, so whatever entries remain
                    // are still shown.
                    try {
                        listadapter=new leaderadapter(getApplicationContext(), R.layout.item_leader, listdata);
                        liste.setAdapter(listadapter);
                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                    // Only a failure to parse the response or its entries reaches here. The list
                    // then stays empty, because the tab handler cleared the adapter.
                    RequestManager.showError(leaderboard.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(leaderboard.this);
            }
        });
        RequestQueue requestQueue = RequestManager.getQueue(getApplicationContext());
        // Cancelling before add, and tagging only this new request, means the new request survives
        // while any earlier table request from this activity is dropped.
        requestQueue.cancelAll(this);
        request.setTag(this);
        requestQueue.add(request);
    }

    void setOnClickListeners(ImageView item)
    {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag of "null" marks an empty podium slot
                if(!v.getTag().equals("null")) {
                    SpannableStringBuilder biggerText = new SpannableStringBuilder(v.getTag().toString());
                    // getDimension returns pixels, so the size factor depends on screen density.
                    // For example, 0.5dp on a density-3 screen gives 1.5, which makes the toast
                    // text 1.5 times normal size.
                    biggerText.setSpan(
                            new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0,
                            v.getTag().toString().length(), 0);
                    Toast.makeText(leaderboard.this, biggerText, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
