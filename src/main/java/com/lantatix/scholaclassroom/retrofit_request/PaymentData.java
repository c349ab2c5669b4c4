/*
 * Plain holder for one gateway result, filled through its setters and turned into JSON by Gson.
 * Each field goes under the PascalCase key given by its SerializedName. No field is checked or
 * converted here, so values go out exactly as set.
 */
package com.lantatix.scholaclassroom.retrofit_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body reporting a payment gateway's result. Every field is a string as the gateway
 * returns it; Amount is in the smallest currency unit (paise), as sent to the gateway.
 */
public class PaymentData {

    @SerializedName("PgOrderId")
    @Expose
    private String pgOrderId;
    /**
     * The ids are strings here, while QuizData sends StudentId as an Integer, so in this body they
     * appear quoted.
     */
    @SerializedName("StudentId")
    @Expose
    private String studentId;
    @SerializedName("ParentId")
    @Expose
    private String parentId;
    /**
     * Kept as text so nothing is parsed or rounded on the way: 12.50 rupees travels as "1250".
     */
    @SerializedName("Amount")
    @Expose
    private String amount;
    /**
     * Any field never set stays null, and a default Gson leaves null fields out of the JSON
     * entirely.
     */
    @SerializedName("StatusCode")
    @Expose
    private String statusCode;
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("AuthZCode")
    @Expose
    private String authZCode;
    @SerializedName("CaptureStatus")
    @Expose
    private String captureStatus;
    @SerializedName("PgRefNo")
    @Expose
    private String pgRefNo;
    @SerializedName("BankRefNo")
    @Expose
    private String bankRefNo;
    @SerializedName("TransactionType")
    @Expose
    private String transactionType;
    @SerializedName("OtherDescription")
    @Expose
    private String otherDescription;
    @SerializedName("StatusDesc")
    @Expose
    private String statusDesc;

    /**
     * No args constructor for use in serialization
     */
    public PaymentData() {
    }

    /**
     * Each getter returns the stored reference and each setter replaces it. None of them
     * validates, so null and empty strings pass through.
     */
    public String getPgOrderId() {
        return pgOrderId;
    }

    public void setPgOrderId(String pgOrderId) {
        this.pgOrderId = pgOrderId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getAuthZCode() {
        return authZCode;
    }

    public void setAuthZCode(String authZCode) {
        this.authZCode = authZCode;
    }

    public String getCaptureStatus() {
        return captureStatus;
    }

    public void setCaptureStatus(String captureStatus) {
        this.captureStatus = captureStatus;
    }

    public String getPgRefNo() {
        return pgRefNo;
    }

    public void setPgRefNo(String pgRefNo) {
        this.pgRefNo = pgRefNo;
    }

    public String getBankRefNo() {
        return bankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        this.bankRefNo = bankRefNo;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getOtherDescription() {
        return otherDescription;
    }

    public void setOtherDescription(String otherDescription) {
        this.otherDescription = otherDescription;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
