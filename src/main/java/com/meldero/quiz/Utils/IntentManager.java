package com.meldero.quiz.Utils;

import android.app.Activity;
import android.content.Intent;

public class IntentManager {
    /** Replaces the current screen: starts the given activity and finishes the caller. */
    public static void goActivity(Activity activity, Class<?> target) {
        // Finishing after starting means back does not return to the caller.
        activity.startActivity(new Intent(activity, target));
        activity.finish();
    }
}
