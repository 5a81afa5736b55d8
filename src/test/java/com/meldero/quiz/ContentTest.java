/*
 * Tests for the content screens: topics, videos, leaderboard, prizes, notifications, the
 * competition page, sending a question, the profile and the avatar upload. Each test first gets an
 * account, either through guest() or by logging in as a seeded user, and then drives the screens
 * through the base class helpers. Values the screens show are compared with what the server
 * answers, and URLs loaded into WebViews are compared with those URLGenerate builds. The avatar
 * test plays the browser side of an upload form with submit. It feeds the server's answer back
 * into the screen's WebView callbacks and then checks the toast and the joker count.
 */
package com.meldero.quiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.quiz.Activities.*;
import com.meldero.quiz.Models.leader;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Topics, videos, leaderboard, prizes, notifications, competition, sending a question, profile, avatar. */
public class ContentTest extends AppTestBase {

    @Test
    public void topicsAreNestedAndOpenTheTopicPage() throws Exception {
        // guest() stores the apicode that the topic URLs below are built with.
        guest();
        konucategories top = start(konucategories.class);
        ListView rows = loaded(top);
        // The first row on the top level opens another konucategories screen, so categories nest
        // inside the same activity.
        clickRow(rows, 0);
        konucategories notes = follow(top, konucategories.class);
        assertEquals("Ders Notları", notes.getTitle().toString());
        clickRow(loaded(notes), 1);
        konudetails page = follow(notes, konudetails.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page must use this account's apicode and topic id 3, the row at position 1 of the
        // notes list.
        assertEquals(URLGenerate.setDefaultURLwithID("konudetails", pref("apicode"), "3"), url);
        // The same URL is fetched from the server to check that it serves the topic text.
        assertTrue(get(url).contains("Osmanlı"));
    }

    @Test
    public void videosAreNestedAndOpenTheVideoPage() throws Exception {
        guest();
        videocategories top = start(videocategories.class);
        assertEquals("Videolar", text(top, R.id.bar_title));
        clickRow(loaded(top), 0);
        videocategories lessons = follow(top, videocategories.class);
        assertEquals("Eğitim Videoları", text(lessons, R.id.bar_title));
        clickRow(loaded(lessons), 0);
        videodetails page = follow(lessons, videodetails.class);
        WebView web = page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(URLGenerate.setDefaultURLwithID("videodetails", pref("apicode"), "2"), url);
        assertTrue(get(url).contains("Güneş"));

        View player = new View(page);
        // The chrome client is told a view has gone full screen, as happens when a video plays
        // full screen. The empty callback ignores the request to hide it.
        shadowOf(web).getWebChromeClient().onShowCustomView(player, () -> { });
        // The first back press must only take the full-screen view away and leave the page open.
        // The Geri button then closes it.
        page.onBackPressed();
        assertNull("back leaves full screen first", player.getParent());
        assertFalse(page.isFinishing());
        clickText(page, "Geri");
        assertTrue(page.isFinishing());
    }

    @Test
    public void leaderboardPutsTheTopThreeOnThePodiumAndMarksTheUser() throws Exception {
        loginAs("mehmet@ornek.com", "mehmet123");
        leaderboard board = start(leaderboard.class);
        ListView rows = loaded(board);
        // Podium slots keep name and points in their tag, and a click shows that tag as a toast.
        assertEquals("AyşeK\n510 Puan", board.findViewById(R.id.user1).getTag());
        assertEquals("Zeynep_D\n250 Puan", board.findViewById(R.id.user2).getTag());
        // The slot holds the text "null" because the logged-in user's place stays as a row in the
        // list. That is why the list has 2 rows and its first row has the id user.
        assertEquals("the user's own third place stays in the list", "null", board.findViewById(R.id.user3).getTag());
        assertEquals(2, rows.getCount());
        assertEquals("user", ((leader) rows.getItemAtPosition(0)).getId());
        // Only the user's own row gets the selected colour.
        assertEquals(app.getColor(R.color.selected), background(rows.getAdapter().getView(0, null, rows)));
        assertEquals(app.getColor(R.color.unselected), background(rows.getAdapter().getView(1, null, rows)));
        board.findViewById(R.id.user1).performClick();
        assertEquals("AyşeK\n510 Puan", toast());

        clickText(board, "Aylık");
        assertEquals(View.VISIBLE, board.findViewById(R.id.ul_aylik).getVisibility());
        assertEquals(View.INVISIBLE, board.findViewById(R.id.ul_genel).getVisibility());
        waitFor(() -> rows.getAdapter() != null);

        clickText(board, "Günlük");
        assertEquals(View.VISIBLE, board.findViewById(R.id.ul_gunluk).getVisibility());
        waitFor(() -> rows.getAdapter() != null);
        ImageView first = board.findViewById(R.id.user1);
        // On the daily board the user is first. img1 shows the first-rank image, and user1 keeps
        // the text "null" because the user's place is not on the podium.
        assertEquals("the user leads today", R.drawable.userrank_1,
                shadowOf(((ImageView) board.findViewById(R.id.img1)).getDrawable()).getCreatedFromResId());
        assertEquals("null", first.getTag());
        assertEquals("AyşeK\n10 Puan", board.findViewById(R.id.user2).getTag());
        // After the reset, toast() stays null unless the click below shows a new toast.
        ShadowToast.reset();
        board.findViewById(R.id.user3).performClick();
        assertNull("an empty podium slot shows nothing", toast());
    }

    @Test
    public void prizesShowThreePagesAndTheTopThree() throws Exception {
        guest();
        oduller prizes = start(oduller.class);
        // The winners arrive asynchronously, so the test waits for the first tag before reading
        // the third.
        waitFor(() -> "AyşeK".equals(prizes.findViewById(R.id.user1).getTag()));
        assertEquals("Mehmet.Y", prizes.findViewById(R.id.user3).getTag());
        // Prize texts are loaded as HTML data into their WebViews, not from a URL.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) prizes.findViewById(R.id.odul2)).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("İkincilik Ödülü"));
        prizes.findViewById(R.id.user1).performClick();
        // The prize screen shows its own toast format, not the leaderboard tag.
        assertEquals("Kullanıcı Adı:AyşeK\nPuanı:510", toast());
    }

    @Test
    public void notificationsAreListed() throws Exception {
        guest();
        ListView rows = loaded(start(notifications.class));
        assertEquals(2, rows.getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Hoş geldiniz", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theCompetitionPageIsLoaded() throws Exception {
        guest();
        wvpage screen = start(wvpage.class);
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(URLGenerate.setDefaultURL("yarisma", pref("apicode")), url);
        assertTrue(get(url).contains("Bilgi Yarışması"));
    }

    @Test
    public void aQuestionIsCheckedThenSentWithTheChosenRightOption() throws Exception {
        guest();
        sendquestion screen = start(sendquestion.class);
        click(screen, R.id.send);
        // With nothing filled in, the question field is checked first and shows the empty-field
        // error.
        assertEquals(app.getString(R.string.reg_tv_err), error(screen, R.id.ques));
        type(screen, R.id.ques, "Türkiye'nin en uzun nehri hangisidir?");
        type(screen, R.id.opt1, "Aras");
        type(screen, R.id.opt2, "Kızılırmak");
        click(screen, R.id.send);
        // "Aras" gets the second error, reg_tv_err1, not the empty-field one, while "Kızılırmak"
        // passes. opt4 is never filled, and sending still succeeds.
        assertEquals("only the first three options are checked", app.getString(R.string.reg_tv_err1), error(screen, R.id.opt1));
        type(screen, R.id.opt1, "Fırat Nehri");
        click(screen, R.id.send);
        assertEquals(app.getString(R.string.reg_tv_err), error(screen, R.id.opt3));
        type(screen, R.id.opt3, "Sakarya Nehri");

        click(screen, R.id.trueans);
        // Item 1 of the dialog is the second choice, so the label becomes the B option.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // Idling lets the dialog's click handler update the label.
        idle();
        assertEquals("B Şıkkı", text(screen, R.id.trueans));
        click(screen, R.id.send);
        waitFor(() -> app.getString(R.string.sq_alert_ok).equals(toast()));

        // With an apicode the server is expected not to know, the same send must end in the error
        // toast.
        PreferencesManager.savePrefData(app, "apicode", "bilinmeyen");
        click(screen, R.id.send);
        waitFor(() -> app.getString(R.string.sq_alert_err).equals(toast()));
    }

    @Test
    public void profileShowsTheCachedUser() throws Exception {
        loginAs("ayse@ornek.com", "ayse12345");
        userprofile profile = start(userprofile.class);
        assertEquals("AyşeK", text(profile, R.id.username));
        assertEquals("ayse@ornek.com", text(profile, R.id.email));
        // The avatar URL is built on URLGenerate.server, so it points at this test's server.
        assertEquals(URLGenerate.server + "avatars/default.png", pref("avatar"));
    }

    @Test
    public void anUploadedAvatarCostsAJokerAndReloadsThroughSplash() throws Exception {
        guest();
        avatarupload screen = start(avatarupload.class);
        WebView web = screen.findViewById(R.id.webview);
        // The chooser hands back an array of URIs, which the lambda stores in this holder.
        Uri[][] picked = new Uri[1][];
        // The chooser is opened as the page would open it. The screen answers by starting a
        // chooser activity for a result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The first extra intent in the chooser is the camera, and EXTRA_OUTPUT carries the URI it
        // writes the photo to.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("the camera gets no file:// address", "content", photo.getScheme());
        // An OK result with no data must give the callback the camera photo's URI.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, picked[0]);

        String form = get(shadowOf(web).getLastLoadedUrl());
        // The regex takes the form's action attribute from HTML that may span lines and undoes the
        // &amp; escaping. For example, action="up?a=1&amp;b=2" becomes the server URL followed by
        // up?a=1&b=2.
        String action = URLGenerate.server + form.replaceAll("(?s).*action=\"([^\"]+)\".*", "$1").replace("&amp;", "&");

        submit(screen, web, action, "resim.txt");
        assertEquals("Avatar Yüklenemedi. Sadece jpg, jpeg, png, bmp ve gif uzantıları kabul edilmektedir.", toast());
        // The refused file leaves the joker count at 5.
        assertEquals("5", pref("joker"));

        submit(screen, web, action, "resim.png");
        assertEquals(app.getString(R.string.avatar_ok), toast());
        // The accepted upload costs one joker, so 5 becomes 4. The screen then opens splash, which
        // reloads the account with the new avatar.
        assertEquals("4", pref("joker"));
        follow(screen, splash.class);
        waitFor(() -> pref("avatar").endsWith(".png") && !pref("avatar").endsWith("default.png"));
    }

    /** Does what the upload form does in a browser, then hands the answer page to the screen. */
    static void submit(Activity screen, WebView web, String action, String filename) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(action).openConnection();
        post.setDoOutput(true);
        // The boundary "sinir" must match the one written in the body below.
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=sinir");
        try (OutputStream out = post.getOutputStream()) {
            // The single part is named avatar and always claims image/png, so the two uploads
            // differ only in their file name.
            out.write(("--sinir\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\"" + filename
                    + "\"\r\nContent-Type: image/png\r\n\r\nPNGDATA\r\n--sinir--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and gets the page the form would show.
        String answer = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Loading the action into the WebView records it as the page that has just finished.
        web.loadUrl(action);
        shadowOf(web).getWebViewClient().onPageFinished(web, action);
        // The answer page is handed to the callback of the last evaluateJavascript call, which
        // onPageFinished is expected to make, as if the script had read that page.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
    }

    void loginAs(String email, String password) {
        // The login screen opens splash, which must go on to MainActivity before the account is
        // ready.
        next(follow(logIn(email, password), splash.class), MainActivity.class);
    }

    static int background(View view) {
        // This works only for rows whose background is a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
