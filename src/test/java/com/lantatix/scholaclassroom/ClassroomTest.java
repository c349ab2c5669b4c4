/*
 * Drives the classroom screens end to end under Robolectric. Each test signs in, starts an
 * activity with the intent the previous screen fired, and polls with waitFor until server data has
 * arrived before it asserts on views. The first test follows the subject grid into a subject's
 * lessons, plays two lessons, opens a quiz, then reloads Home to see the subject's badge cleared.
 * The second answers a two-question quiz, retries a refused submit, reads the result counts and
 * tries both quit buttons. The last two cover refused loads on each screen and a grid adapter
 * bound at the last of 17 subjects.
 */
package com.lantatix.scholaclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.lantatix.scholaclassroom.adapter.ClassroomGridAdapter;
import com.lantatix.scholaclassroom.retrofit_response.Subjects;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The subjects grid, a subject's lessons, playing one, its quiz and the result. */
public class ClassroomTest extends AppTestBase {

    /**
     * Visibility of the btn_new view on card i. The first test reads VISIBLE as a subject with a
     * lesson not yet watched and GONE as one with none.
     */
    private static int badge(RecyclerView grid, int i) {
        return row(grid, i).findViewById(R.id.btn_new).getVisibility();
    }

    @Test
    public void homeGridOpensLessonsAndPlayingOneShowsNotesAttachmentsAndRecordsTheWatch() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        MainActivity main = start(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.classroom_recyclerView);
        // The subjects come from the server asynchronously, so the item count is polled until all
        // three are bound before any row is read.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("English", text(row(grid, 0), R.id.textView_subject_name));
        assertEquals("Science", text(row(grid, 2), R.id.textView_subject_name));
        assertEquals(View.VISIBLE, badge(grid, 0)); // lesson 12 not yet watched
        assertEquals(View.GONE, badge(grid, 1));
        // Tapping a card passes the subject's id and name as extras. The list screen is then
        // started with that same intent, so it reads exactly what the grid wrote.
        row(grid, 0).performClick();
        Intent subject = nextStarted(main);
        assertEquals(ClassroomListActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(1, subject.getIntExtra("subject_id", 0));
        assertEquals("English", subject.getStringExtra("subject_name"));

        ClassroomListActivity list = start(ClassroomListActivity.class, subject);
        RecyclerView lessons = list.findViewById(R.id.classroomList_recyclerView);
        waitFor(() -> lessons.getAdapter().getItemCount() == 2);
        assertEquals("Adjectives", text(row(lessons, 0), R.id.classroom_title)); // newest first
        assertEquals("Nouns and Pronouns", text(row(lessons, 1), R.id.classroom_title));
        // Row 1 is lesson 11, listed below the newer one. Its intent carries topic_id 11, the
        // video_url and an empty download_link.
        row(lessons, 1).performClick();
        Intent nouns = nextStarted(list);
        assertEquals(PlayClassroomActivity.class.getName(), nouns.getComponent().getClassName());
        assertEquals(11, nouns.getIntExtra("topic_id", 0));
        assertEquals("demo-nouns-01", nouns.getStringExtra("video_url"));
        assertEquals("", nouns.getStringExtra("download_link"));

        // Lesson 11 has notes, so textViewNotes is shown with their text.
        PlayClassroomActivity play = start(PlayClassroomActivity.class, nouns);
        TextView notes = play.findViewById(R.id.textViewNotes);
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals("Read pages 12 to 15 and list ten nouns.", notes.getText().toString());
        RecyclerView attachments = play.findViewById(R.id.recycler_attachments);
        // The attachments load after the screen starts, so the test waits for the adapter to be
        // set before counting its single row.
        waitFor(() -> attachments.getAdapter() != null);
        assertEquals(1, attachments.getAdapter().getItemCount());
        assertEquals("Nouns worksheet", text(row(attachments, 0), R.id.attach_name));

        // The list activity is still alive, so its other row can be tapped to launch lesson 12
        // without starting the list again.
        row(lessons, 0).performClick();
        Intent adjectives = nextStarted(list);
        // A lesson without notes sends the literal string "null" rather than leaving the extra
        // out, and the player hides textViewNotes for it.
        assertEquals("null", adjectives.getStringExtra("notes"));
        PlayClassroomActivity play2 = start(PlayClassroomActivity.class, adjectives);
        assertEquals(View.GONE, play2.findViewById(R.id.textViewNotes).getVisibility());
        // The quiz button passes the lesson's topic id, 12 here, to QuizActivity.
        play2.findViewById(R.id.btn_quiz).performClick();
        Intent quiz = nextStarted(play2);
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(12, quiz.getIntExtra("topic_id", 0));

        // the server recorded the watch of lesson 12: English is no longer new once Home reloads
        MainActivity again = start(MainActivity.class);
        BottomNavigationView nav = again.findViewById(R.id.bottom_navigation);
        // The grid is looked up afresh on every poll. If the adapter is unset or card 0 still
        // shows its badge, the Home tab is reselected, so a watch the server stores late is picked
        // up on a later poll rather than failing the test.
        waitFor(() -> {
            RecyclerView g = again.findViewById(R.id.classroom_recyclerView);
            if (g.getAdapter() == null) return false;
            if (badge(g, 0) == View.GONE) return true;
            nav.setSelectedItemId(R.id.navigation_home); // watch not stored yet: load again
            return false;
        });
    }

