/*
 * Holds one student's profile as decoded from a JSON response by Gson: each field is bound to a
 * JSON key through @SerializedName, and Gson fills the fields through the no-argument constructor,
 * leaving any key absent from the payload as null. The class has no behaviour beyond plain getters
 * and setters, so values arrive exactly as the server sends them, with no parsing, trimming or
 * validation. Numeric and medical entries are boxed types or Object, so a caller must handle null
 * and, for the Object fields, check the runtime type before using the value.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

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
    @SerializedName("classTeacher")
    @Expose
    private String classTeacher;
    /**
     * Kept as the raw string from the server; no date format is assumed or checked here, so any
     * parsing is left to the caller.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("bloodGroup")
    @Expose
    private String bloodGroup;
    @SerializedName("religion")
    @Expose
    private String religion;
    @SerializedName("birthPlace")
    @Expose
    private String birthPlace;
    @SerializedName("uidLabel")
    @Expose
    private String uidLabel;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("passportNo")
    @Expose
    private String passportNo;
    @SerializedName("presentAddress")
    @Expose
    private String presentAddress;
    /**
     * Keys are matched letter for letter, so the annotation must carry the spelling
     * "permenentAddress" exactly as the payload does; changing it on one side only leaves this
     * field null after every decode.
     */
    @SerializedName("permenentAddress")
    @Expose
    private String permenentAddress;
    @SerializedName("fatherName")
    @Expose
    private String fatherName;
    @SerializedName("motherName")
    @Expose
    private String motherName;
    @SerializedName("guardianName")
    @Expose
    private String guardianName;
    /**
     * Phone numbers are held as String, so a leading zero or '+' in the payload survives where a
     * numeric type would lose it; there are two slots each for father and mother and one each for
     * guardian and student, and any of them may be null.
     */
    @SerializedName("fatherMobile1")
    @Expose
    private String fatherMobile1;
    @SerializedName("fatherMobile2")
    @Expose
    private String fatherMobile2;
    @SerializedName("motherMobile1")
    @Expose
    private String motherMobile1;
    @SerializedName("motherMobile2")
    @Expose
    private String motherMobile2;
    @SerializedName("guardianMobile")
    @Expose
    private String guardianMobile;
    @SerializedName("studentMobile")
    @Expose
    private String studentMobile;
    /**
     * Double rather than double, so a missing or null JSON value decodes to null instead of 0.0;
     * unboxing it into a primitive without a null check throws NullPointerException, and the same
     * holds for weight.
     */
    @SerializedName("height")
    @Expose
    private Double height;
    @SerializedName("weight")
    @Expose
    private Double weight;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON itself: a number becomes Double,
     * a string String, an object a LinkedTreeMap, an array an ArrayList, and null stays null. The
     * same holds for eyeSightR, dentalHygiene and allergies, so callers must test with instanceof
     * before casting.
     */
    @SerializedName("eyeSightL")
    @Expose
    private Object eyeSightL;
    @SerializedName("eyeSightR")
    @Expose
    private Object eyeSightR;
    @SerializedName("dentalHygiene")
    @Expose
    private Object dentalHygiene;
    @SerializedName("allergies")
    @Expose
    private Object allergies;
    @SerializedName("medicalRemarks")
    @Expose
    private String medicalRemarks;
    @SerializedName("photo")
    @Expose
    private String photo;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Profile() {
    }

    /**
     * Positional constructor taking all 31 fields in declaration order; since most parameters are
     * String, swapping two of them still compiles, so argument order has to be checked against the
     * field list at each call. Gson decodes through the no-argument constructor instead.
     */
    public Profile(String admissionNo, String name, String _class, String div, String classTeacher, String dob, String bloodGroup, String religion, String birthPlace, String uidLabel, String uid, String passportNo, String presentAddress, String permenentAddress, String fatherName, String motherName, String guardianName, String fatherMobile1, String fatherMobile2, String motherMobile1, String motherMobile2, String guardianMobile, String studentMobile, Double height, Double weight, Object eyeSightL, Object eyeSightR, Object dentalHygiene, Object allergies, String medicalRemarks, String photo) {
        this.admissionNo = admissionNo;
        this.name = name;
        this._class = _class;
        this.div = div;
        this.classTeacher = classTeacher;
        this.dob = dob;
        this.bloodGroup = bloodGroup;
        this.religion = religion;
        this.birthPlace = birthPlace;
        this.uidLabel = uidLabel;
        this.uid = uid;
        this.passportNo = passportNo;
        this.presentAddress = presentAddress;
        this.permenentAddress = permenentAddress;
        this.fatherName = fatherName;
        this.motherName = motherName;
        this.guardianName = guardianName;
        this.fatherMobile1 = fatherMobile1;
        this.fatherMobile2 = fatherMobile2;
        this.motherMobile1 = motherMobile1;
        this.motherMobile2 = motherMobile2;
        this.guardianMobile = guardianMobile;
        this.studentMobile = studentMobile;
        this.height = height;
        this.weight = weight;
        this.eyeSightL = eyeSightL;
        this.eyeSightR = eyeSightR;
        this.dentalHygiene = dentalHygiene;
        this.allergies = allergies;
        this.medicalRemarks = medicalRemarks;
        this.photo = photo;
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
     * Named getClass_ because Object.getClass() is final and returns Class<?>, so a getter called
     * getClass returning String cannot be declared.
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

    public String getClassTeacher() {
        return classTeacher;
    }

    public void setClassTeacher(String classTeacher) {
        this.classTeacher = classTeacher;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getUidLabel() {
        return uidLabel;
    }

    public void setUidLabel(String uidLabel) {
        this.uidLabel = uidLabel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public String getPresentAddress() {
        return presentAddress;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }

    public String getPermenentAddress() {
        return permenentAddress;
    }

    public void setPermenentAddress(String permenentAddress) {
        this.permenentAddress = permenentAddress;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getFatherMobile1() {
        return fatherMobile1;
    }

    public void setFatherMobile1(String fatherMobile1) {
        this.fatherMobile1 = fatherMobile1;
    }

    public String getFatherMobile2() {
        return fatherMobile2;
    }

    public void setFatherMobile2(String fatherMobile2) {
        this.fatherMobile2 = fatherMobile2;
    }

    public String getMotherMobile1() {
        return motherMobile1;
    }

    public void setMotherMobile1(String motherMobile1) {
        this.motherMobile1 = motherMobile1;
    }

    public String getMotherMobile2() {
        return motherMobile2;
    }

    public void setMotherMobile2(String motherMobile2) {
        this.motherMobile2 = motherMobile2;
    }

    public String getGuardianMobile() {
        return guardianMobile;
    }

    public void setGuardianMobile(String guardianMobile) {
        this.guardianMobile = guardianMobile;
    }

    public String getStudentMobile() {
        return studentMobile;
    }

    public void setStudentMobile(String studentMobile) {
        this.studentMobile = studentMobile;
    }

    /**
     * Returns null when the payload had no height value, as described on the field.
     */
    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    /**
     * Returns the decoded value unchanged, with whatever runtime type Gson chose; the other Object
     * getters below behave the same way.
     */
    public Object getEyeSightL() {
        return eyeSightL;
    }

    public void setEyeSightL(Object eyeSightL) {
        this.eyeSightL = eyeSightL;
    }

    public Object getEyeSightR() {
        return eyeSightR;
    }

    public void setEyeSightR(Object eyeSightR) {
        this.eyeSightR = eyeSightR;
    }

    public Object getDentalHygiene() {
        return dentalHygiene;
    }

    public void setDentalHygiene(Object dentalHygiene) {
        this.dentalHygiene = dentalHygiene;
    }

    public Object getAllergies() {
        return allergies;
    }

    public void setAllergies(Object allergies) {
        this.allergies = allergies;
    }

    public String getMedicalRemarks() {
        return medicalRemarks;
    }

    public void setMedicalRemarks(String medicalRemarks) {
        this.medicalRemarks = medicalRemarks;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Like every setter here, stores the given reference with no checks, so null or empty strings
     * are accepted and read back unchanged by the matching getter.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
