/*
 * Runs a multiple-choice quiz for one topic. onCreate reads the student id and login token from
 * Session and the topic id from the launching Intent, and loadQuiz fetches the questions
 * asynchronously and renders the first one. Each Next click records the chosen option id through
 * getOptionValue, then calls loadNext with the advanced questionIndex and ques. On the last
 * question, Submit records the final answer and postQuiz sends every recorded id, then opens
 * QuizResultActivity with the counts from the response. quizList, optionList and selectedOptions
 * are shared by these methods, and optionList holds the options of the question last rendered.
 */
package com.lantatix.scholaclassroom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_request.QuizData;
import com.lantatix.scholaclassroom.retrofit_response.QuizPostResponse;
import com.lantatix.scholaclassroom.retrofit_response.QuizQuestions;
import com.lantatix.scholaclassroom.session.Session;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizActivity extends AppCompatActivity{

    TextView txt_qno;
    TextView txt_que;
    TextView Q_total;
    TextView Q_count;
    MaterialButton btnNext;
    MaterialButton btnSubmit;
    MaterialButton btnQuit;
    RadioGroup radio_g;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;
    ProgressDialog pd;
    /**
     * studentId and token come from Session and are sent with both the load and the submit
     * requests; topicId stays null when the Intent carries no extras.
     */
    Integer studentId;
    Integer topicId;
    /**
     * Null until loadQuiz gets a successful body; loadNext compares ques against it and postQuiz
     * passes it on to the result screen.
     */
    Integer total_question;

    /**
     * questionIndex is the zero-based index into quizList and ques the one-based number shown to
     * the user. They are always advanced together, so ques == questionIndex + 1.
     */
    int questionIndex = 0, ques = 1;

    List<QuizQuestions.Quiz> quizList;
    /**
     * getOptionValue indexes this list by radio button position, so it must be replaced whenever a
     * new question is rendered.
     */
    List<QuizQuestions.Quiz.Option> optionList;
    /**
     * Option ids in the order the questions were answered; Next and Submit each record exactly
     * one.
     */
    List<Integer>selectedOptions;


    String token;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        //Objects linking
        txt_qno = findViewById(R.id.qNo);
        txt_que = findViewById(R.id.textViewQuestion);
        Q_total = findViewById(R.id.textViewQTotal);
        Q_count = findViewById(R.id.textViewQCount);
        pd = new ProgressDialog(this);
        quizList = new ArrayList<>();
        optionList = new ArrayList<>();
        selectedOptions = new ArrayList<>();
        studentId = new Session(this).getStudentId();
        token = new Session(this).getLoginToken();

        btnNext = findViewById(R.id.buttonNextQ);
        btnQuit = findViewById(R.id.buttonquit);
        btnSubmit = findViewById(R.id.buttonSubmitQ);
        radio_g = findViewById(R.id.answersgrp);
        rb1 = findViewById(R.id.radioButton);
        rb2 = findViewById(R.id.radioButton2);
        rb3 = findViewById(R.id.radioButton3);
        rb4 = findViewById(R.id.radioButton4);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt yields 0 when extras exist but "topic_id" is absent.
            topicId = bundle.getInt("topic_id");
        }

        Toolbar toolbar = findViewById(R.id.toolbar2);
        TextView toolbarTitle = findViewById(R.id.toolbar_title2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("Quiz");

        // The request is asynchronous, so the click listeners below are attached before any
        // question arrives, and until then quizList is empty.
        loadQuiz(studentId, topicId, token);

        //Button click events
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Without a checked button getOptionValue would have no position to look up, so
                // Next stops here and the question stays on screen.
                if(radio_g.getCheckedRadioButtonId()==View.NO_ID){
                    Toast.makeText(getApplicationContext(), "Please select one answer!", Toast.LENGTH_SHORT).show();
                    return;
                }

                getOptionValue();
                // Clearing the check before rendering keeps the previous answer from appearing
                // selected against the next question's options.
                radio_g.clearCheck();
                // Both counters advance before loadNext reads them. For example, from the first
                // question questionIndex goes from 0 to 1 and ques from 1 to 2, so question 2 is
                // drawn from quizList.get(1).
                questionIndex = questionIndex+1;
                ques++;
                loadNext(questionIndex, ques);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Submit records the last question's answer the same way Next does, so the list
                // has one entry per question. A submit tried again after a failed one replaces the
                // answer that the failed one recorded.
                if(radio_g.getCheckedRadioButtonId()==View.NO_ID){
                    Toast.makeText(getApplicationContext(), "Please select one answer!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example with three questions: after two Next clicks the list holds two ids and
                // ques is 3. The first Submit adds a third id, and a retry finds size 3 == ques,
                // so it removes index 2 before adding again.
                if(selectedOptions.size() == ques){
                    selectedOptions.remove(ques - 1);
                }
                getOptionValue();

                // The ids go in answer order, one per question, with no question ids alongside
                // them.
                QuizData quizData = new QuizData();
                quizData.setStudentId(studentId);
                quizData.setTopicId(topicId);
                quizData.setSelectedOptions(selectedOptions);

                postQuiz(quizData);
            }
        });

        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQuit();
            }
        });


    }

    //Post quiz
    public void postQuiz(QuizData quizData){
        // The user cannot dismiss the dialog while the request runs; every branch of the callback
        // dismisses it.
        pd.setCancelable(false);
        pd.setMessage("Submitting...");
        pd.show();
        APIService apiServiceforServerUrl = ApiClientForServerUrl.getClient(QuizActivity.this).create(APIService.class);

        Call<QuizPostResponse> postQuiz = apiServiceforServerUrl.postQuiz(token, quizData);

        postQuiz.enqueue(new Callback<QuizPostResponse>() {
            @Override
            public void onResponse(Call<QuizPostResponse> call, Response<QuizPostResponse> response) {
                // Only a 2xx response reaches the result screen, and its body supplies the correct
                // and incorrect counts.
                if(response.isSuccessful()){
                    try {
                        Integer correct = response.body().getCorrect();
                        Integer wrong = response.body().getIncorrect();
                        Toast.makeText(QuizActivity.this, "Your Answer Submitted!", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                        Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                        // Finishing first takes the quiz off the back stack, so going back from
                        // the result screen does not return to the answered quiz.
                        QuizActivity.this.finish();

                        // pass data
                        Bundle bundle = new Bundle();
                        // putInt unboxes total_question, correct and wrong. A null in any of them,
                        // or a null body above, throws NullPointerException, which is caught
                        // below, where the dialog is dismissed and no result screen is started.
                        bundle.putInt("total_que", total_question);
                        bundle.putInt("correct", correct);
                        bundle.putInt("wrong", wrong);

                        intent.putExtras(bundle);

                        startActivity(intent);



                    }catch (NullPointerException e){
                        System.err.println("Null pointer exception");
                        pd.dismiss();
                    } catch (IllegalArgumentException e){
                        System.err.println("Illegal Argument exception");
                        pd.dismiss();
                    }
                }else{
                    // A non-2xx reply leaves the recorded answers in place, so Submit can be
                    // pressed again, and the size check in its listener then replaces the last
                    // entry.
                    pd.dismiss();
                    Toast.makeText(QuizActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<QuizPostResponse> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(QuizActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

            }
        });


    }


    //Load quiz questions
    public void loadQuiz(Integer studentId, Integer topicId, String token){
        // This is the same ProgressDialog instance that postQuiz later shows with its own message.
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();

        APIService apiService = ApiClientForServerUrl.getClient(QuizActivity.this).create(APIService.class);
        Call<QuizQuestions> quizQuestionsCall = apiService.getQuiz(studentId, topicId, token);
        quizQuestionsCall.enqueue(new Callback<QuizQuestions>() {
            @Override
            public void onResponse(Call<QuizQuestions> call, Response<QuizQuestions> response) {
                if(response.isSuccessful()){
                    try {
                        // The loaded list replaces the empty one from onCreate, and total_question
                        // is taken from it before any comparison with ques.
                        quizList = response.body().getQuiz();
                        total_question = quizList.size();
                        // With no questions nothing is rendered, and the buttons keep the
                        // visibility the layout gives them.
                        if(quizList.size()==0){
                            Toast.makeText(QuizActivity.this, "No Questions!", Toast.LENGTH_SHORT).show();
                        }else{
                            // ques is still 1 here, so a one-question quiz shows Submit straight
                            // away instead of Next.
                            if(ques == total_question){
                                btnNext.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.VISIBLE);
                            }else{
                                btnNext.setVisibility(View.VISIBLE);
                            }

                            //setText
                            txt_qno.setText(String.valueOf(ques) + ".");
                            txt_que.setText(quizList.get(questionIndex).getQuestion());
                            Q_total.setText(String.valueOf(quizList.size()));
                            Q_count.setText(String.valueOf(ques));
                            optionList = quizList.get(questionIndex).getOptions();
                            // Each size from one to four fills that many buttons in order and
                            // hides the rest.
                            if(optionList.size()==1){
                                rb1.setText(optionList.get(0).getOption());
                                rb2.setVisibility(View.GONE);
                                rb3.setVisibility(View.GONE);
                                rb4.setVisibility(View.GONE);
                            }
                            if(optionList.size()==2){
                                rb1.setText(optionList.get(0).getOption());
                                rb2.setText(optionList.get(1).getOption());
                                rb3.setVisibility(View.GONE);
                                rb4.setVisibility(View.GONE);
                            }
                            if(optionList.size()==3){
                                rb1.setText(optionList.get(0).getOption());
                                rb2.setText(optionList.get(1).getOption());
                                rb3.setText(optionList.get(2).getOption());
                                rb4.setVisibility(View.GONE);
                            }
                            if(optionList.size()==4){
                                rb1.setText(optionList.get(0).getOption());
                                rb2.setText(optionList.get(1).getOption());
                                rb3.setText(optionList.get(2).getOption());
                                rb4.setText(optionList.get(3).getOption());
                            }


                        }
                        pd.dismiss();


                    }catch (NullPointerException e){
                        System.err.println("Null pointer exception");
                        pd.dismiss();
                    } catch (IllegalArgumentException e){
                        System.err.println("Illegal Argument exception");
                        pd.dismiss();
                    }
                }else{
                    pd.dismiss();
                    Toast.makeText(QuizActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<QuizQuestions> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(QuizActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows question number ques, taken from quizList at index questionIndex. Submit replaces Next
     * once ques reaches the total.
     */
    public void loadNext(int questionIndex, int ques){

        // The parameters shadow the fields of the same names, and the Next listener passes the
        // already advanced field values. Next is hidden once ques equals the total, so it is not
        // clicked again past the last question.
        if(ques == total_question){
            btnNext.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
        }
        txt_qno.setText(String.valueOf(ques) + ".");
        txt_que.setText(quizList.get(questionIndex).getQuestion());
        Q_total.setText(String.valueOf(quizList.size()));
        Q_count.setText(String.valueOf(ques));
        optionList = quizList.get(questionIndex).getOptions();
        // show only as many answer buttons as this question has options
        rb2.setVisibility(optionList.size() > 1 ? View.VISIBLE : View.GONE);
        rb3.setVisibility(optionList.size() > 2 ? View.VISIBLE : View.GONE);
        rb4.setVisibility(optionList.size() > 3 ? View.VISIBLE : View.GONE);
        if(optionList.size()==1){
            rb1.setText(optionList.get(0).getOption());
        }
        if(optionList.size()==2){
            rb1.setText(optionList.get(0).getOption());
            rb2.setText(optionList.get(1).getOption());
        }
        if(optionList.size()==3){
            rb1.setText(optionList.get(0).getOption());
            rb2.setText(optionList.get(1).getOption());
            rb3.setText(optionList.get(2).getOption());
        }
        if(optionList.size()==4){
            rb1.setText(optionList.get(0).getOption());
            rb2.setText(optionList.get(1).getOption());
            rb3.setText(optionList.get(2).getOption());
            rb4.setText(optionList.get(3).getOption());
        }
    }

    /**
     * Records the chosen option by position: the checked button's index among radio_g's children
     * picks the entry at the same index in optionList. The group's children must therefore be the
     * answer buttons in option order, and a button must be checked, which both callers verify
     * first.
     */
    public void getOptionValue(){
        int selectedId = radio_g.getCheckedRadioButtonId();
        View radioButton = radio_g.findViewById(selectedId);
        int index = radio_g.indexOfChild(radioButton);
        selectedOptions.add(optionList.get(index).getOptionId());

    }


    //Option for back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press;
        // every other item goes to the default handling.
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Exit Quiz
    public void doQuit() {

        // Back and outside taps cannot cancel the dialog, so the user must choose. YES finishes
        // the activity without submitting and drops the recorded answers, and NO only closes the
        // dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
        builder.setTitle("Quit");
        builder.setMessage("Are you sure you want to Quit?");
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                QuizActivity.this.finish();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        builder.show();


    }

}
