/*
 * Shows the outcome passed in by QuizActivity. The total question count and the correct and wrong
 * counts are read from the launching Intent's extras and written into the result views, and the
 * exit button closes the screen.
 */
package com.lantatix.scholaclassroom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

public class QuizResultActivity extends AppCompatActivity {

    TextView textViewTotal;
    TextView textViewTotalQ;
    TextView textViewCorrect;
    TextView textViewWrong;
    TextView textViewScore;
    MaterialButton btnExit;
    Integer totalQ;
    Integer correct;
    Integer wrong;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);

        textViewTotal = findViewById(R.id.textViewTotalQCount);
        textViewCorrect = findViewById(R.id.textViewCorrect);
        textViewWrong = findViewById(R.id.textViewWrong);
        textViewScore = findViewById(R.id.textViewScore);
        textViewTotalQ = findViewById(R.id.textViewTotalQ);
        btnExit = findViewById(R.id.buttonExit);

        // When there are no extras the views keep their layout text; when only some keys are
        // missing, getInt yields 0 for those.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            totalQ = bundle.getInt("total_que");
            correct = bundle.getInt("correct");
            wrong = bundle.getInt("wrong");

            textViewTotal.setText(String.valueOf(totalQ));
            textViewTotalQ.setText(String.valueOf(totalQ));
            textViewCorrect.setText(String.valueOf(correct));
            textViewWrong.setText(String.valueOf(wrong));
            // The score shown is the correct count itself, not a percentage; for example, 7
            // correct out of 10 shows 7.
            textViewScore.setText(String.valueOf(correct));


        }


        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuizResultActivity.this.finish();
            }
        });


    }
}
