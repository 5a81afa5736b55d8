/*
 * Lists the tmpques rows saved by the last exam, one formatted text line each, in a plain
 * ListView.
 */
package com.meldero.quiz.Activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldero.quiz.Dbmodels.tmpques;
import com.meldero.quiz.R;

import java.util.ArrayList;
import java.util.List;

/** The questions of the exam just taken, from tmpques: each with the right answer and the user's. */
public class listquestions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listquestions);
        setTitle(getString(R.string.lq_title));

        ArrayList<String> rows = new ArrayList<>();
        // Holds only the latest exam, because exam deletes all rows before it loads new questions.
        List<tmpques> questions = tmpques.listAll(tmpques.class);
        for (int i = 0; i < questions.size(); i++) {
            tmpques q = questions.get(i);
            // Rows are numbered from 1 in listAll's order. An empty user answer is shown as the
            // lq_blank text instead of nothing.
            rows.add(getString(R.string.lq_row, i + 1, q.getQues(), q.getAns(),
                    q.getUans().isEmpty() ? getString(R.string.lq_blank) : q.getUans()));
        }
        ((ListView) findViewById(R.id.liste)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
