/*
 * Runs the payment flow end to end against the test server that PaymentTestBase provides: filling
 * and submitting the registration form, the server's answers, the payment request, an incoming SMS
 * that marks the reader paid, and the active-subscription and history screens. SMS arrive as
 * SMS_RECEIVED broadcasts whose PDUs are built here byte by byte in GSM 7-bit form. The tests read
 * SP flags and days, the server's recorded users and payment requests, and the next started
 * activity. They also check the notification's target and that a refreshed token is sent with the
 * registration.
 */
package com.lorvalor.katiba.v1;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.firebase.MyFirebaseInstanceIdService;
import com.lorvalor.katiba.v1.payment_history.PaymentHistoryActivity;
import com.lorvalor.katiba.v1.sms_receiver.SMSListener;
import com.lorvalor.katiba.v1.utils.DateFormatter;
import com.lorvalor.katiba.v1.utils.Globals;
import com.lorvalor.katiba.v1.utils.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends PaymentTestBase {

    /**
     * Clicks the button found by its visible label, the way a user would, after filling both
     * fields.
     */
    private static void register(PaymentActivity payment, String names, String phone) {
        ((EditText) payment.findViewById(R.id.registration_names_et)).setText(names);
        ((EditText) payment.findViewById(R.id.registration_nambari_ya_simu)).setText(phone);
        withText(payment.getWindow().getDecorView(), "Jisajili na ulipe").performClick();
    }

    /** An SMS_RECEIVED broadcast carrying one GSM SMS-DELIVER PDU from an alphanumeric sender. */
    static Intent sms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // Counts the address's useful semi-octets: 7 bits per character rounded up to 4-bit units,
        // so a five-character sender gives (35 + 3) / 4 = 9.
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0); // alphanumeric address in the GSM 7-bit alphabet
        // pack() yields ceil(7n / 8) bytes, so five characters fill 5 bytes, matching 9
        // semi-octets rounded up to whole octets.
        pdu.writeBytes(pack(sender));
        pdu.write(0x00); // protocol identifier
        pdu.write(0x00); // GSM 7-bit alphabet
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00}); // 2026-12-17 12:34:56
        // For the 7-bit alphabet the length counts characters, not bytes; write() keeps only the
        // low 8 bits, so bodies must stay under 256 characters.
        pdu.write(body.length());
        pdu.writeBytes(pack(body));
        // The platform's SMS_RECEIVED broadcast carries its messages as an Object array of raw
        // PDUs under "pdus".
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()});
    }

    /** Packs 7-bit characters; letters, digits, space and '.' have their ASCII codes in GSM. */
    private static byte[] pack(String text) {
        // (7n + 7) / 8 rounds 7n bits up to whole bytes: 10 characters take 70 bits, so 9 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            int character = text.charAt(i);
            // OR rather than assignment, because neighbouring characters share bytes; the cast
            // drops bits shifted past the byte, and those go to the next byte below.
            packed[bit / 8] |= (byte) (character << (bit % 8));
            // Offsets 0 and 1 keep all 7 bits in one byte; from 2 on they spill over. For i = 2,
            // bit 14 has offset 6: byte 1 takes the low 2 bits and byte 2 gets character >> 2.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (character >> (8 - bit % 8));
            }
        }
        return packed;
    }

    @Test
    public void unsubscribedReaderRegistersAndRequestsPayment() throws Exception {
        PaymentActivity payment = openPayment();
        register(payment, "Amina Wanjiru", "0712345678");
        // Authorization of the SMS listener is the effect awaited, as it follows the server's
        // answer to the registration.
        waitFor(() -> SP.isSMSListenerAuthorized(payment));

        // The field is rewritten with the formatted number.
        assertEquals(PHONE, ((TextView) payment.findViewById(R.id.registration_nambari_ya_simu)).getText().toString());
        assertEquals("Amina", server.user(PHONE).get("first_name"));
        assertTrue(SP.getUserRegistrationStatus(payment));
        assertEquals(PHONE, SP.getPhoneNumber(payment));
        assertFalse(SP.getUserPaymentStatus(payment));
        // The payment request path carries the formatted phone, the amount 150 and the first name
        // alone.
        assertEquals("/constitution/api/premiumContentPay/" + PHONE + "/150/Amina", server.paymentRequests().get(0));
    }

    @Test
    public void registrationAnsweredWithoutDaysLeftShowsAnErrorAndRequestsNoPayment() throws Exception {
        PaymentActivity payment = openPayment();
        // The answer lacks a day count, so registration must fail without authorizing the
        // listener.
        answerWith("{\"data\":{\"id\":\"1\"},\"day_left_in_subscription\":null,\"subscription_status\":\"unsubscribed\"}");
        register(payment, "Amina Wanjiru", "0712345678");
        waitFor(() -> "Imeshindikana kusajili. Jaribu tena.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SP.getUserRegistrationStatus(payment));
        assertFalse(SP.isSMSListenerAuthorized(payment));
    }

    @Test
    public void subscribedReaderGoesToTheActiveSubscription() throws Exception {
        // A payment 3 days old leaves 30 - 3 = 27 days, the figure checked below.
        server.recordPayment(PHONE, "150", "QK12ABC3DE", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
        PaymentActivity payment = openPayment();
        // The nine-digit form is formatted to PHONE, so it matches the recorded payment.
        register(payment, "Amina Wanjiru", "712345678");
        waitFor(() -> SP.getUserRegistrationStatus(payment));
        assertTrue(SP.getUserPaymentStatus(payment));
        assertEquals("27", SP.getDaysRemaining(payment));
        assertTrue(payment.isFinishing());
        follow(payment, ActiveSubscriptionActivity.class);
        // A reader who is already paid gets no new payment request.
        assertTrue(server.paymentRequests().isEmpty());
    }

    @Test
    public void paidReaderWithDaysLeftSkipsRegistrationAndExpiredPaymentIsReset() {
        Context context = RuntimeEnvironment.getApplication();
        SP.setUserPaymentStatus(context, true);
        SP.setDaysRemaining(context, 10);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // Paid with days left, the activity finishes during setup and opens the subscription
        // screen without showing the form.
        assertTrue(payment.isFinishing());
        follow(payment, ActiveSubscriptionActivity.class);

        SP.setDaysRemaining(context, 0);
        payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertFalse(payment.isFinishing());
        // With 0 days left, the form stays open and the paid flag is cleared.
        assertFalse(SP.getUserPaymentStatus(context));
    }

    @Test
    public void mpesaSmsMarksTheReaderPaidForThirtyDays() {
        MainActivity main = startApp();
        SP.setSMSListenerAuthorization(main, true);
        // The body starts with an uppercase code followed by a space, so it passes
        // validateMPESASMS.
        main.sendBroadcast(sms("MPESA", "QK12ABC3DE Imethibitishwa. Ksh150.00 imetumwa kwa KATIBA"));
        idle();

        assertTrue(SP.getUserPaymentStatus(main));
        assertEquals("30", SP.getDaysRemaining(main));
        long expected = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30);
        // A one-minute tolerance covers the time between the listener saving the deadline and this
        // line computing its own.
        assertTrue(Math.abs(SP.getDeadlineDate(main) - expected) < TimeUnit.MINUTES.toMillis(1));
        // The screen is started from the application context, so the next started activity is read
        // from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActiveSubscriptionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void activeSubscriptionShowsDaysAndDeadlineAndLeadsToTheHistory() {
        Context context = RuntimeEnvironment.getApplication();
        SP.setUserPaymentStatus(context, true);
        SP.setDaysRemaining(context, 30);
        long deadline = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30);
        SP.setDeadlineDate(context, deadline);
        ActiveSubscriptionActivity active = Robolectric.buildActivity(ActiveSubscriptionActivity.class).setup().get();
        assertEquals("30", ((TextView) active.findViewById(R.id.tvDaysRemaining)).getText().toString());
        assertEquals(DateFormatter.formatDate(deadline), ((TextView) active.findViewById(R.id.tvDeadlineDate)).getText().toString());

        withText(active.getWindow().getDecorView(), "Historia ya malipo").performClick();
        follow(active, PaymentHistoryActivity.class);
        // A new instance is built for the Back button, which has to finish its activity.
        active = Robolectric.buildActivity(ActiveSubscriptionActivity.class).setup().get();
        withText(active.getWindow().getDecorView(), "Nyuma").performClick();
        assertTrue(active.isFinishing());
    }

    @Test
    public void paidHistoryListsTheServersEntriesForThePhone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Calendar months count from 0, so the month argument is one less than the month the row
        // shows.
        server.recordPayment(PHONE, "150", "QK12ABC3DE", new GregorianCalendar(2026, 11, 17, 15, 30).getTimeInMillis());
        // A payment under another phone must not appear in this phone's history.
        server.recordPayment("254700000000", "150", "ZZ99ZZ99ZZ", System.currentTimeMillis());
        SP.setUserPaymentStatus(context, true);
        Globals.PHONE_NUMBER = PHONE;
        // SP.setPhoneNumber takes no number, so Globals.PHONE_NUMBER is set just before it.
        SP.setPhoneNumber(context);
        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().visible().get();
        View rows = history.findViewById(R.id.recyclerPaymentHistory);
        // The list turns visible only once the server's entries have arrived.
        waitFor(() -> rows.getVisibility() == View.VISIBLE);

        assertEquals("Historia ya Malipo ya Nambari " + PHONE, ((TextView) history.findViewById(R.id.textViewPaymentTop)).getText().toString());
        // list() measures and lays out the RecyclerView so its rows exist before their text is
        // collected.
        String entries = text(list(history, R.id.recyclerPaymentHistory));
        assertTrue(entries, entries.contains("17-Dec-26\nKshs: 150\nTransaction No: QK12ABC3DE"));
        assertFalse(entries.contains("ZZ99ZZ99ZZ"));

        shadowOf(history).clickMenuItem(R.id.action_home);
        follow(history, MainActivity.class);
    }

    @Test
    public void historyAnsweredWithAnErrorPageShowsAnErrorAndNoEntries() throws Exception {
        // An HTML page in place of JSON sends the history down its error path: a toast and the
        // empty-history text.
        answerWith("<html><body>Hitilafu ya seva</body></html>");
        SP.setUserPaymentStatus(RuntimeEnvironment.getApplication(), true);
        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Imeshindikana kupata historia ya malipo.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, history.findViewById(R.id.noHistoryTextView).getVisibility());
    }

    @Test
    public void unpaidHistoryOffersThePayment() {
        // Without the paid flag the screen shows the layout for no history and offers the payment
        // instead.
        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        assertEquals(View.GONE, history.findViewById(R.id.paymentHistoryPresentLayout).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.paymentHistoryAbsentLayout).getVisibility());
        withText(history.getWindow().getDecorView(), "Lipia sasa").performClick();
        follow(history, PaymentActivity.class);
    }

    @Test
    public void notificationOpensThePaymentHistory() {
        Context context = RuntimeEnvironment.getApplication();
        new SMSListener().showNotification(context, "Malipo yamepokelewa", "Asante kwa kulipia maelezo");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Malipo yamepokelewa", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Asante kwa kulipia maelezo", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the PendingIntent to the Intent that a tap on the notification
        // would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PaymentHistoryActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void refreshedTokenIsStoredSubscribedAndSentWithTheRegistration() throws Exception {
        // onTokenRefresh stores the current token in SP and subscribes to the "global" topic, both
        // checked below.
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, SP.getToken(RuntimeEnvironment.getApplication()));
        assertTrue(FirebaseMessaging.getInstance().isSubscribedTo("global"));

        PaymentActivity payment = openPayment();
        register(payment, "Amina Wanjiru", "0712345678");
        waitFor(() -> server.user(PHONE) != null);
        // Registration sends the stored token to the server as device_token.
        assertEquals(token, server.user(PHONE).get("device_token"));
    }
}
