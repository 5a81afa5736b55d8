/*
 * Shows one level of a category tree loaded from the server, where each entry is either an exam or
 * a subcategory. The parent id comes from the "id" extra and defaults to "0" for the top level.
 * The "categories" JSON array is parsed into category models, and exam entries are joined with any
 * local examcat record to show past false, true and unanswered counts. Tapping an exam opens the
 * exam screen with its timing, option count and points, while tapping a "cat" entry opens another
 * categories screen for that child, so back goes up one level. A banner ad is loaded only when
 * "noads" is "0".
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Adapters.categoryadapter;
import com.meldero.quiz.Dbmodels.examcat;
import com.meldero.quiz.Models.category;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class categories extends AppCompatActivity {
    ListView liste;
    ArrayList<category> listdata;
    categoryadapter listadapter;
    private AdView mAdView;
    /**
     * Parent category id sent with the list request.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        setTitle(getString(R.string.cat_title));

        // Only the exact value "0" loads a banner; for any other value mAdView stays null.
        if(PreferencesManager.getPrefData(getApplicationContext(),"noads").equals("0")){
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        liste=findViewById(R.id.liste);

        Intent i = getIntent();
        // With an "id" extra, the "title" extra, or the default title, names the screen; without
        // one the root "0" is shown under the title set above.
        if(i.hasExtra("id")) {
            id = i.getStringExtra("id");
            if(i.hasExtra("title")) {
                setTitle(i.getStringExtra("title"));
            } else {
                setTitle(getString(R.string.cat_title));
            }
        } else {
            id = "0";
        }

        listdata=new ArrayList<>();

        RequestManager.getQueue(getApplicationContext()).add(new StringRequest(Request.Method.GET,  URLGenerate.setDefaultURLwithID("categories",PreferencesManager.getPrefData(getApplicationContext(),"apicode"),id), new Response.Listener<String>(){
            @Override
            public void onResponse(String s){
                try {
                    JSONObject jsonobj= new JSONObject(s);
                    JSONArray jsonarr=jsonobj.getJSONArray("categories");
                    for(int i=0; i<jsonarr.length(); i++)
                    {
                        JSONObject jsonobj1=jsonarr.getJSONObject(i);
                        category bar=new category();

                        // This local id shadows the field id for the rest of the loop body.
                        final String type=new String(jsonobj1.getString("type").getBytes("UTF-8"), "UTF-8");
                        final String id=new String(jsonobj1.getString("id").getBytes("UTF-8"), "UTF-8");
                        bar.setBackground(new String(jsonobj1.getString("background").getBytes("UTF-8"), "UTF-8"));
                        // Both branches copy the same server fields; only exam entries look up
                        // stored results, while others get empty counts.
                        if(type.equals("exam")){

                            bar.setId(id);
                            bar.setTitle(new String(jsonobj1.getString("title").getBytes("UTF-8"), "UTF-8"));
                            bar.setImg(new String(jsonobj1.getString("img").getBytes("UTF-8"), "UTF-8"));
                            bar.setType(type);
                            bar.setOptnum(new String(jsonobj1.getString("optnum").getBytes("UTF-8"), "UTF-8"));
                            bar.setQuestime(new String(jsonobj1.getString("questime").getBytes("UTF-8"), "UTF-8"));
                            bar.setQues(new String(jsonobj1.getString("ques").getBytes("UTF-8"), "UTF-8"));
                            bar.setCat(new String(jsonobj1.getString("cat").getBytes("UTF-8"), "UTF-8"));

                            // Only the first examcat row whose tid equals this entry's id is used,
                            // and its Ys, Ds and Bos values become the false, true and unanswered
                            // counts.
                            List<examcat> examcats = examcat.find(examcat.class, "tid = ?",id);
                            if(examcats.size()>0){
                                bar.setCfalse(examcats.get(0).getYs());
                                bar.setCtrue(examcats.get(0).getDs());
                                bar.setCna(examcats.get(0).getBos());
                            } else {
                                // Empty strings rather than null are used when no record exists.
                                bar.setCfalse("");
                                bar.setCtrue("");
                                bar.setCna("");
                            }

                        } else {

                            bar.setId(id);
                            bar.setTitle(new String(jsonobj1.getString("title").getBytes("UTF-8"), "UTF-8"));
                            bar.setImg(new String(jsonobj1.getString("img").getBytes("UTF-8"), "UTF-8"));
                            bar.setType(type);
                            bar.setOptnum(new String(jsonobj1.getString("optnum").getBytes("UTF-8"), "UTF-8"));
                            bar.setQuestime(new String(jsonobj1.getString("questime").getBytes("UTF-8"), "UTF-8"));
                            bar.setQues(new String(jsonobj1.getString("ques").getBytes("UTF-8"), "UTF-8"));
                            bar.setCat(new String(jsonobj1.getString("cat").getBytes("UTF-8"), "UTF-8"));
                            bar.setCfalse("");
                            bar.setCtrue("");
                            bar.setCna("");

                        }

                        // Every entry gets a point value, whatever its type.
                        bar.setPoint(new String(jsonobj1.getString("point").getBytes("UTF-8"), "UTF-8"));
                        listdata.add(bar);
                    }

                    listadapter=new categoryadapter(getApplicationContext(),R.layout.item_cat,listdata);
                    liste.setAdapter(listadapter);

                    liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Entries whose type is neither "exam" nor "cat" do nothing when
                            // tapped.
                            if(listdata.get(position).getType().equals("exam")){

                                // The exam screen receives the id, question time, option count and
                                // points as the strings read from JSON.
                                Intent i = new Intent(getApplicationContext(), exam.class);
                                i.putExtra("id", listdata.get(position).getId());
                                i.putExtra("questime", listdata.get(position).getQuestime());
                                i.putExtra("optnum", listdata.get(position).getOptnum());
                                i.putExtra("point", listdata.get(position).getPoint());
                                startActivity(i);

                            } else if(listdata.get(position).getType().equals("cat")) {

                                // Opens a new instance for the child category with its title,
                                // stacked on the current one.
                                Intent i = new Intent(getApplicationContext(), categories.class);
                                i.putExtra("id", listdata.get(position).getId());
                                i.putExtra("title", listdata.get(position).getTitle());
                                startActivity(i);

                            }

                        }
                    });

                }
                catch (Exception e) {
                    // Any parse failure, such as a missing key, shows the error and attaches no
                    // adapter, so even entries parsed earlier are not displayed.
                    RequestManager.showError(categories.this);
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError){
                RequestManager.showError(categories.this);
            }
        }));

    }

    public void gocat(View v){
        // Starts a categories screen without extras, which shows the root level.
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
