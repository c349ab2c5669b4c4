/*
 * Gson model of one child record, mapping the JSON keys studentId, admissionNo, name, class, div
 * and photo onto private fields with plain getters and setters. Gson fills it through the
 * no-argument constructor, and the six-argument constructor builds one directly.
 */
package com.lantatix.scholaclassroom.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Child {

/**
 * Boxed Integer, so a missing or null studentId key leaves null here rather than 0.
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
/**
 * The JSON key class is a Java keyword, so it lands in _class; its accessors are named getClass_
 * and setClass_ because getClass() is final on Object.
 */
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
* No args constructor for use in serialization
* 
*/
public Child() {
}

public Child(Integer studentId, String admissionNo, String name, String _class, String div, String photo) {
super();
this.studentId = studentId;
this.admissionNo = admissionNo;
this.name = name;
this._class = _class;
this.div = div;
this.photo = photo;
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

}
