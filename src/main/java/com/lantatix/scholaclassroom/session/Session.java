/*
 * Wraps one SharedPreferences file named by PREFER_NAME to keep login state, identifiers, tokens,
 * credentials and child details across app launches. The constructor opens the file and creates a
 * single Editor that every setter reuses; each setter puts one key and writes it out, while each
 * getter reads straight from the file with a fixed default for a key never stored: false for the
 * login flag, 0 for integer keys and an empty string for string keys. clearData wipes every key in
 * the file.
 */
package com.lantatix.scholaclassroom.session;

import android.content.Context;
import android.content.SharedPreferences;

public class Session
{

    /**
     * Every instance opens this same file name, so two Session objects see the same stored values;
     * the key strings below must stay unchanged or values saved earlier will no longer be found.
     */
    public static final String PREFER_NAME = "classRoom";
    public static final String IS_LOGIN = "isLogin";
    public static final String CUSTOMER_ID = "customerId";
    public static final String DEVICE_ID = "deviceId";
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String SERVER_URL = "serverUrl";
    public static final String INSTITUTE_ID = "instituteId";
    public static final String LOGIN_TOKEN = "loginToken";
    public static final String PARENT_ID = "parentId";
    public static final String STUDENT_ID = "studentId";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String SCHOOL_NAME = "schoolName";
    public static final String CHILD_COUNT = "childCount";
    public static final String CHILD_IMG = "childImg";
    public static final String CHILD_NAME = "childName";
    public static final String CHILD_AD_NO = "childAdNo";
    public static final String CHILD_CLASS = "childClass";
    public static final String CHILD_DIV = "childDiv";
    public int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;

    /**
     * The Editor created here is the one every setter writes through, so puts from all setters on
     * this instance collect in the same Editor until its next commit or apply.
     */
    public Session(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Removes every key by applying an edit with clear(); afterwards each getter returns its
     * default, so getLoggedIn() is false and the ids read as 0. The second apply() submits an edit
     * with no changes.
     */
    public void clearData(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        pref.edit().clear().apply();
        pref.edit().apply();
    }

    /**
     * commit() writes synchronously and returns a success flag that is ignored here; apply() then
     * queues an asynchronous write of the same in-memory state. Most setters below repeat this
     * pair.
     */
    public void setLoggedIn(boolean isLoggedIn) {
        editor.putBoolean(IS_LOGIN, isLoggedIn);
        editor.commit();
        editor.apply();
    }
    public boolean getLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * customerID must not be null: putInt takes an int, so a null Integer is unboxed and throws
     * NullPointerException. setDeviceId, setStudentID and setChildCount follow the same rule.
     */
    public void setCustomerID(Integer customerID) {
        editor.putInt(CUSTOMER_ID, customerID);
        editor.apply();
    }

    /**
     * Returns 0 when nothing was stored, so a stored 0 cannot be told apart from an unset id; the
     * other integer getters share this.
     */
    public Integer getCustomerId() {
        return pref.getInt(CUSTOMER_ID, 0);
    }

    public void setDeviceId(Integer deviceId) {
        editor.putInt(DEVICE_ID, deviceId);
        editor.commit();
        editor.apply();
    }

    public Integer getDeviceId() {
        return pref.getInt(DEVICE_ID, 0);
    }

    public void setServerUrl(String serverUrl) {
        editor.putString(SERVER_URL, serverUrl);
        editor.apply();
    }

    /**
     * An unset URL comes back as an empty string, never null, so check it with isEmpty().
     */
    public String getServerUrl() {
        return pref.getString(SERVER_URL, "");
    }

    public void setInstituteId(String instituteId) {
        editor.putString(INSTITUTE_ID, instituteId);
        editor.apply();
    }

    public String getInstituteId() {
        return pref.getString(INSTITUTE_ID, "");
    }

    public void setLoginToken(String loginToken) {
        editor.putString(LOGIN_TOKEN, loginToken);
        editor.commit();
        editor.apply();
    }

    public String getLoginToken() {
        return pref.getString(LOGIN_TOKEN, "");
    }

    public void setParentId(String parentId) {
        editor.putString(PARENT_ID, parentId);
        editor.commit();
        editor.apply();
    }

    public String getParentId() {
        return pref.getString(PARENT_ID, "");
    }
    public void setStudentID(Integer studentId) {
        editor.putInt(STUDENT_ID, studentId);
        editor.commit();
        editor.apply();
    }

    public Integer getStudentId() {
        return pref.getInt(STUDENT_ID, 0);
    }

    public void setChildImg(String childImg) {
        editor.putString(CHILD_IMG, childImg);
        editor.commit();
        editor.apply();
    }

    public String getChildImg() {
        return pref.getString(CHILD_IMG, "");
    }
    public void setUsername(String username) {
        editor.putString(USERNAME, username);
        editor.commit();
        editor.apply();
    }

    public String getUsername() {
        return pref.getString(USERNAME, "");
    }
    public void setPassword(String password) {
        editor.putString(PASSWORD, password);
        editor.commit();
        editor.apply();
    }

    public String getPassword() {
        return pref.getString(PASSWORD, "");
    }

    public void setDeviceToken(String deviceToken) {
        editor.putString(DEVICE_TOKEN, deviceToken);
        editor.commit();
        editor.apply();
    }

    public String getSchoolName() {
        return pref.getString(SCHOOL_NAME, "");
    }
    public void setSchoolName(String schoolName) {
        editor.putString(SCHOOL_NAME, schoolName);
        editor.commit();
        editor.apply();
    }

    public String getDeviceToken() {
        return pref.getString(DEVICE_TOKEN, "");
    }

    public void setChildCount(Integer childCount) {
        editor.putInt(CHILD_COUNT, childCount);
        editor.commit();
        editor.apply();
    }

    public Integer getChildCount() {
        return pref.getInt(CHILD_COUNT, 0);
    }
}
