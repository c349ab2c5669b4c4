/*
 * Maps a subject's video lessons as the server returns them. Gson fills the latest list with one
 * Latest per JSON entry, each carrying the topic id, title, subject name, date, video id, notes
 * and download link under the keys named in @SerializedName. Every field is a boxed or reference
 * type, so any key the server leaves out reads back as null. The outer list is null, not empty,
 * when the answer has no latest key.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a subject's video lessons. videoUrl is a bare video id; notes may be null.
 */
public class VideoList {

    /**
     * Null until Gson sets it, so code that iterates it must check for null first.
     */
    @SerializedName("latest")
    @Expose
    private List<Latest> latest = null;

    /**
     * No args constructor for use in serialization
     */
    public VideoList() {
    }

    public List<Latest> getLatest() {
        return latest;
    }

    public void setLatest(List<Latest> latest) {
        this.latest = latest;
    }

    public class Latest {

        /**
         * topicId is the only numeric field. As an Integer it is null when absent, so unboxing it
         * needs a check.
         */
        @SerializedName("topicId")
        @Expose
        private Integer topicId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subject")
        @Expose
        private String subject;
        /**
         * The date is kept as the server's text; nothing here parses or checks its format.
         */
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("videoUrl")
        @Expose
        private String videoUrl;
        @SerializedName("notes")
        @Expose
        private String notes;
        /**
         * Like notes, this may be absent, in which case it stays null and is not an empty string.
         */
        @SerializedName("downloadLink")
        @Expose
        private String downloadLink;

        /**
         * No args constructor for use in serialization
         */
        public Latest() {
        }

        public Integer getTopicId() {
            return topicId;
        }

        public void setTopicId(Integer topicId) {
            this.topicId = topicId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getDownloadLink() {
            return downloadLink;
        }

        public void setDownloadLink(String downloadLink) {
            this.downloadLink = downloadLink;
        }
    }
}
