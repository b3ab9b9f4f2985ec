package com.lorvalor.katiba.v1.payment_history;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvalor.katiba.R;

/**
 * Finds the four text views of a payment row once, when the holder is made, so binding only sets
 * their text. Each view gets the bold Helvetica face from the app assets. The adapter never writes
 * depositInfo, so that view keeps whatever text the layout gives it.
 */
public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder{

    public TextView dateTime, amount, transactionNo, depositInfo;

    PaymentHistoryViewHolder(View itemView, Context context){

        super( itemView);

        dateTime = itemView.findViewById(R.id.textViewDate);
        amount = itemView.findViewById(R.id.textViewAmount);
        transactionNo = itemView.findViewById( R.id.textViewReceiptNumber);
        depositInfo = itemView.findViewById(R.id.textViewInfoDeposit);

        // Typeface.createFromAsset throws a RuntimeException if the font file is missing from
        // assets, which would fail every row.
        dateTime.setTypeface( Typeface.createFromAsset( context.getAssets(), "fonts/HelveticaNeue_Bold.ttf"));
        amount.setTypeface( Typeface.createFromAsset( context.getAssets(), "fonts/HelveticaNeue_Bold.ttf"));
        transactionNo.setTypeface( Typeface.createFromAsset( context.getAssets(), "fonts/HelveticaNeue_Bold.ttf"));
        depositInfo.setTypeface( Typeface.createFromAsset( context.getAssets(), "fonts/HelveticaNeue_Bold.ttf"));

    }

}
