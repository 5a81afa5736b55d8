/*
 * Setup screen for a random quiz. It loads the category list from the server, lets the user toggle
 * categories in a grid and pick a question count, then starts rndexam with the chosen count and a
 * comma-separated list of category ids. The list, its selection flags and the chosen count are
 * fields shared by the network callback, the grid click handler and the start button. Starting
 * also requires the user's stored "joker" count to be at least the stored "rndcatjoker" value. The
 * go* methods are plain navigation handlers that take a View.
 */
package com.meldero.quiz.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Adapters.rndcategoryadapter;
import com.meldero.quiz.Models.rndcategory;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class rndcategories extends AppCompatActivity {

    ImageView btngo;
    LinearLayout kacsoru;
    GridView liste;
    rndcategoryadapter listadapter;
    /**
     * Filled by the response in getlist; each item's selected flag is the string "1" or "0", never
     * a boolean.
     */
    ArrayList<rndcategory> listdata;
    TextView tv_note,tv_subtitle;
    /**
     * Holds the display text of the chosen dialog item, which is passed as the "limit" extra. It
     * starts at "10", so the exam can start without the dialog ever being opened.
     */
    String sorusay="10";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rndcategories);

        tv_subtitle=findViewById(R.id.tv_subtitle);
        tv_note=findViewById(R.id.tv_note);
        liste=findViewById(R.id.liste);
        btngo=findViewById(R.id.btngo);
        kacsoru=findViewById(R.id.kacsoru);



        tv_subtitle.setTypeface(TypefaceManager.Book(getApplicationContext()));
        tv_note.setTypeface(TypefaceManager.Book(getApplicationContext()));
        // Fills the note's "#" placeholder with the rndcatjoker value and its "*" placeholder with
        // the user's joker count, both read from preferences.
        tv_note.setText(getString(R.string.rndcat_note).replace("#",PreferencesManager.getPrefData(getApplicationContext(),"rndcatjoker")).replace("*",PreferencesManager.getPrefData(getApplicationContext(),"joker")));
        getlist();

        kacsoru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(rndcategories.this);
                builder.setTitle(getString(R.string.rndcat_tv));
                // The four options come from string resources in this order. The tapped option's
                // text itself becomes sorusay, so these texts must be what rndexam accepts as a
                // limit.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(rndcategories.this,android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add(getString(R.string.num_5));
                arrayAdapter.add(getString(R.string.num_10));
                arrayAdapter.add(getString(R.string.num_15));
                arrayAdapter.add(getString(R.string.num_20));
                builder.setNegativeButton(getString(R.string.exam_alert_wq_cancel), new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); } });
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String Str = arrayAdapter.getItem(which);
                            sorusay=Str;
                            // The subtitle's "#" placeholder shows the selected count.
                            tv_subtitle.setText(getString(R.string.rndcat_tvtxt).replace("#",Str));
                        }catch (SecurityException e){}
                    }
                });
                builder.show();
            }
        });



        btngo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String catids="";
                    // Each selected id is added with a trailing comma; for example, items with ids
                    // 3 and 7 selected give "3,7,", which removeLastChar turns into "3,7". If the
                    // list has not loaded yet it is empty, so nothing is selected.
                    for (int i=0;i<listdata.size();i++){

                        if (listdata.get(i).getSelected().equals("1"))
                        {
                            catids+=listdata.get(i).getId()+",";
                        }

                    }
                    String temp =removeLastChar(catids);
                    // No selection leaves "" here, so the user is asked to pick a category.
                    if (temp.length()<1){
                        SpannableStringBuilder font = new SpannableStringBuilder(getString(R.string.rndcat_alert_select));
                        font.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.rndcat_alert_select).length(), 0);
                        Toast.makeText(rndcategories.this, font, Toast.LENGTH_SHORT).show();
                    }
                    else if (sorusay.length()<1)
                    {
                        SpannableStringBuilder font=new SpannableStringBuilder(getString(R.string.rndcat_alert_select_ques));
                        font.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,getString(R.string.rndcat_alert_select_ques).length(),0);Toast.makeText(rndcategories.this,font,Toast.LENGTH_SHORT).show();

                    }
                    else {

                        // Both counts are parsed from preferences. A missing or non-numeric value
                        // throws and lands in the catch below, which shows the select-category
                        // message.
                        Integer rndcatjoker=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(),"rndcatjoker"));
                        Integer myjoker=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(),"joker"));

                        // For example, with joker 5 and rndcatjoker 3 the exam starts, while with
                        // joker 2 the user gets the joker error toast. Nothing is deducted here.
                        if (myjoker>=rndcatjoker){

                            Intent intent=new Intent(getApplicationContext(),rndexam.class);
                            intent.putExtra("limit",sorusay);
                            intent.putExtra("cat",temp);
                            startActivity(intent);
                        }else {
                            SpannableStringBuilder font = new SpannableStringBuilder(getString(R.string.exam_alert_jokererr));
                            font.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.exam_alert_jokererr).length(), 0);
                            Toast.makeText(rndcategories.this, font, Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception e){
                    SpannableStringBuilder font = new SpannableStringBuilder(getString(R.string.rndcat_alert_select));
                    font.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.rndcat_alert_select).length(), 0);
                    Toast.makeText(rndcategories.this, font, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Drops the final character and is used only to strip the trailing comma. Null and empty
     * strings are returned unchanged, so an empty selection stays "".
     */
    public String removeLastChar(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        return str.substring(0, str.length() - 1);
    }

    /**
     * Resets listdata to an empty list before the request and fills it when the response arrives.
     * The adapter and the item click listener are created only after that, so taps before loading
     * change no selection.
     */
    void getlist(){
        listdata=new ArrayList<>();
        RequestQueue queue = RequestManager.getQueue(getApplicationContext());
        final StringRequest strRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("rndcategories", PreferencesManager.getPrefData(getApplicationContext(),"apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray array = obj.getJSONArray("rndcategories");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                rndcategory item = new rndcategory();
                                // Each field is encoded to UTF-8 bytes and decoded back. Any
                                // encoding or JSON error is caught by the general catch below.
                                item.setId(new String(o.getString("id").getBytes("UTF-8"),"UTF-8"));
                                item.setImg(new String(o.getString("img").getBytes("UTF-8"),"UTF-8"));
                                item.setTitle(new String(o.getString("title").getBytes("UTF-8"),"UTF-8"));
                                // Every category starts unselected each time the list loads.
                                item.setSelected("0");
                                listdata.add(item);
                            }
                            listadapter = new rndcategoryadapter( getApplicationContext(), R.layout.item_rndcat,listdata);
                            liste.setAdapter(listadapter);
                            liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Tapping flips the item between "1" and "0" and notifies the
                                    // adapter so the grid redraws its selection state.
                                    if (listdata.get(i).getSelected().equals("1")){
                                        listdata.get(i).setSelected("0");
                                    }else {
                                        listdata.get(i).setSelected("1");
                                    }
                                    listadapter.notifyDataSetChanged();
                                }
                            });

                        } catch (Exception e) {
                            RequestManager.showError(rndcategories.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(rndcategories.this);
            }
        });
        queue.add(strRequest);
    }

    /**
     * Each navigation handler starts a new activity on top of this one without finishing it.
     */
    public void gohome(View view) {
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    public void gocat(View view) {
        Intent intent=new Intent(this,categories.class);
        startActivity(intent);
    }

    public void goleaderboard(View view) {
        Intent intent=new Intent(this,leaderboard.class);
        startActivity(intent);
    }

    public void gosetting(View view) {
        Intent intent=new Intent(this,settings.class);
        startActivity(intent);
    }

    public void goback(View view) {
        // Routes through onBackPressed, which keeps the default behaviour of closing this screen.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