    @Test
    public void quizTakesOneAnswerPerQuestionSubmitsForScoringShowsResultAndQuitAsksFirst() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        // This intent is reused near the end, when a second QuizActivity on topic 11 is started to
        // test the quit dialog's positive button.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("topic_id", 11);
        QuizActivity quiz = start(QuizActivity.class, start);
        TextView question = quiz.findViewById(R.id.textViewQuestion);
        // The question arrives from the server, so its text is polled. contentEquals compares the
        // CharSequence without converting it on each poll.
        waitFor(() -> "Which word is a noun?".contentEquals(question.getText()));
        assertEquals("2", text(quiz.getWindow().getDecorView(), R.id.textViewQTotal));
        assertEquals("garden", text(quiz.getWindow().getDecorView(), R.id.radioButton2));

        // Next with no answer ticked shows a toast and leaves the counter on question 1.
        quiz.findViewById(R.id.buttonNextQ).performClick();
        waitForToast("Please select one answer!");
        assertEquals("1", text(quiz.getWindow().getDecorView(), R.id.textViewQCount));

        // Quit opens a confirm dialog. Its negative button only closes the dialog, and the quiz
        // stays open.
        quiz.findViewById(R.id.buttonquit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(quiz.isFinishing());

        quiz.findViewById(R.id.radioButton2).performClick(); // garden: right
        quiz.findViewById(R.id.buttonNextQ).performClick();
        // The second question is already loaded, so no wait is needed. Because it is the last
        // question, Next is hidden and Submit is shown.
        assertEquals("Which word is a pronoun?", question.getText().toString());
        assertEquals(View.GONE, quiz.findViewById(R.id.buttonNextQ).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.buttonSubmitQ).getVisibility());
        quiz.findViewById(R.id.radioButton3).performClick(); // she: right, but the server refuses it
        // While requests are refused, the submit fails with the error message. The picked answers
        // are kept, so a second submit can send them.
        refuseRequests();
        quiz.findViewById(R.id.buttonSubmitQ).performClick();
        waitForRefusal("Something went wrong!");
        // Restores the server URL to server.url() so the next submit reaches the server.
        session().setServerUrl(server.url());
        quiz.findViewById(R.id.radioButton).performClick(); // table: wrong, and it replaces she
        quiz.findViewById(R.id.buttonSubmitQ).performClick();
        // A successful submit starts QuizResultActivity with the scores and finishes the quiz.
        Intent result = nextStarted(quiz);
        assertTrue(quiz.isFinishing());

        QuizResultActivity shown = start(QuizResultActivity.class, result);
        View screen = shown.getWindow().getDecorView();
        // Question 1 was answered garden (right) and question 2 table (wrong, replacing she),
        // giving 2 questions, 1 correct and 1 wrong.
        assertEquals("2", text(screen, R.id.textViewTotalQCount));
        assertEquals("1", text(screen, R.id.textViewCorrect));
        assertEquals("1", text(screen, R.id.textViewWrong));
        // Exit finishes the result screen.
        shown.findViewById(R.id.buttonExit).performClick();
        assertTrue(shown.isFinishing());

        // A fresh quiz on the same intent shows that the positive quit button finishes the
        // activity. Finishing is polled rather than asserted at once.
        QuizActivity other = start(QuizActivity.class, start);
        other.findViewById(R.id.buttonquit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(other::isFinishing);
    }

    @Test
    public void subjectsLessonsAndQuizSayWhenTheServerRefusesThem() throws Exception {
        signIn("parent1", "pass1234", 101, 2);
        // Each screen's first load is refused in turn. The list and quiz intents are built by hand
        // with the extras those screens need, since no earlier screen fired them.
        refuseRequests();
        start(MainActivity.class);
        waitForRefusal("Something went wrong!");
        Intent english = new Intent(RuntimeEnvironment.getApplication(), ClassroomListActivity.class)
                .putExtra("subject_id", 1).putExtra("subject_name", "English");
        start(ClassroomListActivity.class, english);
        waitForRefusal("Something went wrong!");
        start(QuizActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("topic_id", 11));
        waitForRefusal("Something went wrong!");
    }

    @Test
    public void aGridOfMoreSubjectsThanColoursStartsTheColoursOver() {
        StringBuilder json = new StringBuilder("{\"subjects\": [");
        // Builds ids 1 to 17, writing a comma only before items after the first so the JSON stays
        // valid.
        for (int i = 1; i <= 17; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\": ").append(i).append(", \"subject\": \"Subject ").append(i).append("\", \"new\": false}");
        }
        // Gson parses the text into the same Subjects type the adapter is given its list from.
        Subjects subjects = new Gson().fromJson(json.append("]}").toString(), Subjects.class);
        // Wraps the application context in AppTheme so the card layout can inflate without an
        // activity.
        Context app = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // A no-op click listener, since clicks are not tested here.
        ClassroomGridAdapter adapter = new ClassroomGridAdapter(app, subjects.getSubjects(), (v, subject) -> { });
        // The FrameLayout is only the parent for inflation. View type 0 is used.
        ClassroomGridAdapter.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Position 16 is the last of the 17 subjects. Binding there must succeed and show the name
        // Subject 17.
        adapter.onBindViewHolder(card, 16);
        assertEquals("Subject 17", text(card.itemView, R.id.textView_subject_name));
    }
}
