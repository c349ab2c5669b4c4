/*
 * Request body for homework submission, serialized by Gson with the PascalCase keys StudentId,
 * HomeWorkId, Description and Attachments. Callers build it with the four-argument constructor or
 * the setters, and Gson can create an empty one through the no-argument constructor.
 */
package com.lantatix.scholaclassroom.retrofit_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadHomeworkData {
    @SerializedName("StudentId")
    @Expose
    private Integer studentId;
    @SerializedName("HomeWorkId")
    @Expose
    private Integer homeWorkId;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Starts as null; with Gson's default settings a null field is left out of the JSON, so no
     * Attachments key is sent until a list is set.
     */
    @SerializedName("Attachments")
    @Expose
    private List<String> attachments = null;

    /**
     * No args constructor for use in serialization
     *
     */
    public UploadHomeworkData() {
    }

    public UploadHomeworkData(Integer studentId, Integer homeWorkId, String description, List<String> attachments) {
        super();
        this.studentId = studentId;
        this.homeWorkId = homeWorkId;
        this.description = description;
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // the request; getAttachments returns that same list.
        this.attachments = attachments;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public Integer getHomeWorkId() {
        return homeWorkId;
    }

    public void setHomeWorkId(Integer homeWorkId) {
        this.homeWorkId = homeWorkId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

}
