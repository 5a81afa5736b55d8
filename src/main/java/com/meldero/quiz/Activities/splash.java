/*
 * Decides where the app opens. If no apicode is saved, it shows a privacy-policy dialog: accepting
 * opens MainActivity and cancelling closes the screen. If an apicode is saved, it sends a Volley
 * GET for the "config" endpoint built from the apicode and the device's ANDROID_ID. A banned user
 * is sent to reglog; anyone else has the returned profile, ad and joker values saved to
 * preferences and goes to MainActivity. Failed or unparsable replies go to retry(), which re-adds
 * the same request kept in the queue and stringRequest fields after five seconds. Those fields are
 * set only in the apicode branch, and retry() is reached only from that branch's listeners.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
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

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class splash extends AppCompatActivity {
    /**
     * Null unless a saved apicode led onCreate to build the config request. retry() adds requests
     * to this queue.
     */
    RequestQueue queue;
    /**
     * Built once and re-added on every retry, so each attempt uses the same URL and listeners.
     */
    StringRequest stringRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The dialog is configured here either way, but it is shown only when no apicode is saved.
        // Its listener below decides where the user goes next.
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(splash.this, "https://localhost",getString(R.string.privacy));
        // Built before the listener so onAccept can capture it and start MainActivity with it.
        Intent i =new Intent(splash.this, MainActivity.class);
        dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onAccept(boolean isFirstTime) {
                Log.e("MainActivity", "Policies accepted");
                startActivity(i);
                finish();
            }

            @Override
            public void onCancel() {
                // Declining only closes the splash and starts no other screen.
                Log.e("MainActivity", "Policies not accepted");
                finish();
            }


        });
        // Each line is added to the dialog body, and the lines appear in the order they are added.
        dialog.addPoliceLine("Hizmetimizi geliştirmek için Anonim Verileri kullanırız. Bu bilgiler, Hizmet aracılığıyla kamuya açıklanmayacaktır.");
        dialog.addPoliceLine("Çoğu diğer web siteleri ve çevrimiçi hizmetler gibi, Uygulamayı nasıl kullandığınızla ilgili olarak otomatik olarak üretilen bilgileri toplar ve işleriz. Toplanan bilgiler, ip adresinizi ve / veya benzersiz cihaz kimliğinizi içerir.");
        dialog.addPoliceLine("Sosyal ağ hesabınızdan bilgi erişimi ve toplama izni vermeyi özellikle tercih ederseniz, sosyal ağ hesabınızdaki temel kişisel bilgileriniz (adınız ve e-posta adresiniz gibi) ve ayrıca sosyal ağ kullanıcı kimliği ( şifreniz değil ) ve Uygulama aracılığıyla paylaştığınız yayınlarla ilgili parametreler. Erişilebilen ve alınabilecek bilgileri kontrol etmek için hesabınızın gizlilik tercihlerini nasıl ayarlayabileceğiniz hakkında daha fazla bilgi için lütfen sosyal ağın gizlilik politikasına bakın.");
        dialog.addPoliceLine("Uygulama sahibine, uygulamanın kullanımı hakkında bilgi vermek için aşağıdaki (bilinmeyen) bilgileri de topluyoruz: \n• Uygulamayı açtığınız an,\n• Uygulamanın içinde açtığınız ekranlar ve bu ekranlarda harcadığınız süre,\n• Uygulamadan ayrıldığınız an.");
        dialog.setTitle("Gizlilik Politikası");
        dialog.setTermsOfServiceSubtitle("Eğer {accept} butonuna tıklarsanız {privacy}Gizlilik Politikası{/privacy}nı okumuş ve kabul etmiş sayılırsınız.");

        // The saved apicode picks the branch: an empty value shows the dialog, and any other value
        // skips it and requests the config.
        String apicode= PreferencesManager.getPrefData(getApplicationContext(),"apicode");
        if (apicode.equals("")){
            dialog.show();
        }else{

            // The queue and request are kept in fields so retry() can add the same request again.
            queue = RequestManager.getQueue(getApplicationContext());
            // The device ID goes into the config URL next to the apicode.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // GET to the "config" endpoint. The apicode is read from preferences again here
            // instead of reusing the local variable.
            stringRequest = new StringRequest(Request.Method.GET,URLGenerate.setDefaultURLandroid("config",
                    PreferencesManager.getPrefData(getApplicationContext(),"apicode"),
                    android_id),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {


                                // Every field below uses getString, which throws if the key is
                                // absent. One missing key therefore sends the whole response to
                                // the catch, which saves none of the values and calls retry().
                                JSONObject object = new JSONObject(response);
                                String avatar = object.getString("avatar");
                                String logintype = object.getString("logintype");
                                String joker = object.getString("joker");
                                String username = object.getString("username");
                                String email = object.getString("email");
                                String banstatus = object.getString("banstatus");
                                String rank = object.getString("rank");
                                String dailybonus = object.getString("dailybonus");
                                String point = object.getString("point");
                                String examcount = object.getString("examcount");
                                String examtrue = object.getString("examtrue");
                                String examfalse = object.getString("examfalse");
                                String notifitxt = object.getString("notifitxt");
                                String banner=object.getString("banner");
                                String interstitial=object.getString("interstitial");
                                String interstitialsuresiz=object.getString("interstitialsuresiz");
                                String interstitial5=object.getString("interstitial5");
                                String reward=object.getString("reward");
                                String rndcatjoker=object.getString("rndcatjoker");
                                String rndcatpoint=object.getString("rndcatpoint");
                                String noadscode=object.getString("noadscode");
                                String noads=object.getString("noads");
                                String joker5050=object.getString("joker5050");
                                String jokerseyirci=object.getString("jokerseyirci");
                                String konu=object.getString("konu");
                              // Only the exact string "1" counts as banned. Any other value,
                              // including a missing-looking "0" or "", takes the save path.
                              if (banstatus.equals("1")){
                                  SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.splash_ban));
                                  // The span covers the whole message. getDimension returns the
                                  // resource in pixels, so the scale factor used here changes with
                                  // screen density.
                                  ssb.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.splash_ban).length(), 0);
                                  Toast.makeText(splash.this, ssb, Toast.LENGTH_SHORT).show();
                                  // The "ban" extra tells reglog why it was opened. On this path
                                  // none of the config values are saved.
                                  Intent intent = new Intent(getApplicationContext(),reglog.class);
                                  intent.putExtra("ban","1");
                                  startActivity(intent);
                                  // Finishing here also makes isFinishing() true, so a retry
                                  // scheduled earlier will not re-add the request.
                                  finish();
                              }else{
                                  // Each value is saved under the same key name it has in the
                                  // JSON. userprofile reads "avatar", "username" and "email" back
                                  // from these keys.
                                  PreferencesManager.savePrefData(getApplicationContext(), "avatar", avatar);
                                  PreferencesManager.savePrefData(getApplicationContext(), "joker", joker);
                                  PreferencesManager.savePrefData(getApplicationContext(), "logintype", logintype);
                                  PreferencesManager.savePrefData(getApplicationContext(), "email", email);
                                  PreferencesManager.savePrefData(getApplicationContext(), "username", username);
                                  PreferencesManager.savePrefData(getApplicationContext(), "notifitxt", notifitxt);
                                  PreferencesManager.savePrefData(getApplicationContext(), "point", point);
                                  PreferencesManager.savePrefData(getApplicationContext(), "rank", rank);
                                  PreferencesManager.savePrefData(getApplicationContext(), "dailybonus", dailybonus);
                                  PreferencesManager.savePrefData(getApplicationContext(), "examcount", examcount);
                                  PreferencesManager.savePrefData(getApplicationContext(), "examtrue", examtrue);
                                  PreferencesManager.savePrefData(getApplicationContext(), "examfalse", examfalse);

                                  PreferencesManager.savePrefData(getApplicationContext(), "banner", banner);
                                  PreferencesManager.savePrefData(getApplicationContext(), "interstitial", interstitial);
                                  PreferencesManager.savePrefData(getApplicationContext(), "interstitialsuresiz", interstitialsuresiz);
                                  PreferencesManager.savePrefData(getApplicationContext(), "interstitial5", interstitial5);
                                  PreferencesManager.savePrefData(getApplicationContext(), "reward", reward);
                                  PreferencesManager.savePrefData(getApplicationContext(), "rndcatjoker", rndcatjoker);
                                  PreferencesManager.savePrefData(getApplicationContext(), "rndcatpoint", rndcatpoint);
                                  PreferencesManager.savePrefData(getApplicationContext(), "noadscode", noadscode);
                                  PreferencesManager.savePrefData(getApplicationContext(), "noads", noads);
                                  PreferencesManager.savePrefData(getApplicationContext(), "joker5050", joker5050);
                                  PreferencesManager.savePrefData(getApplicationContext(), "jokerseyirci", jokerseyirci);
                                  PreferencesManager.savePrefData(getApplicationContext(), "konu", konu);

                                  // Unlike the ban branch, this path does not call finish()
                                  // itself.
                                  IntentManager.goActivity(splash.this,MainActivity.class);
                              }





                            } catch (JSONException e) {
                                // Only JSONException is caught here. Other exceptions thrown while
                                // building the toast or saving are not handled by this block.
                                retry();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Any Volley error, including a timeout or a server error status, is reported
                    // and the same request is sent again after a pause. The splash stays up until
                    // a response arrives.
                    retry();
                }
            });
            // The first send; later sends come only from retry() below.
            queue.add(stringRequest);
        }

    }

    /**
     * Tells the user that the config call failed or answered with something unreadable, and sends
     * it again after five seconds unless the screen is being closed.
     */
    void retry() {
        // Each call shows the error once and schedules exactly one more attempt. A server that
        // keeps failing produces an error message and a resend about every five seconds plus
        // request time.
        RequestManager.showError(splash.this);
        // Posting to the main looper runs the resend on the UI thread 5000 ms later, without
        // blocking the current callback.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Stops the loop once the activity is finishing, for example after the ban path or
            // after the user leaves.
            if (!isFinishing()) {
                queue.add(stringRequest);
            }
        }, 5000);
    }
}
