/*
 * Shows how many days remain on the user's subscription and its deadline, using values stored
 * through SP, and offers navigation back or to the payment history. onCreate inflates the layout
 * and then fills the two text views. When SP reports no payment, the views keep their layout text.
 */
package com.lorvalor.katiba.v1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.payment_history.PaymentHistoryActivity;
import com.lorvalor.katiba.v1.utils.DateFormatter;
import com.lorvalor.katiba.v1.utils.SP;

public class ActiveSubscriptionActivity extends AppCompatActivity {

    TextView daysRemaining,deadlineDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_subscription);

        initializeTextViews();

    }

    public void initializeTextViews(){
        daysRemaining=findViewById(R.id.tvDaysRemaining);
        deadlineDate=findViewById(R.id.tvDeadlineDate);

        if (SP.getUserPaymentStatus(ActiveSubscriptionActivity.this)){
            String days = SP.getDaysRemaining(ActiveSubscriptionActivity.this);
            daysRemaining.setText(days);
            // DateFormatter turns the stored deadline into display text; the deadline is read from
            // SP again for the log entry.
            deadlineDate.setText(DateFormatter.formatDate(SP.getDeadlineDate(ActiveSubscriptionActivity.this)));
            Log.e("Deadline Date",""+SP.getDeadlineDate(ActiveSubscriptionActivity.this));
        }

    }

    public void ActiveSubscriptionGoBack(View view){

        onBackPressed();
    }
    /**
     * Finishing after the history screen starts removes this screen from the back stack, so Back
     * from the history screen does not return here.
     */
    public void goToPaymentHistory(View view){
        startActivity(new Intent(ActiveSubscriptionActivity.this, PaymentHistoryActivity.class));
        finish();

    }

}
