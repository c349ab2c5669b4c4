/*
 * Holds a fee summary read from JSON by Gson: a list of past payments, a list of installments,
 * details of the last payment and the next installment, a currency string and two flags. Two inner
 * classes give the shape of each list element, and the outer object owns both lists. No value is
 * computed here; dates stay strings and amounts stay Double, so totals, formatting and date logic
 * belong to callers. Fields start as null and stay so for any key the JSON omits.
 */
package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Fee {
    /**
     * Starts as null, so a response without "paymentHistory" yields null, not an empty list;
     * callers must check before iterating.
     */
    @SerializedName("paymentHistory")
    @Expose
    private List<PaymentHistory> paymentHistory = null;
    @SerializedName("installments")
    @Expose
    private List<Installment> installments = null;
    @SerializedName("lastPaidDate")
    @Expose
    private String lastPaidDate;
    /**
     * Amounts are Double values exactly as sent; this class does no rounding.
     */
    @SerializedName("lastPaidAmount")
    @Expose
    private Double lastPaidAmount;
    @SerializedName("lastPaidInvoiceNo")
    @Expose
    private String lastPaidInvoiceNo;
    /**
     * The next installment's label, date and amount are three independent fields with no check
     * that they agree.
     */
    @SerializedName("nextInstallment")
    @Expose
    private String nextInstallment;
    @SerializedName("nextInstallmentDate")
    @Expose
    private String nextInstallmentDate;
    @SerializedName("nextInstallmentAmount")
    @Expose
    private Double nextInstallmentAmount;

    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * pgEnabled and taxEnabled are boxed, so after Gson parsing either can be null when its key is
     * missing, and unboxing such a value throws NullPointerException.
     */
    @SerializedName("pgEnabled")
    @Expose
    private Boolean pgEnabled;

    @SerializedName("taxEnabled")
    @Expose
    private Boolean taxEnabled;


    public Fee() {
    }

    /**
     * The flags arrive as primitive boolean and are autoboxed, so an object built here always has
     * non-null flags, unlike one filled by Gson. The two lists come after the next-installment
     * values, unlike the field order, and are stored as given.
     */
    public Fee(String lastPaidDate, Double lastPaidAmount, String lastPaidInvoiceNo,
                String nextInstallment, String nextInstallmentDate, Double nextInstallmentAmount,
                List<PaymentHistory> paymentHistory, List<Installment> installments, String currency,
               boolean pgEnabled, boolean taxEnabled) {
        this.lastPaidDate = lastPaidDate;
        this.lastPaidAmount = lastPaidAmount;
        this.lastPaidInvoiceNo = lastPaidInvoiceNo;
        this.nextInstallment = nextInstallment;
        this.nextInstallmentDate = nextInstallmentDate;
        this.nextInstallmentAmount = nextInstallmentAmount;
        this.paymentHistory = paymentHistory;
        this.installments = installments;
        this.currency = currency;
        this.pgEnabled = pgEnabled;
        this.taxEnabled = taxEnabled;
    }

    public String getLastPaidDate() {
        return lastPaidDate;
    }

    public void setLastPaidDate(String lastPaidDate) {
        this.lastPaidDate = lastPaidDate;
    }

    public Double getLastPaidAmount() {
        return lastPaidAmount;
    }

    public void setLastPaidAmount(Double lastPaidAmount) {
        this.lastPaidAmount = lastPaidAmount;
    }

    public String getLastPaidInvoiceNo() {
        return lastPaidInvoiceNo;
    }

    public void setLastPaidInvoiceNo(String lastPaidInvoiceNo) {
        this.lastPaidInvoiceNo = lastPaidInvoiceNo;
    }

    public String getNextInstallment() {
        return nextInstallment;
    }

    public void setNextInstallment(String nextInstallment) {
        this.nextInstallment = nextInstallment;
    }

    public String getNextInstallmentDate() {
        return nextInstallmentDate;
    }

    public void setNextInstallmentDate(String nextInstallmentDate) {
        this.nextInstallmentDate = nextInstallmentDate;
    }

    public Double getNextInstallmentAmount() {
        return nextInstallmentAmount;
    }

    public void setNextInstallmentAmount(Double nextInstallmentAmount) {
        this.nextInstallmentAmount = nextInstallmentAmount;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object.
     */
    public List<PaymentHistory> getPaymentHistory() {
        return paymentHistory;
    }

    public void setPaymentHistory(List<PaymentHistory> paymentHistory) {
        this.paymentHistory = paymentHistory;
    }

    public List<Installment> getInstallments() {
        return installments;
    }

    public void setInstallments(List<Installment> installments) {
        this.installments = installments;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }


    /**
     * Returns the boxed value, so a null flag passes straight to the caller.
     */
    public Boolean getPgEnabled() {
        return pgEnabled;
    }

    public void setPgEnabled(Boolean pgEnabled) {
        this.pgEnabled = pgEnabled;
    }

    public Boolean getTaxEnabled() {
        return taxEnabled;
    }

    public void setTaxEnabled(Boolean taxEnabled) {
        this.taxEnabled = taxEnabled;
    }

    /**
     * Non-static inner class: direct construction needs an enclosing Fee, as in fee.new
     * PaymentHistory(...). Each element describes one past payment by date, invoice number,
     * amount, payment mode and numeric id.
     */
    public class PaymentHistory {
        @SerializedName("date")
        @Expose
        private String date;

        @SerializedName("invoiceNo")
        @Expose
        private String invoiceNo;

        @SerializedName("amount")
        @Expose
        private Double amount;

        @SerializedName("paymentMode")
        @Expose
        private String paymentMode;

        /**
         * paymentId is the only numeric identifier in an element; the invoice number is kept as a
         * string.
         */
        @SerializedName("paymentId")
        @Expose
        private Integer paymentId;

        public PaymentHistory() {
        }

        public PaymentHistory(String date, String invoiceNo, Double amount, String paymentMode, Integer paymentId) {
            this.date = date;
            this.invoiceNo = invoiceNo;
            this.amount = amount;
            this.paymentMode = paymentMode;
            this.paymentId = paymentId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(String paymentMode) {
            this.paymentMode = paymentMode;
        }

        public Integer getPaymentId() {
            return paymentId;
        }

        public void setPaymentId(Integer paymentId) {
            this.paymentId = paymentId;
        }

    }

    /**
     * Non-static inner class like PaymentHistory; each element gives one installment's due date,
     * name, master id, amount, paid amount, status and tax. It is a different type from the
     * separate Installments class.
     */
    public class Installment {

        @SerializedName("dueDate")
        @Expose
        private String dueDate;
        @SerializedName("installmentName")
        @Expose
        private String installmentName;
        @SerializedName("installmentMasterId")
        @Expose
        private Integer installmentMasterId;
        /**
         * amount, paid and tax are independent Doubles; nothing derives a balance, so amount
         * 1000.0 with paid 400.0 stores no 600.0, and any remaining figure must be computed by the
         * caller.
         */
        @SerializedName("amount")
        @Expose
        private Double amount;
        @SerializedName("paid")
        @Expose
        private Double paid;
        /**
         * status is free text from the payload with no enumeration or check here.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("tax")
        @Expose
        private Double tax;

        public Installment() {
        }

        public Installment(String dueDate, String installmentName, Integer installmentMasterId,
                Double amount, Double paid, String status, Double tax) {
            this.dueDate = dueDate;
            this.installmentName = installmentName;
            this.installmentMasterId = installmentMasterId;
            this.amount = amount;
            this.paid = paid;
            this.status = status;
            this.tax = tax;
        }

        public String getDueDate() {
            return dueDate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public String getInstallmentName() {
            return installmentName;
        }

        public void setInstallmentName(String installmentName) {
            this.installmentName = installmentName;
        }

        public Integer getInstallmentMasterId() {
            return installmentMasterId;
        }

        public void setInstallmentMasterId(Integer installmentMasterId) {
            this.installmentMasterId = installmentMasterId;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public Double getPaid() {
            return paid;
        }

        public void setPaid(Double paid) {
            this.paid = paid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Double getTax() {
            return tax;
        }

        public void setTax(Double tax) {
            this.tax = tax;
        }

    }
}
