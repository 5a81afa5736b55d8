/*
 * Shows one level of a video category tree. It fetches the children of a category id from the
 * "videocategories" endpoint and lists them in a ListView. A row of type "video" opens
 * videodetails, and a row of type "cat" opens another videocategories for that child, so deeper
 * levels stack as new instances and Back returns to the parent level. Without an id extra it
 * requests id "0". The options menu offers quit, home, share and rate actions.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import com.meldero.quiz.Adapters.konucatadapter;
import com.meldero.quiz.Models.konucat;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class videocategories extends AppCompatActivity {
    ListView liste;
    /**
     * Filled only in the response callback. Row positions match the adapter's, so a click index
     * maps straight to an entry here.
     */
    ArrayList<konucat> listdata;
    konucatadapter listadapter;
    /**
     * The category whose children are requested. Both the parse loop and onOptionsItemSelected
     * declare locals with this name that hide the field.
     */
    String id;
    TextView bar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocategories);
        bar_title=findViewById(R.id.bar_title);
        liste=findViewById(R.id.liste);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        Intent intent = getIntent();
        // A title extra is read only when an id extra is present. Opened without an id, the bar
        // keeps the title from its layout.
        if (intent.hasExtra("id")){
            id=intent.getStringExtra("id");
        if (intent.hasExtra("title")){
            bar_title.setText(intent.getStringExtra("title"));
        }else {
            bar_title.setText(getString(R.string.cat_title));
        }
        }else{
            // "0" is the id sent when no parent category is given.
            id="0";
        }

        listdata=new ArrayList<>();
        RequestQueue requestQueue= RequestManager.getQueue(getApplicationContext());
        // GET to the "videocategories" endpoint with the saved apicode and this screen's id.
        StringRequest request= new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("videocategories", PreferencesManager.getPrefData(getApplicationContext(),"apicode"),id),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj = new JSONObject(response);
                            // A response without a "videocategories" array, or a row missing any
                            // of the fields read below, throws. The catch then discards the whole
                            // list and shows the error message.
                            JSONArray array = obj.getJSONArray("videocategories");

                            // Rows keep the order of the JSON array, which is also the order they
                            // appear in the list.
                            for (int i=0; i<array.length(); i++){

                                JSONObject object = array.getJSONObject(i);

                                konucat mod = new konucat();

                                //her alan UTF-8 baytlarından yeniden oluşturulur
                                String type = new String(object.getString("type").getBytes("UTF-8"), "UTF-8");
                                // This local id is the row's own id and hides the field for the
                                // rest of the loop body. The field, which was already used for the
                                // URL, is unchanged.
                                String id = new String(object.getString("id").getBytes("UTF-8"), "UTF-8");
                                String title = new String(object.getString("title").getBytes("UTF-8"), "UTF-8");
                                String img = new String(object.getString("img").getBytes("UTF-8"), "UTF-8");
                                String cat = new String(object.getString("cat").getBytes("UTF-8"), "UTF-8");
                                String view = new String(object.getString("view").getBytes("UTF-8"), "UTF-8");
                                String background = new String(object.getString("background").getBytes("UTF-8"), "UTF-8");

                                mod.setId(id);
                                mod.setTitle(title);
                                mod.setImg(img);
                                mod.setType(type);
                                mod.setCat(cat);
                                mod.setView(view);
                                mod.setBackground(background);
                                listdata.add(mod);


                            }

                            // The adapter and click listener are attached only after every row has
                            // parsed.
                            listadapter=new konucatadapter(getApplicationContext(),R.layout.item_konucat,listdata);
                            liste.setAdapter(listadapter);
                            liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Any type other than "video" or "cat" makes the tap do
                                    // nothing.
                                    String type = listdata.get(i).getType();

                                    if (type.equals("video")){
                                        Intent intent = new Intent(getApplicationContext(),videodetails.class);
                                        intent.putExtra("id",listdata.get(i).getId());
                                        startActivity(intent);
                                    }

                                    else if (type.equals("cat")){
                                        // Opens a new instance of this same screen for the child
                                        // category. The title extra lets that instance show the
                                        // child's name in its bar.
                                        Intent intent = new Intent(getApplicationContext(),videocategories.class);
                                        intent.putExtra("id",listdata.get(i).getId());
                                        intent.putExtra("title",listdata.get(i).getTitle());
                                        startActivity(intent);
                                    }

                                }
                            });

                        } catch (Exception e) {
                            // Catching Exception here also covers the UnsupportedEncodingException
                            // that the getBytes/new String calls declare.
                            RequestManager.showError(videocategories.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only shows the message. No retry is scheduled, so the
                // list stays empty until the screen is reopened.
                RequestManager.showError(videocategories.this);
            }
        });
        requestQueue.add(request);




    }


    /**
     * Takes a View so it can serve as a click handler. It starts MainActivity without finishing
     * this screen, which stays on the back stack.
     */
    public void gohome(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Opens categories, leaving this screen on the back stack.
     */
    public void gocat(View v) {
        Intent intent = new Intent(this, categories.class);
        startActivity(intent);
    }

    /**
     * Opens leaderboard, leaving this screen on the back stack.
     */
    public void goleaderboard(View v) {
        Intent intent = new Intent(this, leaderboard.class);
        startActivity(intent);
    }

    /**
     * Lets a view click act like the system Back button, which returns to the parent level when
     * one is stacked.
     */
    public void goback(View view){
        onBackPressed();
    }
    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_banner, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id is the clicked menu item's id and hides the category id field inside this
        // method.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_kapat) {
            // finishAffinity closes every activity in this task, then System.exit ends the
            // process, so no later check is reached.
            finishAffinity();
            System.exit(0);
        }
        if (id == R.id.action_home) {
            Intent i=new Intent(videocategories.this,MainActivity.class);
            startActivity(i);
            return true;
        }
        // Shares a plain-text store link built from this app's package name through a chooser.
        if (id == R.id.action_share) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=" + this.getPackageName());
            startActivity(Intent.createChooser(sharingIntent, "Uygulamayı Paylaş"));

            return true;
        }

        // After opening the store page, no true is returned, so the method ends by returning the
        // superclass result.
        if (id == R.id.action_rate) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        }

        return super.onOptionsItemSelected(item);
    }

}
