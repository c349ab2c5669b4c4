/*
 * Holds one installment's due date and fine date as strings, together with a list of fee-master
 * lines that each pair a name with an amount, all read from JSON by Gson. The object computes no
 * total; summing the line amounts is left to callers.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Installments {
    @SerializedName("dueDate")
    @Expose
    private String dueDate;
    @SerializedName("fineDate")
    @Expose
    private String fineDate;
    /**
     * Starts as null, so a payload without "feeMasters" leaves no list rather than an empty one.
     */
    @SerializedName("feeMasters")
    @Expose
    private List<FeeMaster> feeMasters = null;


    public Installments() {
    }

    public Installments(String dueDate, String fineDate, List<FeeMaster> feeMasters) {
        this.dueDate = dueDate;
        this.fineDate = fineDate;
        this.feeMasters = feeMasters;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getFineDate() {
        return fineDate;
    }

    public void setFineDate(String fineDate) {
        this.fineDate = fineDate;
    }

    public List<FeeMaster> getFeeMasters() {
        return feeMasters;
    }

    public void setFeeMasters(List<FeeMaster> feeMasters) {
        this.feeMasters = feeMasters;
    }

    /**
     * Non-static inner class: direct construction needs an enclosing Installments instance, as in
     * inst.new FeeMaster(name, 250.0).
     */
    public class FeeMaster {

        @SerializedName("feeMaster")
        @Expose
        private String feeMaster;
        /**
         * Boxed Double, null when the key is missing, so a sum over the lines must check such
         * entries.
         */
        @SerializedName("amount")
        @Expose
        private Double amount;

        public FeeMaster() {
        }

        public FeeMaster(String feeMaster, Double amount) {
            this.feeMaster = feeMaster;
            this.amount = amount;
        }

        public String getFeeMaster() {
            return feeMaster;
        }

        public void setFeeMaster(String feeMaster) {
            this.feeMaster = feeMaster;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

    }
}
