/*
 * Holds one attendance entry read from JSON through Gson: a date string, an hour number and hour
 * name, a presence flag and a subject name. Gson fills the private fields by their serialized
 * keys, and the getters and setters only store and return values without parsing or checks.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceByDate {

    /**
     * The date stays the raw JSON string; nothing here parses or validates it.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("hourNo")
    @Expose
    private Integer hourNo;
    @SerializedName("hourName")
    @Expose
    private String hourName;
    /**
     * Boxed Boolean, so it is null when the key is absent from the payload, not false.
     */
    @SerializedName("isPresent")
    @Expose
    private Boolean isPresent;
    @SerializedName("subjectName")
    @Expose
    private String subjectName;

    /**
     * With this no-argument constructor every field starts as null until Gson or a setter fills
     * it.
     */
    public AttendanceByDate() {
    }


    public AttendanceByDate(String date, Integer hourNo, String hourName, Boolean isPresent, String subjectName) {
        this.date = date;
        this.hourNo = hourNo;
        this.hourName = hourName;
        this.isPresent = isPresent;
        this.subjectName = subjectName;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getHourNo() {
        return hourNo;
    }

    public void setHourNo(Integer hourNo) {
        this.hourNo = hourNo;
    }

    public String getHourName() {
        return hourName;
    }

    public void setHourName(String hourName) {
        this.hourName = hourName;
    }

    public Boolean getIsPresent() {
        return isPresent;
    }

    public void setIsPresent(Boolean isPresent) {
        this.isPresent = isPresent;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }


}
