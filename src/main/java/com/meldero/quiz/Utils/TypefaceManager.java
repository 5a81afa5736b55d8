/*
 * Each method builds its typeface from a platform family name and ignores the Context it is given.
 */
package com.meldero.quiz.Utils;

import android.content.Context;
import android.graphics.Typeface;

/** The app's four font weights, taken from the platform's sans-serif families. */
public class TypefaceManager {
    public static Typeface Light(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface Book(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface Medium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface SemiBold(Context context) {
        // SemiBold is the regular sans-serif family with the bold style, not a separate family.
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
