/*
 * Holds a date string and a list of per-hour attendance entries read from JSON by Gson, each entry
 * giving a date, an hour label, an hour number and a presence flag. The outer object owns the
 * list, and the getters hand back the stored objects themselves, so a caller that changes the list
 * changes this object.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceByMonth {

    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The key spelling "attendancebyMonths" must match the payload exactly; a missing or
     * mismatched key leaves the list at its starting null rather than empty.
     */
    @SerializedName("attendancebyMonths")
    @Expose
    private List<AttendancebyMonth> attendancebyMonths = null;

    public AttendanceByMonth() {
    }

    public AttendanceByMonth(String date, List<AttendancebyMonth> attendancebyMonths) {
        this.date = date;
        this.attendancebyMonths = attendancebyMonths;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<AttendancebyMonth> getAttendancebyMonths() {
        return attendancebyMonths;
    }

    public void setAttendancebyMonths(List<AttendancebyMonth> attendancebyMonths) {
        this.attendancebyMonths = attendancebyMonths;
    }



    /**
     * Non-static inner class, so Java code building one directly needs an enclosing instance, as
     * in month.new AttendancebyMonth(...). Its name differs from the outer class only in the case
     * of one letter.
     */
    public class AttendancebyMonth {

        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("hour")
        @Expose
        private String hour;
        @SerializedName("hourNo")
        @Expose
        private Integer hourNo;
        /**
         * Null, not false, when the key is missing.
         */
        @SerializedName("isPresent")
        @Expose
        private Boolean isPresent;

        public AttendancebyMonth() {
        }

        public AttendancebyMonth(String date, String hour, Integer hourNo, Boolean isPresent) {
            this.date = date;
            this.hour = hour;
            this.hourNo = hourNo;
            this.isPresent = isPresent;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public Integer getHourNo() {
            return hourNo;
        }

        public void setHourNo(Integer hourNo) {
            this.hourNo = hourNo;
        }

        public Boolean getIsPresent() {
            return isPresent;
        }

        public void setIsPresent(Boolean isPresent) {
            this.isPresent = isPresent;
        }

    }
}
