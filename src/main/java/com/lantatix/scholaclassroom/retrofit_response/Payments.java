package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one invoice: its items and total. The JSON keys keep the spellings
 * "totatAmount" and "payemntDetailItems" of the getters.
 */
public class Payments {

    @SerializedName("totatAmount")
    @Expose
    private Double totatAmount;
    @SerializedName("payemntDetailItems")
    @Expose
    private List<PayemntDetailItem> payemntDetailItems = null;

    /**
     * No args constructor for use in serialization
     */
    public Payments() {
    }

    public Double getTotatAmount() {
        return totatAmount;
    }

    public void setTotatAmount(Double totatAmount) {
        this.totatAmount = totatAmount;
    }

    public List<PayemntDetailItem> getPayemntDetailItems() {
        return payemntDetailItems;
    }

    public void setPayemntDetailItems(List<PayemntDetailItem> payemntDetailItems) {
        this.payemntDetailItems = payemntDetailItems;
    }

    public class PayemntDetailItem {

        @SerializedName("feeMaster")
        @Expose
        private String feeMaster;
        @SerializedName("amount")
        @Expose
        private Double amount;

        /**
         * No args constructor for use in serialization
         */
        public PayemntDetailItem() {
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
