/*
 * Sign-in screen that checks the typed email and password on the device and only posts them to the
 * login endpoint when every check passes. The server's JSON reply carries a numeric msg code. On
 * success, the returned apicode is saved in preferences and the app moves to the splash screen.
 * The notifications and oduller screens read that same key to build their request URLs. Focus
 * listeners recolour each field's wrapper layout, and the link text and the back key lead to the
 * register and reglog screens.
 */
package com.meldero.quiz.Activities;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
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

public class login extends AppCompatActivity {

    TextView title,btn_login,logintxt;
    EditText email,password;
    LinearLayout ll_email,ll_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        title=findViewById(R.id.title);
        btn_login=findViewById(R.id.btn_login);
        logintxt=findViewById(R.id.logintxt);
        email=findViewById(R.id.email);
        password=findViewById(R.id.password);
        ll_email=findViewById(R.id.ll_email);
        ll_password=findViewById(R.id.ll_password);

        title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        email.setTypeface(TypefaceManager.Light(getApplicationContext()));
        password.setTypeface(TypefaceManager.Light(getApplicationContext()));
        logintxt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        btn_login.setTypeface(TypefaceManager.Book(getApplicationContext()));


        // Each field is paired with the LinearLayout that frames it, so the frame, not the
        // EditText, shows which field has focus.
        setOnFocusChangeListener(email,ll_email);
        setOnFocusChangeListener(password,ll_password);

        logintxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(login.this,register.class);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one message
                // appears. The email must be non-empty and at least 5 characters after trimming,
                // then the password the same, and then the email must match
                // Patterns.EMAIL_ADDRESS; for example 'a@bc' has 4 characters and stops at the
                // length check before the format is tried.
                if (validate(email)==true)
                    if (validate(password)==true)
                        if (isValidEmail(email) == true){
                            // The untrimmed text is sent, although the checks above looked at the
                            // trimmed text.
                            signin(email.getText().toString(),password.getText().toString());
                        }
            }
        });

    }

    /**
     * Queues a form POST whose body comes from getParams below. The reply arrives later on the
     * listener, and a network or HTTP failure goes to the error listener, which shows the shared
     * error message.
     */
    void signin(String mail,String sifre) {
        RequestQueue requestQueue = RequestManager.getQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLGenerate.setLoginURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            Integer msg = Integer.valueOf(result.getString("msg"));

                            // Codes 0 and 2 only show their own message; a code outside 0 to 2
                            // matches no case and leaves the screen as it is.
                            switch (msg) {
                                case 0:
                                    SpannableStringBuilder builder1 = new SpannableStringBuilder(getString(R.string.log_err2));
                                    // The span covers the whole message and scales it by the pixel
                                    // value getDimension returns for dp0_5, so the factor follows
                                    // screen density; every toast in this class is styled this
                                    // way.
                                    builder1.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.log_err2).length(), 0);
                                    Toast.makeText(login.this,builder1,Toast.LENGTH_SHORT).show();
                                    break;

                                case 1:
                                    // Stored before navigating so the screens opened afterwards
                                    // can read it under the same key.
                                    PreferencesManager.savePrefData(getApplicationContext(),"apicode",result.getString("apicode"));
                                    SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.log_ok));
                                    builder.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.log_ok).length(), 0);
                                    Toast.makeText(login.this,
                                            builder,
                                            Toast.LENGTH_SHORT).show();
                                    IntentManager.goActivity(login.this,splash.class);
                                    break;

                                case 2:
                                    SpannableStringBuilder builder2 = new SpannableStringBuilder(getString(R.string.log_err3));
                                    builder2.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.log_err3).length(), 0);
                                    Toast.makeText(login.this, builder2, Toast.LENGTH_SHORT).show();
                                    break;
                            }


                        } catch (JSONException e) {
                            RequestManager.showError(login.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManager.showError(login.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it encodes the POST body, so the credentials come from
                // the signin arguments rather than being reread from the fields.
                return URLGenerate.setLoginParams(mail, sifre);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Swaps the wrapper's background between the highlighted and plain drawables as the field
     * gains or loses focus.
     */
    void setOnFocusChangeListener(EditText edittext,LinearLayout linelay){
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linelay.setBackgroundResource(R.drawable.oval_reg_edit_tick);
                }else {
                    linelay.setBackgroundResource(R.drawable.oval_reg_edit);
                }
            }
        });
    }

    /**
     * Used for both fields despite the parameter name. Because the text is trimmed first, input of
     * only spaces counts as empty. A failure is reported as an error set on the field itself and
     * the method returns false.
     */
    private boolean validate(EditText pass)
    {
        String val = pass.getText().toString().trim();

        if (val.isEmpty())
        {
            pass.setError(getString(R.string.log_tv_err));
            return false;
        }
        else if (val.length()<5)
        {
            pass.setError(getString(R.string.log_tv_err1));
            return false;
        }
        else
            return true;
    }

    /**
     * Unlike validate, a failure here shows a scaled toast rather than a field error.
     */
    boolean isValidEmail(EditText email){
        String emails = email.getText().toString().trim();
        if (!TextUtils.isEmpty(emails) && Patterns.EMAIL_ADDRESS.matcher(emails).matches()){
            return true;
        }else {
            SpannableStringBuilder builder11 = new SpannableStringBuilder(getString(R.string.log_err1));
            builder11.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.log_err1).length(), 0);
            Toast.makeText(login.this, builder11,

                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back opens reglog instead of the default handling.
        IntentManager.goActivity(this,reglog.class);
    }
}
