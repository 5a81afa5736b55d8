/*
 * Exercises earning and buying jokers, the settings screen and the ads through the activities,
 * reading results from preferences, toasts and the intents each screen starts. The rewarded-ad and
 * rate-us tests pay once and then check that a repeat is refused. The no-ads and shop tests show
 * that purchases start nothing and change no cached value. The last test compares screens with
 * noads at "0" and at "1".
 */
package com.meldero.quiz;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.meldero.quiz.Activities.*;
import com.meldero.quiz.Models.joker;
import com.meldero.quiz.Utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Earning and buying jokers, settings and the ads. */
public class JokerTest extends AppTestBase {

    @Test
    public void theRewardedAdPaysAJokerOnceTheServersWaitIsOver() throws Exception {
        guest();
        earnjoker screen = start(earnjoker.class);
        // Confirming the dialog starts the ad, and the reward arrives asynchronously. waitFor
        // polls until the cached joker count goes from the 5 seen after guest() to 6.
        click(screen, R.id.ll_ads);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> pref("joker").equals("6"));
        assertEquals(app.getString(R.string.earnjoker_adsok), toast());

        // A second ad right away is refused. The toast gives the time left as 4 or 5 minutes plus
        // seconds, so the check holds whatever time the test has already spent, and the count
        // stays at 6.
        click(screen, R.id.ll_ads);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> toast().matches("[45] dakika \\d+ saniye sonra tekrar deneyin!"));
        assertEquals("6", pref("joker"));
    }

    @Test
    public void ratingTheAppPaysAJokerOnlyOnce() throws Exception {
        guest();
        earnjoker screen = start(earnjoker.class);
        // The first rating click opens the market: store page and pays a joker; the second click
        // gets only the already-rewarded toast.
        click(screen, R.id.ll_rateus);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.meldero.quiz", store.getDataString());
        waitFor(() -> app.getString(R.string.earnjoker_adsok).equals(toast()));
        click(screen, R.id.ll_rateus);
        waitFor(() -> "Daha önce bu ödülü aldınız.".equals(toast()));
    }

    @Test
    public void earnJokerOpensTheShopAndSendsNoAdsToBillingUnpaid() throws Exception {
        guest();
        earnjoker screen = start(earnjoker.class);
        // The no-ads item starts no activity here and leaves noads at "0".
        click(screen, R.id.ll_noads);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("0", pref("noads"));
        click(screen, R.id.ll_buy);
        // Buy opens the shop, and earnjoker finishes itself behind it.
        next(screen, buyjoker.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theShopListsTheServersPackagesAndPurchasesStayUnpaid() throws Exception {
        guest();
        buyjoker shop = start(buyjoker.class);
        GridView packages = shop.findViewById(R.id.liste);
        // The package list fills asynchronously, so the test waits for an adapter before counting.
        // Row 1 is the joker20 package.
        waitFor(() -> packages.getAdapter() != null);
        assertEquals(3, packages.getCount());
        assertEquals("joker20", ((joker) packages.getItemAtPosition(1)).getGooglecode());
        // Tapping a package starts nothing, and the joker count stays at the 5 left by guest().
        clickRow(packages, 1);
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertEquals("5", pref("joker"));
    }

    @Test
    public void settingsKeepTheSoundAndLinkToTheOtherScreens() throws Exception {
        guest();
        settings screen = start(settings.class);
        // The toggle starts off and is read through shown(). A fresh settings instance still shows
        // it on, so the choice is stored rather than held by the activity.
        assertEquals(R.drawable.settings_toggle_off, shown(screen));
        click(screen, R.id.ll_sound);
        assertEquals(R.drawable.settings_toggle_on, shown(screen));
        screen = start(settings.class);
        assertEquals("kept across visits", R.drawable.settings_toggle_on, shown(screen));

        click(screen, R.id.ll_rateus);
        assertEquals("market://details?id=com.meldero.quiz", shadowOf(screen).getNextStartedActivity().getDataString());
        Object[][] links = {{"Profil", userprofile.class}, {"Avatar Yükle", avatarupload.class}, {"Elmas Kazan", earnjoker.class}};
        for (Object[] link : links) {
            clickText(screen, (String) link[0]);
            next(screen, (Class<?>) link[1]);
        }
        // Home, share and rate come from the options menu. Share goes through a chooser, and rate
        // opens the Play Store web URL, unlike ll_rateus, which uses the market: scheme.
        shadowOf(screen).clickMenuItem(R.id.action_home);
        next(screen, MainActivity.class);
        shadowOf(screen).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(screen).clickMenuItem(R.id.action_rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.meldero.quiz",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void adsAppearOnlyWhileNoadsIsZero() throws Exception {
        guest();
        assertEquals("0", pref("noads"));
        // With noads at "0" the ad container holds one child: the banner that the AdView stub's
        // loadAd adds only when the view is empty.
        assertEquals(1, ((ViewGroup) start(categories.class).findViewById(R.id.adView)).getChildCount());
        konudetails page = start(konudetails.class, new Intent(app, konudetails.class).putExtra("id", "2"));
        // Runs the tasks waiting on the main looper, so the interstitial the page loads is ready
        // before Ana Sayfa is clicked.
        idle();
        clickText(page, "Ana Sayfa");
        // The click shows the interstitial first. The ad stub dismisses it on a later turn of the
        // main loop, and only then is MainActivity started, which next checks.
        assertNull("the interstitial is shown first", shadowOf(page).getNextStartedActivity());
        next(page, MainActivity.class);

        PreferencesManager.savePrefData(app, "noads", "1");
        // With noads at "1" no banner is added, and Ana Sayfa starts MainActivity at once with no
        // ad in between.
        assertEquals(0, ((ViewGroup) start(categories.class).findViewById(R.id.adView)).getChildCount());
        page = start(konudetails.class, new Intent(app, konudetails.class).putExtra("id", "2"));
        idle();
        clickText(page, "Ana Sayfa");
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Gives the resource id the sound icon's drawable was created from, read from its Robolectric
     * shadow, so tests can compare it with settings_toggle_on and settings_toggle_off.
     */
    static int shown(settings screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.img_sound)).getDrawable()).getCreatedFromResId();
    }
}
