package com.lantatix.scholaclassroom.retrofit_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON body of quiz answers: one chosen option id per question, in question order.
 */
public class QuizData {

    @SerializedName("StudentId")
    @Expose
    private Integer studentId;
    @SerializedName("TopicId")
    @Expose
    private Integer topicId;
    @SerializedName("SelectedOptions")
    @Expose
    private List<Integer> selectedOptions = null;

    /**
     * No args constructor for use in serialization
     */
    public QuizData() {
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public List<Integer> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(List<Integer> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }
}
