/*
 * Watches incoming SMS while SP marks the listener authorized. It takes the first message sent by
 * "MPESA" and checks that it starts with a 10-character code. On success it records payment, 30
 * days remaining and a deadline 30 days ahead, then opens ActiveSubscriptionActivity. The body
 * goes to any listener bound through the static methods. Authorization is cleared after each
 * handled broadcast, so every payment check needs it set again.
 */
package com.lorvalor.katiba.v1.sms_receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.ActiveSubscriptionActivity;
import com.lorvalor.katiba.v1.PaymentActivity;
import com.lorvalor.katiba.v1.payment_history.PaymentHistoryActivity;
import com.lorvalor.katiba.v1.utils.DateFormatter;
import com.lorvalor.katiba.v1.utils.SP;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class SMSListener extends BroadcastReceiver {
    //interface
    private static PaymentActivity.Common.SMSListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The authorization reset at the end of the try is skipped if an exception is thrown
        // first, leaving the flag set.
        if (SP.isSMSListenerAuthorized(context) && intent != null && intent.getAction() != null
                && intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            // Retrieves a map of extended data from the intent.
            final Bundle bundle = intent.getExtras();
            try {
                // A missing bundle or "pdus" entry throws here and is caught below.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                SmsMessage[] messages = new SmsMessage[pdusObj.length];
                Log.e("SMS Count", messages.length + " ");
                for (int i = 0; i < messages.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    // Get sender address
                    String senderAddress = messages[i].getOriginatingAddress();
                    String message = messages[i].getMessageBody();
                    Toast.makeText(context, "Sender : " + senderAddress, Toast.LENGTH_SHORT).show();
                    // An exact, case-sensitive sender match. The break after the first MPESA
                    // message leaves later messages in the same broadcast unread.
                    if (senderAddress.equals("MPESA")) {
                        Log.e("MPESA Body", message);

                        boolean processMPESA = validateMPESASMS(message);
                        if (processMPESA) {
                            Log.e("Validation", "true");
                            Toast.makeText(context, "Payment Successful", Toast.LENGTH_SHORT).show();
                            //set user payment status
                            SP.setUserPaymentStatus(context, true);
                            //set days remaining to 30
                            long days_remaining = 30;
                            SP.setDaysRemaining(context, days_remaining);
                            //set deadline
                            setDeadlineDate(context, 30);
                            //open active subscription activity
                            context.startActivity(new Intent(context, ActiveSubscriptionActivity.class));
                        } else {
                            Log.e("Error", "During Validation");
                        }
                        // Receives the body whether or not validation passed.
                        if (mListener != null) {
                            mListener.onMPESASmsReceived(message);
                        }
                        break;
                    }
                }
                SP.setSMSListenerAuthorization(context, false);
            } catch (Exception e) {
                Log.e("Exception caught", e.getMessage());
            }
        }
    }

    /**
     * The deadline is the current time plus the given days in milliseconds; 30 days adds
     * 2,592,000,000 ms. It is stored as epoch milliseconds.
     */
    public void setDeadlineDate(Context context, int days) {
        //get current date in milliseconds
        long milliseconds = System.currentTimeMillis();

        //move the date forward by the given number of days
        milliseconds = Math.abs(milliseconds + TimeUnit.MILLISECONDS.convert(days, TimeUnit.DAYS));
        SP.setDeadlineDate(context, milliseconds);

        Log.e("DEADLINE DATE", "Has been set to " + DateFormatter.formatDate(milliseconds));
    }

    /*
     * Any activity that wants to listen for SMS receive event should
     * call this function once and pass itself or some other concrete
     * implementation of SMSListener
     * */

    public static void bindListener(PaymentActivity.Common.SMSListener listener) {
        mListener = listener;
    }

    public static void unbindListener() {
        mListener = null;
    }

    /**
     * Checks only the shape of the start: the first 10 characters must be uppercase letters or
     * digits and the 11th a space, so "AB12CD34EF Confirmed" passes. Text shorter than 11
     * characters makes substring throw, which onReceive catches.
     */
    public static boolean validateMPESASMS(String str) {
        boolean b = false;
        String mSMSCode, space;
        //splits the SMS that is in str to necessary data
        String MPESA_LINK_PATTERN;
        mSMSCode = str.substring(0, 10);
        space = str.substring(10, 11);

        //MPESA SMS starts with a 10 character alphanumeric mpesa code followed by a space
        MPESA_LINK_PATTERN = "[A-Z0-9]{10}+";
        Pattern mpesaCode = Pattern.compile(MPESA_LINK_PATTERN);
        if (mpesaCode.matcher(mSMSCode).matches() && space.equals(" "))
            b = true;
        else
            System.out.println("message does not match");

        return b;
    }

    public void showNotification(Context context, String title, String body) {
        Log.e("Notification", "Showing notification");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent;
        PendingIntent resultPendingIntent;
        resultIntent = new Intent(context, PaymentHistoryActivity.class);
        // The request code is the clock truncated to int, and the notification id is fixed at 0,
        // so each call replaces the previous notification.
        resultPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis() , resultIntent, 0);

        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.court_of_arms)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0 /* ID of notification */, notification);
    }
}
