/*
 * Registration screen that collects a username, email and password, checks them on the device,
 * then posts them with the device's ANDROID_ID to the register endpoint. onCreate binds the views,
 * applies fonts and wires the listeners. The sign-up button runs the checks in a fixed order and
 * calls signup only when all of them pass and the privacy box is ticked. In signup the server's
 * result code decides the outcome, and only code 1 stores the returned "apicode" preference and
 * moves on to the splash screen. The privacy flag is shared state: two views flip it and the
 * sign-up click reads it.
 */
package com.meldero.quiz.Activities;

import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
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
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class register extends AppCompatActivity {

    TextView title;
    TextView btn_login;
    TextView tv_check;
    ImageView reg_check;
    TextView logintxt;
    LinearLayout ll_username,ll_email,ll_password;
    /**
     * Starts unticked, so sign-up is refused until the user taps the tick box or its label at
     * least once; each tap flips it.
     */
    Boolean privacy=false;
    EditText username,email,password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        title=findViewById(R.id.title);
        btn_login=findViewById(R.id.btn_login);
        tv_check=findViewById(R.id.tv_check);
        reg_check=findViewById(R.id.reg_check);
        logintxt=findViewById(R.id.logintxt);

        username=findViewById(R.id.username);
        email=findViewById(R.id.email);
        password=findViewById(R.id.password);
        ll_username=findViewById(R.id.ll_username);
        ll_email=findViewById(R.id.ll_email);
        ll_password=findViewById(R.id.ll_password);

        title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        username.setTypeface(TypefaceManager.Light(getApplicationContext()));
        email.setTypeface(TypefaceManager.Light(getApplicationContext()));
        password.setTypeface(TypefaceManager.Light(getApplicationContext()));
        tv_check.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        logintxt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        btn_login.setTypeface(TypefaceManager.Book(getApplicationContext()));

        // Both the label and the tick image toggle the same flag, so tapping either one changes
        // the image on reg_check.
        setPrivacy(tv_check);
        setPrivacy(reg_check);
        setOnFocusChangeListener(username,ll_username);
        setOnFocusChangeListener(email,ll_email);
        setOnFocusChangeListener(password,ll_password);

        logintxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(register.this,login.class);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order email, password, username, then email format, and the
                // first failure stops the chain, so only one field reports a problem per tap. For
                // example, an empty email together with a short password flags only the email.
                if (validate(email)==true) {
                    if (validate(password)==true) {
                        if (validate(username)==true) {
                            if (isValidEmail(email)==true) {
                                if(privacy==true) {
                                    // The raw, untrimmed field text is sent; trimming happens only
                                    // inside the checks.
                                    signup(username.getText().toString(), email.getText().toString(), password.getText().toString());
                                }else {
                                    SpannableStringBuilder font=new SpannableStringBuilder(getString(R.string.reg_err5));
                                    // The span covers the whole message. Its proportion is the
                                    // dimension resource converted to pixels by getDimension, so
                                    // the text scale follows the screen density.
                                    font.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,getString(R.string.reg_err5).length(),0);
                                    Toast.makeText(register.this,font,Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Returns true only if the trimmed text has at least five characters; otherwise it sets an
     * error on the field itself and returns false. Example: "  abcd  " trims to four characters
     * and gets the short-text error, while "abcde" passes. Empty text gets its own separate
     * message.
     */
    private boolean validate(EditText editText) {
        String _editText = editText.getText().toString().trim();

        if (_editText.isEmpty()) {
            editText.setError(getString(R.string.reg_tv_err));
            return false;
        } else if(_editText.length()<5){
            editText.setError(getString(R.string.reg_tv_err1));
            return false;
        } else {
            return  true;
        }
    }
    /**
     * Unlike validate, a failure here shows a toast instead of setting an error on the field.
     * Matching uses the platform's EMAIL_ADDRESS pattern on the trimmed text.
     */
    boolean isValidEmail(EditText editText)
    {
        String _email = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(_email) && Patterns.EMAIL_ADDRESS.matcher(_email).matches()) {
            return true;
        }else {
            SpannableStringBuilder font=new SpannableStringBuilder(getString(R.string.reg_err6));
            font.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,getString(R.string.reg_err6).length(),0);
            Toast.makeText(this,font,Toast.LENGTH_SHORT).show();
        }

        return false;
    }


    /**
     * Sends the sign-up request through the shared Volley queue. The response is handled
     * asynchronously by the listener, so this method returns before any result is known.
     */
    void signup(String username,String email,String password) {
        RequestQueue queue = RequestManager.getQueue(getApplicationContext());
        // Read once here and captured by getParams, so the same device ID goes with the form
        // values in the POST body.
        final String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        StringRequest strRequest = new StringRequest(Request.Method.POST, URLGenerate.setRegisterURL() ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The server answers with a numeric result code in "msg"
                            Integer result= Integer.parseInt(obj.getString("msg"));
                            // Codes 0, 2, 3 and 4 map to their own string resources, and code 8
                            // maps to a fixed literal message. Any other code falls through with
                            // no feedback, and the user stays on this screen.
                            switch (result) {
                                case 0:
                                    SpannableStringBuilder font=new SpannableStringBuilder(getString(R.string.reg_err1));
                                    font.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,getString(R.string.reg_err1).length(),0);Toast.makeText(register.this,font,Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    // The returned key is stored before navigating, so the splash
                                    // screen can read it from preferences.
                                    PreferencesManager.savePrefData(getApplicationContext(),"apicode",obj.getString("apicode"));
                                    SpannableStringBuilder font1=new SpannableStringBuilder(getString(R.string.reg_ok));
                                    font1.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,getString(R.string.reg_ok).length(),0);Toast.makeText(register.this,font1,Toast.LENGTH_SHORT).show();
                                    IntentManager.goActivity(register.this,com.meldero.quiz.Activities.splash.class);

                                    break;
                                case 2:
                                    SpannableStringBuilder font2=new SpannableStringBuilder(getString(R.string.reg_err2));
                                    font2.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,getString(R.string.reg_err2).length(),0);Toast.makeText(register.this,font2,Toast.LENGTH_SHORT).show();
                                    break;
                                case 3:
                                    SpannableStringBuilder font3=new SpannableStringBuilder(getString(R.string.reg_err3));
                                    font3.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,getString(R.string.reg_err3).length(),0);Toast.makeText(register.this,font3,Toast.LENGTH_SHORT).show();

                                    break;
                                case 4:
                                    SpannableStringBuilder font4=new SpannableStringBuilder(getString(R.string.reg_err4));
                                    font4.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,getString(R.string.reg_err4).length(),0);Toast.makeText(register.this,font4,Toast.LENGTH_SHORT).show();
                                    break;
                                case 8:
                                    SpannableStringBuilder font8=new SpannableStringBuilder("Sistemde Bu Kullanıcı Adı Bulunmaktadır.");
                                    font8.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)),0,font8.length(),0);Toast.makeText(register.this,font8,Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (JSONException e) {
                            RequestManager.showError(register.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(register.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return URLGenerate.setRegisterParams(email,password,username,android_id);
            }
        };
        queue.add(strRequest);
    }
    /**
     * The layout wrapping the field switches to the ticked background while the field has focus,
     * and back to the plain one when focus leaves.
     */
    void setOnFocusChangeListener(EditText editText,LinearLayout linearLayout){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, final boolean b) {
                if (b){
                    linearLayout.setBackgroundResource(R.drawable.oval_reg_edit_tick);
                }else {
                    linearLayout.setBackgroundResource(R.drawable.oval_reg_edit);
                }
            }
        });
    }
    /**
     * Attaches a toggle to the given view. The image on reg_check always updates, whichever view
     * was tapped, which keeps it in step with the flag.
     */
    void setPrivacy(View v){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacy==true){
                    privacy=false;
                    reg_check.setImageDrawable(getDrawable(R.drawable.reg_check_off));
                }else {
                    privacy=true;
                    reg_check.setImageDrawable(getDrawable(R.drawable.reg_check_on));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        IntentManager.goActivity(register.this,reglog.class);
    }
}
