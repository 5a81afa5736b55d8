/*
 * Checks the home screen. After guest() it shows the username cached in preferences (a "Misafir"
 * name), 0 points and the cached joker count, and each menu label opens its activity; without
 * guest() the screen finishes at once and hands over to reglog.
 */
package com.meldero.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldero.quiz.Activities.*;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void showsTheCachedUserAndOpensEveryScreen() throws Exception {
        guest();
        MainActivity home = start(MainActivity.class);
        assertEquals(pref("username"), text(home, R.id.username));
        assertTrue(text(home, R.id.username).startsWith("Misafir"));
        assertEquals("0", text(home, R.id.point));
        assertEquals(pref("joker"), text(home, R.id.joker));

        // Pairs of a menu label and the activity it must start. They are clicked in order on the
        // same home instance, and next is asked for that class after each click.
        Object[][] entries = {
                {"Sınavlar", categories.class}, {"Rastgele Sınav", rndcategories.class},
                {"Konu Anlatımları", konucategories.class}, {"Videolar", videocategories.class},
                {"Sıralama", leaderboard.class}, {"Ödüller", oduller.class}, {"Bildirimler", notifications.class},
                {"Yarışma", wvpage.class}, {"Soru Gönder", sendquestion.class}, {"Elmas Kazan", earnjoker.class},
                {"Ayarlar", settings.class}, {"Profil", userprofile.class}, {"Giriş Yap", login.class}};
        for (Object[] entry : entries) {
            clickText(home, (String) entry[0]);
            next(home, (Class<?>) entry[1]);
        }
    }

    @Test
    public void withoutAnAccountGoesToReglog() {
        // This is the first test minus the guest() call, and that alone makes MainActivity finish
        // instead of showing.
        MainActivity home = start(MainActivity.class);
        assertTrue(home.isFinishing());
        next(home, reglog.class);
    }
}
