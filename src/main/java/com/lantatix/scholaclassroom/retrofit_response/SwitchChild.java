/*
 * Holds one entry of a child list decoded by Gson from JSON, pairing the numeric student id with
 * admission number, name, class, division, photo and an unread flag; because Gson builds it
 * through the no-argument constructor and sets only keys present, any missing field stays null.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SwitchChild {

    /**
     * Integer, not int, so a missing id reads as null; passing it on where it gets unboxed, such
     * as Session.setStudentID, then throws NullPointerException.
     */
    @SerializedName("studentId")
    @Expose
    private Integer studentId;
    @SerializedName("admissionNo")
    @Expose
    private String admissionNo;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("div")
    @Expose
    private String div;
    @SerializedName("photo")
    @Expose
    private String photo;
    /**
     * Boolean can be true, false or null when the key is absent, so test it with
     * Boolean.TRUE.equals(...) rather than unboxing it.
     */
    @SerializedName("unRead")
    @Expose
    private Boolean unRead;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SwitchChild() {
    }

    public SwitchChild(Integer studentId, String admissionNo, String name, String _class, String div, String photo, Boolean unRead) {
        this.studentId = studentId;
        this.admissionNo = admissionNo;
        this.name = name;
        this._class = _class;
        this.div = div;
        this.photo = photo;
        this.unRead = unRead;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named getClass_ because Object.getClass() is final; the backing field maps the JSON key
     * "class".
     */
    public String getClass_() {
        return _class;
    }

    public void setClass_(String _class) {
        this._class = _class;
    }

    public String getDiv() {
        return div;
    }

    public void setDiv(String div) {
        this.div = div;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Boolean getUnRead() {
        return unRead;
    }

    public void setUnRead(Boolean unRead) {
        this.unRead = unRead;
    }
}
