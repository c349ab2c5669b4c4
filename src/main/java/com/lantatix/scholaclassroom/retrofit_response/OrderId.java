/*
 * Holds the server's answer when a payment order is created. Gson fills the six private fields
 * from the JSON keys named in their @SerializedName annotations, and the getters return them
 * unchanged. Each field is a boxed or reference type, so a key missing from the answer leaves its
 * field null rather than zero or empty. Callers that unbox pgOrderId or build text from the
 * strings must allow for that.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a new payment order: its id and the payment gateway settings for it.
 */
public class OrderId {

    /**
     * Integer rather than int, so an absent pgOrderId stays null, and unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("pgOrderId")
    @Expose
    private Integer pgOrderId;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("mid")
    @Expose
    private String mid;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("transactionType")
    @Expose
    private String transactionType;
    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * No args constructor for use in serialization
     */
    public OrderId() {
    }

    public Integer getPgOrderId() {
        return pgOrderId;
    }

    public void setPgOrderId(Integer pgOrderId) {
        this.pgOrderId = pgOrderId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
