/*
 * Binds each PaymentHistoryModel to a single_payment_entry row. It labels the amount and
 * transaction number and converts the compact server timestamp to a short date. It keeps the list
 * given to its constructor, the same one the activity filled, and reports that list's size as its
 * item count.
 */
package com.lorvalor.katiba.v1.payment_history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvalor.katiba.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryViewHolder> {

    private List<PaymentHistoryModel> paymentEntries;
    Context context;

    PaymentHistoryAdapter(List<PaymentHistoryModel> paymentEntries, Context context){
        this.paymentEntries = paymentEntries;
        this.context = context;
    }

    @NonNull
    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from( parent.getContext())
                .inflate( R.layout.single_payment_entry, parent, false);

        // The stored context, not the parent's, is passed on so the holder can load its fonts from
        // assets.
        return new PaymentHistoryViewHolder( itemView, context);

    }

    @Override
    public void onBindViewHolder(@NonNull PaymentHistoryViewHolder holder, int position) {

        PaymentHistoryModel entry = paymentEntries.get( position);

        String dateTime = entry.getTime();
        String amount = entry.getAmount();
        String transactionNo = entry.getTransactionNo();

        amount = "Kshs: " + amount;
        transactionNo = "Transaction No: " + transactionNo;

        String formattedDate = "";

        // A time that does not match the input pattern leaves the date cell empty instead of
        // failing the bind.
        try {
            formattedDate = parseTime( dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.dateTime.setText( formattedDate);
        holder.transactionNo.setText( transactionNo);
        holder.amount.setText( amount);

    }

    /**
     * Parses a 14-digit timestamp and reformats it, for example "20190315103000" becomes
     * "15-Mar-19", with the month abbreviation following the default locale.
     */
    private String parseTime(String prevDate) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
        java.util.Date date = sdf.parse(prevDate);

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yy");
        prevDate = sdf1.format(date);

        return prevDate;
    }

    @Override
    public int getItemCount() {
        return this.paymentEntries.size();
    }

}
