/*
 * Holds one payment record's time, amount and transaction number as strings, fixed at construction
 * because there are no setters.
 */
package com.lorvalor.katiba.v1.payment_history;

/**
 * One entry of the payment history that the server returns.
 */
public class PaymentHistoryModel {
    private String time;
    private String amount;
    private String transactionNo;

    public PaymentHistoryModel(String time, String amount, String transactionNo) {
        this.time = time;
        this.amount = amount;
        this.transactionNo = transactionNo;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransactionNo() {
        return transactionNo;
    }
}
