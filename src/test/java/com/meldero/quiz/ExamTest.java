/*
 * Tests for exam categories, taking an exam, its result and review, doubling points through the
 * rewarded ad, and the random exam. Each test starts from a guest account. Exams are opened with
 * fixed extras for exam 3, and the main looper clock is moved forward with think so the question
 * timer runs out on its own. Results are read from the result screen, the cached preferences, the
 * local database tables and the server's config answer. rightAnswer looks each random question up
 * in the seed file, so the test answers as someone who knows the answers would.
 */
package com.meldero.quiz;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.quiz.Activities.MainActivity;
import com.meldero.quiz.Activities.categories;
import com.meldero.quiz.Activities.exam;
import com.meldero.quiz.Activities.examresult;
import com.meldero.quiz.Activities.listquestions;
import com.meldero.quiz.Activities.rndcategories;
import com.meldero.quiz.Activities.rndexam;
import com.meldero.quiz.Activities.rndexamresult;
import com.meldero.quiz.Dbmodels.examcat;
import com.meldero.quiz.Dbmodels.rndexamlog;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Exam categories, taking an exam, its review, double points and the random exam. */
public class ExamTest extends AppTestBase {

    @Test
    public void nestedCategoriesShowEachExamsLastResultAndOpenTheExam() throws Exception {
        guest();
        // A local result for exam 4 with 3 right, 1 wrong and 0 blank is saved before the screens
        // open. The exam row then shows exactly these numbers.
        examcat.executeQuery("INSERT INTO examcat (tid,tarih,ds,ys,bos,cozulme) VALUES (?,?,?,?,?,1);", "4", "01-12-2026", "3", "1", "0");
        categories top = start(categories.class);
        ListView rows = loaded(top);
        assertEquals(2, rows.getCount());
        clickRow(rows, 0);
        categories general = follow(top, categories.class);
        assertEquals("Genel Kültür", general.getTitle().toString());
        rows = loaded(general);
        View examRow = rows.getAdapter().getView(1, null, rows);
        assertEquals("Son sonuç: 3 doğru, 1 yanlış, 0 boş", ((TextView) examRow.findViewById(R.id.result)).getText().toString());
        // Row 0 is a subcategory, so it shows no last result.
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.result).getVisibility());

        clickRow(rows, 0);
        categories history = follow(general, categories.class);
        clickRow(loaded(history), 0);
        // next only checks the intent and its extras and does not start the exam.
        Intent play = next(history, exam.class);
        assertEquals("3", play.getStringExtra("id"));
        assertEquals("20", play.getStringExtra("questime"));
        assertEquals("4", play.getStringExtra("optnum"));
        assertEquals("10", play.getStringExtra("point"));
    }

    @Test
    public void anExamCountsAnswersBlanksAndTimeOutsThenSavesTheResult() throws Exception {
        guest();
        // startExam waits for 1/4, so the first question is shown before any answer is given.
        exam play = startExam();
        think(5);
        clickText(play, "1299");                 // right
        think(5);
        clickText(play, "Yavuz Sultan Selim");   // wrong
        think(5);
        clickText(play, "Boş Bırak");            // blank
        assertEquals("4/4", text(play, R.id.sira));
        // 20 seconds is the questime extra, so the fourth question runs out of time without an
        // answer.
        think(20);                               // the last one times out
        examresult result = follow(play, examresult.class);
        assertTrue(play.isFinishing());

        assertEquals("1", text(result, R.id.dogru));
        assertEquals("1", text(result, R.id.yanlis));
        // The 2 blanks are the skipped question plus the one that timed out.
        assertEquals("2", text(result, R.id.bosum));
        // One right answer at 10 points each gives 10.
        assertEquals("10", text(result, R.id.tv_point));
        assertEquals("25", text(result, R.id.puan));
        // The time is 5 + 5 + 5 + 20 = 35 seconds.
        assertEquals("35", text(result, R.id.saniye));
        assertEquals(View.VISIBLE, result.findViewById(R.id.videopuan).getVisibility());
        // The cached point changes only after the server's answer, so the test waits for it.
        waitFor(() -> pref("point").equals("10"));
        assertEquals("1", pref("examcount"));
        assertEquals("1", pref("examtrue"));
        assertEquals("behind the four seeded users with points", "5", pref("rank"));
        // The result is also saved locally under tid 3, which the categories list reads.
        assertEquals("1", examcat.find(examcat.class, "tid = ?", "3").get(0).getDs());

        click(result, R.id.bitir);
        // The first click shows the interstitial ad and starts no screen. next then waits until
        // categories opens.
        assertNull("the interstitial shows first", shadowOf(result).getNextStartedActivity());
        next(result, categories.class);
    }

    @Test
    public void reviewListsEachQuestionWithTheRightAndTheGivenAnswer() throws Exception {
        guest();
        exam play = startExam();
        // No think here, so every answer comes at once.
        clickText(play, "1453");
        for (int i = 0; i < 3; i++) {
            clickText(play, "Boş Bırak");
        }
        examresult result = follow(play, examresult.class);
        click(result, R.id.sorularigor);
        listquestions review = follow(result, listquestions.class);
        ListView rows = review.findViewById(R.id.liste);
        assertEquals(4, rows.getCount());
        assertEquals("1. Osmanlı Devleti hangi yıl kurulmuştur?\nDoğru cevap: 1299\nCevabınız: 1453", rows.getItemAtPosition(0));
        assertTrue(((String) rows.getItemAtPosition(1)).endsWith("Cevabınız: (boş)"));
        // With no right answer the points are 0, and the double button is hidden.
        assertEquals("no right answer, nothing to double", View.GONE, result.findViewById(R.id.videopuan).getVisibility());
    }

    @Test
    public void theRewardedAdDoublesThePoints() throws Exception {
        guest();
        exam play = startExam();
        clickText(play, "1299");
        clickText(play, "Fatih Sultan Mehmet");
        clickText(play, "1071");
        // Four right answers give 4 × 10 = 40 points.
        clickText(play, "1923");
        examresult result = follow(play, examresult.class);
        waitFor(() -> pref("point").equals("40"));
        PreferencesManager.savePrefData(app, "point", "0"); // a stale cache: the server's answer must replace it
        click(result, R.id.videopuan);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        // Doubling 40 gives 80.
        waitFor(() -> "80".equals(text(result, R.id.tv_point)));
        assertEquals("+40 " + app.getString(R.string.puanekle), toast());
        assertEquals(View.GONE, result.findViewById(R.id.videopuan).getVisibility());
        waitFor(() -> pref("point").equals("80"));
        // The server also holds 80, so the doubling was saved there and not only in the cache.
        assertEquals("80", serverPoint());
    }

    @Test
    public void aRandomExamIsRefusedWithoutACategoryOrJokersThenPlayedAndLogged() throws Exception {
        guest();
        rndcategories pick = start(rndcategories.class);
        // A guest starts with 5 jokers, and a random exam costs 2.
        assertEquals("Rastgele sınav 2 elmas harcar. Elmasınız: 5", text(pick, R.id.tv_note));
        AdapterView<?> grid = pick.findViewById(R.id.liste);
        waitFor(() -> grid.getCount() == 2);
        click(pick, R.id.btngo);
        // Pressing go without a category refuses with a toast.
        assertEquals(app.getString(R.string.rndcat_alert_select), toast());

        clickRow(grid, 0);
        PreferencesManager.savePrefData(app, "joker", "1");
        click(pick, R.id.btngo);
        // A count of 1 is below the cost of 2, so go is refused. The count is then set back to 5.
        assertEquals(app.getString(R.string.exam_alert_jokererr), toast());
        PreferencesManager.savePrefData(app, "joker", "5");

        click(pick, R.id.kacsoru);
        // The first choice of the count dialog gives 5 questions.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("5 soru", text(pick, R.id.tv_subtitle));
        click(pick, R.id.btngo);
        rndexam play = follow(pick, rndexam.class);
        assertEquals("1", play.getIntent().getStringExtra("cat"));
        waitFor(() -> text(play, R.id.sira).equals("1/5"));
        for (int i = 0; i < 5; i++) {
            think(2);
            // The question text shown on screen is looked up in the seed to find the right option
            // label.
            clickText(play, rightAnswer(text(play, R.id.ques)));
        }
        rndexamresult result = follow(play, rndexamresult.class);
        assertEquals("5", text(result, R.id.dogru));
        assertEquals("25", text(result, R.id.tv_point));
        // Exactly one local log row must hold category 1 with 25 points.
        assertEquals(1, rndexamlog.count(rndexamlog.class, "cat = ? AND puan = ?", new String[]{"1", "25"}));
        // The 2 jokers are taken after the exam, so 5 becomes 3.
        waitFor(() -> pref("joker").equals("3"));
        assertEquals("25", pref("point"));

        click(result, R.id.videopuan);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        // 25 doubled gives 50 on screen, and the test then waits until the server holds 50 as
        // well.
        waitFor(() -> "50".equals(text(result, R.id.tv_point)));
        waitFor(() -> serverPoint().equals("50"));
        click(result, R.id.bitir);
        next(result, MainActivity.class);
    }

    /** The seed's right answer to a question, as a user who knows it would pick. */
    static String rightAnswer(String question) throws Exception {
        String seed = Files.readString(Paths.get("stubs/server/seed.json"));
        // The question is found by its exact "ques" key and text in the file.
        int at = seed.indexOf("\"ques\": \"" + question + "\"");
        // The object is cut from the last { before the question to the first } after it, so the
        // question object must hold no nested braces.
        JSONObject q = new JSONObject(seed.substring(seed.lastIndexOf('{', at), seed.indexOf('}', at) + 1));
        // ans counts from 1. For example, ans 2 picks opts index 1.
        return q.getJSONArray("opts").getString(q.getInt("ans") - 1);
    }

    String serverPoint() {
        try {
            // The config call with this device id returns the point total the server holds.
            return new JSONObject(get(URLGenerate.setDefaultURLandroid("config", pref("apicode"), "test-device"))).getString("point");
        } catch (Exception e) {
            // Turning the failure into an AssertionError lets waitFor lambdas call this without
            // declaring exceptions.
            throw new AssertionError(e);
        }
    }

    exam startExam() {
        // These extras are the ones the category screen sends for exam 3.
        Intent intent = new Intent(app, exam.class).putExtra("id", "3").putExtra("questime", "20")
                .putExtra("optnum", "4").putExtra("point", "10");
        exam play = start(exam.class, intent);
        waitFor(() -> text(play, R.id.sira).equals("1/4"));
        return play;
    }

    /** The user takes this many seconds over a question. */
    static void think(int seconds) {
        // Moving the looper clock forward runs the timer tasks due in that time, as if the seconds
        // had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
