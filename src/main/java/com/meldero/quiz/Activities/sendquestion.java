/*
 * Lets a user write a quiz question with up to five options, choose which option is correct, set a
 * 0/1 flag and submit it to a server. onCreate wires the bottom bar, the header buttons and the
 * form fields. The send button runs validate over the question and the first three options in
 * turn. Only if all four pass does it build a GET request through URLGenerate and queue it on the
 * Volley queue from RequestManager. The JSON reply is reported with a toast, and the username
 * field holds the flag that setUsername toggles and the request reads.
 */
package com.meldero.quiz.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

public class sendquestion extends AppCompatActivity {

    TextView bar_title,send,tv_check,trueans;
    ImageView bar_back,bat_settings,img_check;
    EditText ques,opt1,opt2,opt3,opt4,opt5;
    /**
     * Holds only 0 or 1, starts at 0 and is flipped by the listener from setUsername; it is sent
     * as String.valueOf(username), so the request carries "0" or "1".
     */
    int username=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendquestion);

        // These bottom-bar views are locals because only their click listeners need them after
        // onCreate.
        ImageView bar_main;
        ImageView bar_categories;
        ImageView bar_leaderboard;
        ImageView bar_profile;

        bar_main = findViewById(R.id.bar_main);
        bar_categories = findViewById(R.id.bar_categories);
        bar_leaderboard = findViewById(R.id.bar_leaderboard);
        bar_profile = findViewById(R.id.bar_profile);

        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(sendquestion.this, MainActivity.class);
            }
        });

        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(sendquestion.this, categories.class);
            }
        });

        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(sendquestion.this, leaderboard.class);
            }
        });

        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(sendquestion.this, earnjoker.class);
            }
        });

        bar_title = findViewById(R.id.bar_title);
        bar_back = findViewById(R.id.bar_back);
        bat_settings = findViewById(R.id.bat_settings);
        ques = findViewById(R.id.ques);
        opt1 = findViewById(R.id.opt1);
        opt2 = findViewById(R.id.opt2);
        opt3 = findViewById(R.id.opt3);
        opt4 = findViewById(R.id.opt4);
        opt5 = findViewById(R.id.opt5);
        trueans = findViewById(R.id.trueans);
        send = findViewById(R.id.send);
        tv_check = findViewById(R.id.tv_check);
        img_check = findViewById(R.id.img_check);

        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        ques.setTypeface(TypefaceManager.Light(getApplicationContext()));
        opt1.setTypeface(TypefaceManager.Light(getApplicationContext()));
        opt2.setTypeface(TypefaceManager.Light(getApplicationContext()));
        opt3.setTypeface(TypefaceManager.Light(getApplicationContext()));
        opt4.setTypeface(TypefaceManager.Light(getApplicationContext()));
        opt5.setTypeface(TypefaceManager.Light(getApplicationContext()));
        trueans.setTypeface(TypefaceManager.Light(getApplicationContext()));
        send.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_check.setTypeface(TypefaceManager.Medium(getApplicationContext()));

        // The label and the check image get the same toggle listener, so tapping either one flips
        // the same flag and updates img_check.
        setUsername(tv_check);
        setUsername(img_check);

        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(sendquestion.this,settings.class);
            }
        });

        trueans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(sendquestion.this);
                builder.setTitle(getString(R.string.sq_alert_ques));
                // The five labels come from string resources in a fixed order, and
                // select_dialog_singlechoice renders each one as a single-choice row.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        sendquestion.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add(getString(R.string.sq_opt1));
                arrayAdapter.add(getString(R.string.sq_opt2));
                arrayAdapter.add(getString(R.string.sq_opt3));
                arrayAdapter.add(getString(R.string.sq_opt4));
                arrayAdapter.add(getString(R.string.sq_opt5));

                builder.setNegativeButton(getString(R.string.sq_alert_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The chosen label's text, not its index, is written into trueans, and that text
                // is what the request sends as the correct answer; Cancel leaves the previous text
                // in place.
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            String strName = arrayAdapter.getItem(which);
                            trueans.setText(strName);

                        } catch (SecurityException e) {
                        }
                    }
                });
                builder.show();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nested checks stop at the first field that fails, so only that field shows
                // an error; opt4, opt5 and trueans are sent as typed, even when empty.
                if (validate(ques)){
                    if (validate(opt1)){
                        if (validate(opt2)){
                            if (validate(opt3)){
                                //send
                                RequestQueue queue = RequestManager.getQueue(getApplicationContext());

                                // The arguments are read at click time in this order: the stored
                                // apicode, the question, the five options, the flag as a string,
                                // then the trueans label. Because the method is GET, all of them
                                // go into the URL that URLGenerate builds.
                                StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setSendUserQuesURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode"),ques.getText().toString(),opt1.getText().toString(),opt2.getText().toString(),opt3.getText().toString(),opt4.getText().toString(),opt5.getText().toString(),String.valueOf(username),trueans.getText().toString()),
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    // The server reply must be a JSON object whose "msg"
                                                    // parses as an integer. Only 1 counts as success and
                                                    // any other number shows the error toast, as does a
                                                    // reply that is not JSON. A non-numeric "msg" throws
                                                    // NumberFormatException, which this catch does not
                                                    // handle.
                                                    int msg = Integer.parseInt(jsonObject.getString("msg"));
                                                    switch (msg) {
                                                        case 1:
                                                            Toast.makeText(sendquestion.this, getString(R.string.sq_alert_ok), Toast.LENGTH_SHORT).show();
                                                            break;
                                                        default:
                                                            Toast.makeText(sendquestion.this,getString(R.string.sq_alert_err), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e) {
                                                    Toast.makeText(sendquestion.this,getString(R.string.sq_alert_err), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    // Network and HTTP failures show the error toast too.
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Toast.makeText(sendquestion.this,getString(R.string.sq_alert_err), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // Adding to the queue returns at once, and Volley later calls the
                                // listeners above on the main thread; the form is not cleared
                                // after a successful send.
                                queue.add(stringRequest);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Trims the text before testing it: an empty result sets reg_tv_err, and fewer than 5
     * characters sets reg_tv_err1. For example, "  abc " trims to "abc" with length 3 and fails,
     * while "abcde" passes; on failure the error is set on the field itself and false is returned.
     */
    private boolean validate(EditText tv){
        String tv_content = tv.getText().toString().trim();
        if (tv_content.isEmpty()) {
            tv.setError(getString(R.string.reg_tv_err));
            return false;
        }else {
            if (tv_content.length() < 5) {
                tv.setError(getString(R.string.reg_tv_err1));
                return false;
            }else {
                return true;
            }

        }
    }

    /**
     * Each tap flips username between 0 and 1 and swaps img_check between reg_check_on and
     * reg_check_off, so the icon and the flag change together.
     */
    void setUsername(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(username==1){
                    username = 0;
                    img_check.setImageDrawable(getDrawable(R.drawable.reg_check_off));
                } else {
                    username = 1;
                    img_check.setImageDrawable(getDrawable(R.drawable.reg_check_on));
                }
            }
        });
    }

    /**
     * Back goes to settings through IntentManager instead of the default back behaviour, so back
     * from this screen always leads to settings.
     */
    @Override
    public void onBackPressed() {
        IntentManager.goActivity(sendquestion.this, settings.class);
    }
}
