/*
 * Reads the lesson's extras once in onCreate and loads the video into a WebView by its id. The
 * notes and the download button are shown or hidden by whether their text is present, and the quiz
 * button passes topic_id on. Two server calls then start together: postWatch reports the view and
 * ignores the answer, while loadAttachments keeps a non-cancelable progress dialog up until the
 * attachment list arrives or fails. Both callbacks run on the main thread because
 * ApiClientForServerUrl posts them there, so they can touch views directly. The WebView is paused,
 * resumed and destroyed along with the activity.
 */
package com.lantatix.scholaclassroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.lantatix.scholaclassroom.adapter.AttachmentAdapter;
import com.lantatix.scholaclassroom.global.GlobalValues;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.Attachment;
import com.lantatix.scholaclassroom.retrofit_response.Watched;
import com.lantatix.scholaclassroom.session.Session;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays one lesson's video, shows its notes, download link and attachments, and opens its quiz.
 * Started by ClassroomListActivity with topic_id, video_url (a bare video id), notes and
 * download_link.
 */
public class PlayClassroomActivity extends AppCompatActivity {

    /**
     * Filled in onCreate: studentId and token come from the Session, and topicId comes from the
     * extras. Every later call uses these values.
     */
    Integer studentId, topicId;
    String token, videoUrl, notes, downloadLink;
    ProgressDialog pd;
    TextView toolbar_title, textViewNotes, textViewAttachments;
    WebView webView;
    MaterialButton btnDownload, btnQuiz;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * Starts empty and is replaced by the server's list on a successful answer. The adapter holds
     * that same list.
     */
    List<Attachment> attachmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_classroom);

        studentId = new Session(PlayClassroomActivity.this).getStudentId();
        token = new Session(PlayClassroomActivity.this).getLoginToken();
        // One dialog serves loadAttachments: it is shown there and dismissed on every callback
        // path.
        pd = new ProgressDialog(this);
        attachmentList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when topic_id is absent but the bundle exists. With no extras at
            // all, every one of these values stays null.
            topicId = bundle.getInt("topic_id");
            videoUrl = bundle.getString("video_url");
            notes = bundle.getString("notes");
            downloadLink = bundle.getString("download_link");
        }

        Toolbar toolbar = findViewById(R.id.toolbar2);
        toolbar_title = findViewById(R.id.toolbar_title2);
        setSupportActionBar(toolbar);
        // The home arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title.setText("Classroom");

        webView = findViewById(R.id.webView_video);
        textViewNotes = findViewById(R.id.textViewNotes);
        textViewAttachments = findViewById(R.id.textViewAttachments);
        btnDownload = findViewById(R.id.btn_download_link);
        btnQuiz = findViewById(R.id.btn_quiz);
        recyclerView = findViewById(R.id.recycler_attachments);

        // video_url is a bare video id (ClassroomListAdapter builds its thumbnail from it), so the
        // video is played from its embed page.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps pages the embed opens inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.youtube.com/embed/" + videoUrl);

        // ClassroomListActivity sends the text "null" when the lesson has no notes.
        if (new GlobalValues(this).isNullOrEmpty(notes) || notes.equals("null")) {
            textViewNotes.setVisibility(View.GONE);
        } else {
            textViewNotes.setText(notes);
        }

        // Only null or empty hides the button. Any other text is handed to the system as a URI
        // when tapped.
        if (new GlobalValues(this).isNullOrEmpty(downloadLink)) {
            btnDownload.setVisibility(View.GONE);
        } else {
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW lets the system pick an app for the link, such as a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink)));
                }
            });
        }

        // The quiz gets this lesson's topicId, forwarded under the same key it arrived in.
        btnQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlayClassroomActivity.this, QuizActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("topic_id", topicId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both calls are queued at once and may finish in either order. Neither reads the other's
        // result.
        postWatch(studentId, topicId, token);
        loadAttachments(topicId, token);
    }

    /**
     * Tells the server the lesson was watched. Nothing is shown for the answer.
     */
    public void postWatch(Integer studentId, Integer topicId, String token) {
        // The client is cached per server URL, so this reuses the one loadAttachments gets.
        APIService service = ApiClientForServerUrl.getClient(PlayClassroomActivity.this).create(APIService.class);
        Call<Watched> call = service.postWatch(studentId, topicId, token);
        call.enqueue(new Callback<Watched>() {
            @Override
            public void onResponse(Call<Watched> call, Response<Watched> response) {
            }

            @Override
            public void onFailure(Call<Watched> call, Throwable t) {
                // A failed report only prints to stderr: the user is not told and nothing retries.
                System.err.println("Watch not posted");
            }
        });
    }

    /**
     * Shows a blocking progress dialog and fetches the topic's attachments. When the list has
     * items, it binds them to the RecyclerView and reveals their heading, and each attachment tap
     * opens that file's download address.
     */
    public void loadAttachments(Integer topicId, String token) {
        pd.setMessage("Loading...");
        // Not cancelable, so the user waits until one of the callbacks dismisses it.
        pd.setCancelable(false);
        pd.show();

        APIService service = ApiClientForServerUrl.getClient(PlayClassroomActivity.this).create(APIService.class);
        Call<List<Attachment>> call = service.getAttachments(topicId, token);
        call.enqueue(new Callback<List<Attachment>>() {
            @Override
            public void onResponse(Call<List<Attachment>> call, Response<List<Attachment>> response) {
                if (response.isSuccessful()) {
                    try {
                        // A null body makes the size check below throw NullPointerException, and
                        // the catch turns that into a plain dismiss.
                        attachmentList = response.body();
                        // A lesson without attachments just shows no list.
                        if (attachmentList.size() != 0) {
                            adapter = new AttachmentAdapter(PlayClassroomActivity.this, attachmentList, new AttachmentAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, Attachment item) {
                                    // downloadUrl appends the URL-encoded file name to the stored
                                    // server URL, so a name like "my notes.pdf" goes out as
                                    // "my%20notes.pdf".
                                    String fullPath = ApiClientForServerUrl.downloadUrl(PlayClassroomActivity.this, item.getFileName());
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullPath)));
                                }
                            });
                            recyclerView.setAdapter(adapter);
                            textViewAttachments.setVisibility(View.VISIBLE);
                        }
                        pd.dismiss();
                    } catch (NullPointerException e) {
                        System.err.println("Null pointer exception");
                        pd.dismiss();
                    } catch (IllegalArgumentException e) {
                        System.err.println("Illegal Argument exception");
                        pd.dismiss();
                    }
                } else {
                    // An error status shows nothing to the user and leaves the attachment heading
                    // hidden.
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<Attachment>> call, Throwable t) {
                // Only failures to get any HTTP answer reach here. Error statuses go to
                // onResponse.
                Toast.makeText(PlayClassroomActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity so the embedded page stops its work while the
        // screen is hidden.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super, while the activity it belongs to still exists.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's up arrow. Returning true marks the tap as
            // handled.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
