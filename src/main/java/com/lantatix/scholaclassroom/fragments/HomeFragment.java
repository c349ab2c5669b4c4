/*
 * Shows the student's subjects as a two-column grid. onCreateView reads the student id and login
 * token from Session, creates the progress dialog and calls loadSubjects, whose response builds a
 * ClassroomGridAdapter; tapping a subject opens ClassroomListActivity with that subject's id and
 * name. The dialog has to exist before loadSubjects runs, because that method shows it
 * immediately.
 */
package com.lantatix.scholaclassroom.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.scholaclassroom.ClassroomListActivity;
import com.lantatix.scholaclassroom.R;
import com.lantatix.scholaclassroom.adapter.ClassroomGridAdapter;
import com.lantatix.scholaclassroom.retrofit.APIService;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.lantatix.scholaclassroom.retrofit_response.Subjects;
import com.lantatix.scholaclassroom.session.Session;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment {

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Together with ARG_PARAM1 these are the Bundle keys that newInstance writes and onCreate
     * reads back, so both sides must use the same strings.
     */
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    ProgressDialog pd;

    String token;
    Integer studentId;

    RecyclerView recyclerView_classroom;
    RecyclerView.Adapter classroomAdapter;
    /**
     * Assigned only when the subject list is non-empty, so an empty first result leaves the
     * RecyclerView without a layout manager.
     */
    private GridLayoutManager layoutManager;

    /**
     * Replaced by the list in the response; the empty list made in onCreateView is never given to
     * an adapter.
     */
    List<Subjects.Subject> classroomSubjectsList;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static HomeFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle so they come back in onCreate, also when the system
        // recreates the fragment through the empty constructor.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the plain constructor has no arguments, and both fields then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_home, container, false);

        classroomSubjectsList = new ArrayList<>();

        //getting saved Data from session
        studentId = new Session(getActivity()).getStudentId();
        token = new Session(getActivity()).getLoginToken();
        pd = new ProgressDialog(getContext());

        //recycler for class room
        recyclerView_classroom = view.findViewById(R.id.classroom_recyclerView);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView_classroom.setHasFixedSize(true);

        //initial call
        loadSubjects(studentId, token);

        return view;
    }

    /**
     * Shows a non-cancelable dialog. The non-empty, empty, exception, refusal and failure paths
     * each dismiss it.
     */
    public void loadSubjects(Integer studentId, String token) {

        pd.setCancelable(false);
        pd.setMessage("Loading...");
        pd.show();

        APIService apiService = ApiClientForServerUrl.getClient(getActivity()).create(APIService.class);
        Call call = apiService.getSubjects(studentId, token);
        call.enqueue(new Callback<Subjects>() {
            @Override
            public void onResponse(Call<Subjects> call, Response<Subjects> response) {
                if (response.isSuccessful()) {

                    try {

                        // A null body, or a null list whose size is then read, throws
                        // NullPointerException, which the catch below turns into a toast.
                        classroomSubjectsList = response.body().getSubjects();
                        // An empty list only shows "No Subjects!", and the grid keeps whatever
                        // adapter it already had, which on the first load is none.
                        if (classroomSubjectsList.size() != 0) {

                            classroomAdapter = new ClassroomGridAdapter(getContext(), classroomSubjectsList, new ClassroomGridAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, Subjects.Subject sub) {
                                    Intent intent = new Intent(getActivity(), ClassroomListActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The subject id and name travel under "subject_id" and
                                    // "subject_name" for ClassroomListActivity.
                                    bundle.putInt("subject_id", sub.getId());
                                    bundle.putString("subject_name", sub.getSubject());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });

                            // Two columns, set together with the adapter and only when there is
                            // something to show.
                            layoutManager = new GridLayoutManager(getActivity(), 2);
                            recyclerView_classroom.setLayoutManager(layoutManager);
                            recyclerView_classroom.setAdapter(classroomAdapter);

                            pd.dismiss();

                        } else {

                            Toast.makeText(getActivity(), "No Subjects!", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }

                    } catch (NullPointerException n) {

                        System.err.println("Null pointer exception");
                        Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        pd.dismiss();

                    } catch (IllegalArgumentException i) {

                        // Unlike the other error paths this one shows no toast; it only logs and
                        // closes the dialog.
                        System.err.println("Illegal Argument exception");
                        pd.dismiss();

                    }

                } else {
                    // A non-success status keeps any grid that is already shown.
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Subjects> call, Throwable t) {

                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                pd.dismiss();

            }
        });

    }

}
