/*
 * Rewards screen that shows three HTML reward texts in WebViews and three round avatars for three
 * users, all from one GET reply keyed by the apicode saved at login. Placeholders are drawn into
 * the avatars first. The reply then replaces them and attaches tap handlers that show each user's
 * name and points. Top and bottom bars link to other screens, and back returns to MainActivity.
 * Parsing stops at the first missing key, so views filled before it keep their new content while
 * the rest keep their placeholders.
 */
package com.meldero.quiz.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

public class oduller extends AppCompatActivity {

    TextView bar_title;
    /**
     * user1 to user3 hold the entries whose reply keys start with 1, 2 and 3.
     */
    ImageView bar_back,bat_settings,user1,user2,user3;
    WebView odul1,odul2,odul3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oduller);

        // These bar views are needed only for their click handlers, so they stay local instead of
        // becoming fields.
        ImageView bar_main = findViewById(R.id.bar_main);
        ImageView bar_categories = findViewById(R.id.bar_categories);
        ImageView bar_leaderboard = findViewById(R.id.bar_leaderboard);
        ImageView bar_profile = findViewById(R.id.bar_profile);

        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(oduller.this,MainActivity.class);
            }
        });
        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(oduller.this,categories.class);
            }
        });
        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(oduller.this,leaderboard.class);
            }
        });
        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(oduller.this,earnjoker.class);
            }
        });

        bar_title=findViewById(R.id.bar_title);
        bar_back=findViewById(R.id.bar_back);
        bat_settings=findViewById(R.id.bat_settings);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));

        odul1=findViewById(R.id.odul1);
        odul2=findViewById(R.id.odul2);
        odul3=findViewById(R.id.odul3);
        user1=findViewById(R.id.user1);
        user2=findViewById(R.id.user2);
        user3=findViewById(R.id.user3);

        // Goes through onBackPressed below, so both the bar arrow and the system back key open
        // MainActivity.
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(oduller.this,settings.class);
            }
        });

        // Settings are applied before the response handler loads any content into these views.
        setWebviewSettings(odul1);
        setWebviewSettings(odul2);
        setWebviewSettings(odul3);

        // Placeholders go in before the request, so the avatars are not blank while it is pending;
        // they remain if the request fails.
        setLoadDefaultImage(user1);
        setLoadDefaultImage(user2);
        setLoadDefaultImage(user3);

        RequestQueue requestQueue = RequestManager.getQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("oduller",
                PreferencesManager.getPrefData(getApplicationContext(),"apicode")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);

                    // The HTML is loaded from a string with no base URL, so relative links and
                    // resources in it have nothing to resolve against.
                    odul1.loadDataWithBaseURL(null,result.getString("odul1"), "text/html", "utf-8", null);
                    odul2.loadDataWithBaseURL(null,result.getString("odul2"), "text/html", "utf-8", null);
                    odul3.loadDataWithBaseURL(null,result.getString("odul3"), "text/html", "utf-8", null);

                    // Each user needs three keys prefixed by its number: points, avatar URL and
                    // username. A missing key jumps to the catch and leaves the later avatars on
                    // their placeholder.
                    setLoadImage(result.getString("1totalpoint"),result.getString("1avatar"),result.getString("1username"),user1);
                    setLoadImage(result.getString("2totalpoint"),result.getString("2avatar"),result.getString("2username"),user2);
                    setLoadImage(result.getString("3totalpoint"),result.getString("3avatar"),result.getString("3username"),user3);


                } catch (JSONException e) {
                    RequestManager.showError(oduller.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(oduller.this);
            }
        });
        requestQueue.add(stringRequest);
    }

    public int getImage(String imageName) {

        // Looks the drawable up by name at run time; getIdentifier returns 0 when no drawable has
        // that name.
        int drawableResourceId = this.getResources().getIdentifier(imageName, "drawable", this.getPackageName());

        return drawableResourceId;
    }

    void setLoadDefaultImage(ImageView imageview){
        // Uses the activity as Glide's context, so this load follows the screen's lifecycle, and
        // crops to a circle like the real avatars.
        Glide.with(this).load(getImage("oval_oduller")).apply(RequestOptions.circleCropTransform()).into(imageview);
    }

    void setLoadImage(String point,String url,String username,ImageView imageview){
        imageview.setTag("");
        // Loads with the application context, so this request is not tied to the activity's
        // lifecycle. The image arrives asynchronously, while the tag and click handler below are
        // set at once.
        Glide.with(getApplicationContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageview);
        imageview.setTag(username);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is built twice, once for the builder and once for the span end, so both
                // must stay identical for the span to cover exactly the whole message. Points are
                // shown as received, with no number formatting.
                SpannableStringBuilder builder = new SpannableStringBuilder("Kullanıcı Adı:"+username+"\nPuanı:"+point);
                builder.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, ("Kullanıcı Adı:"+username+"\nPuanı:"+point).length(), 0);
                Toast.makeText(oduller.this,builder,Toast.LENGTH_SHORT).show();
            }
        });
    }

    void setWebviewSettings(WebView webView){
        // JavaScript is on so scripts in the reward HTML run. Overview mode with a wide viewport
        // zooms out to fit the page width, and SINGLE_COLUMN narrows content to the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(Color.parseColor("#e7e7e7"));
        // Setting a WebViewClient keeps link navigation inside the WebView instead of handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressed() {
        // Does not call super; back opens MainActivity through IntentManager.
        IntentManager.goActivity(this,MainActivity.class);
    }
}
