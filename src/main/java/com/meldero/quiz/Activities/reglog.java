/*
 * Registers the device as a guest as soon as the screen opens: onCreate sends a GET request built
 * from the ANDROID_ID. A response "msg" of "1" or "9" stores the returned "apicode" and moves to
 * the splash screen. Any other "msg" leaves the user on this screen, while parse or network
 * failures show the shared error.
 */
package com.meldero.quiz.Activities;

import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

public class reglog extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reglog);

        RequestQueue queue = RequestManager.getQueue(getApplicationContext());
        final String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        StringRequest strRequest = new StringRequest(Request.Method.GET, URLGenerate.setRegisterGuestURL(android_id) ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // "1" and "9" both continue with the stored key and differ only in the
                            // toast; "9" shows a fixed literal message.
                            if (obj.getString("msg").equals("1"))
                            {
                                PreferencesManager.savePrefData(getApplicationContext(),"apicode",obj.getString("apicode"));
                                // The toast is shown after the navigation call and uses this
                                // activity as its context.
                                IntentManager.goActivity(reglog.this,splash.class);
                                SpannableStringBuilder font=new SpannableStringBuilder(getString(R.string.alert_login_success));
                                font.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,getString(R.string.alert_login_success).length(),0);Toast.makeText(reglog.this,font,Toast.LENGTH_SHORT).show();
                            }else if (obj.getString("msg").equals("9")){
                                PreferencesManager.savePrefData(getApplicationContext(),"apicode",obj.getString("apicode"));
                                IntentManager.goActivity(reglog.this,splash.class);
                                SpannableStringBuilder font=new SpannableStringBuilder("Bu cihaza ait bir hesap zaten var");
                                font.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,font.length(),0);
                                Toast.makeText(reglog.this,font,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            RequestManager.showError(reglog.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(reglog.this);
            }
        });
        queue.add(strRequest);
    }
    @Override
    public void onBackPressed() {

    }
}
