/*
 * Maps the server's subject list for a student. Gson builds one Subject per JSON entry, each with
 * its id, display name, image file name and new flag. The outer list starts null and stays null
 * when the answer has no subjects key, so callers must tell that case apart from an empty list.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a student's subjects. image is a file name in the app's assets img folder.
 */
public class Subjects {

    @SerializedName("subjects")
    @Expose
    private List<Subject> subjects = null;

    /**
     * No args constructor for use in serialization
     */
    public Subjects() {
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    /**
     * Each entry of the subjects array becomes one Subject. Its fields are all boxed or reference
     * types, so any key left out of an entry reads back as null.
     */
    public class Subject {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("subject")
        @Expose
        private String subject;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * The JSON key is "new", a Java keyword, so the field is named _new and its accessors are
         * getNew and setNew. As a Boolean it is null, not false, when the key is absent.
         */
        @SerializedName("new")
        @Expose
        private Boolean _new;

        /**
         * No args constructor for use in serialization
         */
        public Subject() {
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Boolean getNew() {
            return _new;
        }

        public void setNew(Boolean _new) {
            this._new = _new;
        }
    }
}
