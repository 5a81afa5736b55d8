/*
 * Shows the signed-in user's profile from values saved in preferences: the avatar image URL, the
 * username and the email, which splash stores after a successful config call. No network request
 * is made here except Glide's image load. A bottom bar switches to the categories, leaderboard or
 * main screens. Both the back arrow and the system Back button go to MainActivity.
 */
package com.meldero.quiz.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;

public class userprofile extends AppCompatActivity {
    ImageView bar_back, avatar;
    TextView bar_title, username, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile);
        ImageView bar_main=findViewById(R.id.bar_main);
        ImageView bar_cat=findViewById(R.id.bar_categories);
        ImageView bar_leaderboard=findViewById(R.id.bar_leaderboard);
        ImageView bar_profile=findViewById(R.id.bar_profile);
        // Swaps in the active icon so the profile tab shows as current. The other three icons keep
        // their layout images.
        bar_profile.setImageResource(R.drawable.bottombar_userprofile_active);
        bar_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(userprofile.this,categories.class);
            }
        });
        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(userprofile.this,leaderboard.class);
            }
        });
        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(userprofile.this,MainActivity.class);
            }
        });




        bar_title=findViewById(R.id.bar_title);
        bar_back=findViewById(R.id.bar_back);
        avatar=findViewById(R.id.avatar);
        username=findViewById(R.id.username);
        email=findViewById(R.id.email);

        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        username.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        email.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed is overridden below, so the back arrow also opens MainActivity
                // instead of popping the stack.
                onBackPressed();
            }
        });

        // Circle crop makes the avatar round whatever the shape of the source image.
        RequestOptions options = RequestOptions.circleCropTransform();
        // The saved avatar string is passed to Glide as the load source, so it must be something
        // Glide can load, such as an image URL.
        Glide.with(getApplicationContext()).load(PreferencesManager.getPrefData(getApplicationContext(),"avatar")).apply(options).into(avatar);
        username.setText(PreferencesManager.getPrefData(getApplicationContext(),"username"));
        email.setText(PreferencesManager.getPrefData(getApplicationContext(),"email"));
    }

    /**
     * Replaces the default pop: Back always starts MainActivity through IntentManager, whatever
     * screen came before.
     */
    @Override
    public void onBackPressed() {
        IntentManager.goActivity(userprofile.this,MainActivity.class);
    }
}
