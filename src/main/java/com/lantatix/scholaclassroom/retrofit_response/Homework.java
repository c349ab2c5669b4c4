/*
 * Holds one homework item read from JSON by Gson, together with the list of student submissions
 * for it. The item carries ids for homework, class, division and subject, text for teacher,
 * subject, topic and description, dates and a file path as strings, and two status flags. Each
 * Submission element repeats the homework id, names a student and lists attachment strings.
 * Getters and setters only store and return values; nothing is parsed, checked or derived.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Homework {
    @SerializedName("homeWorkId")
    @Expose
    private Integer homeWorkId;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The JSON key "class" is a Java keyword, so the field is named _class and reached through
     * getClass_ and setClass_, which also stay clear of Object.getClass(). It is typed Object, so
     * Gson keeps whatever JSON value arrives in its generic form (a string, a Double for a number,
     * a map or a list), and callers must check the runtime type.
     */
    @SerializedName("class")
    @Expose
    private Object _class;
    /**
     * div is also typed Object and needs the same runtime type check; the numeric divisionId sits
     * in its own field.
     */
    @SerializedName("div")
    @Expose
    private Object div;
    @SerializedName("teacher")
    @Expose
    private String teacher;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("topicHeader")
    @Expose
    private String topicHeader;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("submitDate")
    @Expose
    private String submitDate;
    @SerializedName("filePath")
    @Expose
    private String filePath;
    /**
     * classId, divisionId and subjectId are numeric ids sent beside the display values; nothing
     * here keeps them consistent with _class, div or subject.
     */
    @SerializedName("classId")
    @Expose
    private Integer classId;

    @SerializedName("divisionId")
    @Expose
    private Integer divisionId;

    @SerializedName("subjectId")
    @Expose
    private Integer subjectId;

    @SerializedName("submitted")
    @Expose
    private Boolean submitted;

    /**
     * Read from the JSON key "checkedByTeacher", but filled by the constructor from its parameter
     * named verified.
     */
    @SerializedName("checkedByTeacher")
    @Expose
    private Boolean checkedByTeacher;

    /**
     * Null until set or present in the JSON, so an item without submissions can give null rather
     * than an empty list.
     */
    @SerializedName("submissions")
    @Expose
    private List<Submission> submissions = null;



    public Homework() {
    }


    /**
     * Parameters follow the field order, except that the checked flag arrives as verified; the
     * submissions list is stored as given.
     */
    public Homework(Integer homeWorkId, String date, Object _class, Object div, String teacher,
            String subject, String topicHeader, String description, String submitDate,
            String filePath, Integer classId, Integer divisionId, Integer subjectId,
            Boolean submitted, Boolean verified, List<Submission> submissions) {
        this.homeWorkId = homeWorkId;
        this.date = date;
        this._class = _class;
        this.div = div;
        this.teacher = teacher;
        this.subject = subject;
        this.topicHeader = topicHeader;
        this.description = description;
        this.submitDate = submitDate;
        this.filePath = filePath;
        this.classId = classId;
        this.divisionId = divisionId;
        this.subjectId = subjectId;
        this.submitted = submitted;
        this.checkedByTeacher = verified;
        this.submissions = submissions;

    }

    public Integer getHomeWorkId() {
        return homeWorkId;
    }

    public void setHomeWorkId(Integer homeWorkId) {
        this.homeWorkId = homeWorkId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Object getClass_() {
        return _class;
    }

    public void setClass_(Object _class) {
        this._class = _class;
    }

    public Object getDiv() {
        return div;
    }

    public void setDiv(Object div) {
        this.div = div;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTopicHeader() {
        return topicHeader;
    }

    public void setTopicHeader(String topicHeader) {
        this.topicHeader = topicHeader;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public Integer getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(Integer divisionId) {
        this.divisionId = divisionId;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public Boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(Boolean submitted) {
        this.submitted = submitted;
    }

    public Boolean getCheckedByTeacher() {
        return checkedByTeacher;
    }

    public void setCheckedByTeacher(Boolean checkedByTeacher) {
        this.checkedByTeacher = checkedByTeacher;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes submissions changes this
     * object.
     */
    public List<Submission> getSubmissions() {
        return submissions;
    }

    public void setSubmissions(List<Submission> submissions) {
        this.submissions = submissions;
    }



    /**
     * Non-static inner class, so direct construction needs an enclosing Homework, as in
     * homework.new Submission(...).
     */
    public class Submission {

        @SerializedName("homeWorkId")
        @Expose
        private Integer homeWorkId;

        @SerializedName("submissionId")
        @Expose
        private Integer submissionId;

        @SerializedName("studentId")
        @Expose
        private Integer studentId;
        @SerializedName("studentName")
        @Expose
        private String studentName;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Attachment entries are kept as plain strings, and the list starts as null.
         */
        @SerializedName("attachments")
        @Expose
        private List<String> attachments = null;

        public Submission() {
        }


        /**
         * The submission id is the fifth parameter, after description, though it is the second
         * field; since homeWorkId, studentId and the submission id are all Integer, swapped
         * arguments still compile.
         */
        public Submission(Integer homeWorkId, Integer studentId, String studentName, String description, Integer submisionId, List<String> attachments) {
            this.homeWorkId = homeWorkId;
            this.submissionId = submisionId;
            this.studentId = studentId;
            this.studentName = studentName;
            this.description = description;
            this.attachments = attachments;

        }

        public Integer getHomeWorkId() {
            return homeWorkId;
        }

        public Integer getSubmissionId() {
            return submissionId;
        }

        public void setSubmissionId(Integer submissionId) {
            this.submissionId = submissionId;

        }

        public void setHomeWorkId(Integer homeWorkId) {
            this.homeWorkId = homeWorkId;
        }

        public Integer getStudentId() {
            return studentId;
        }

        public void setStudentId(Integer studentId) {
            this.studentId = studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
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
}
