/*
 * Checks payment rules one at a time, apart from a full flow: phone number formatting, the order
 * of form validation errors, which SMS counts as payment, the days-remaining arithmetic in SP, and
 * the text that the main methods of PaymentActivity and SP print. The server, PHONE and idle come
 * from the test base classes. Stored preferences are written directly so the date arithmetic can
 * be checked with chosen offsets.
 */
package com.lorvalor.katiba.v1;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.sms_receiver.SMSListener;
import com.lorvalor.katiba.v1.utils.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PaymentRulesTest extends PaymentTestBase {

    @Test
    public void phoneNumbersAreFormattedForTheServer() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The three accepted forms all come out as the same 12-digit number: a leading 0 is
        // replaced, nine bare digits are prefixed, and an already prefixed number is kept.
        assertEquals("254712345678", payment.formatPhoneNumber("0712345678"));
        assertEquals("254712345678", payment.formatPhoneNumber("712345678"));
        assertEquals("254712345678", payment.formatPhoneNumber("254712345678"));
    }

    @Test
    public void namesAndPhoneAreCheckedBeforeRegistering() throws Exception {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        EditText names = payment.findViewById(R.id.registration_names_et);
        EditText phone = payment.findViewById(R.id.registration_nambari_ya_simu);

        // Names are checked before the phone, so the phone error only appears once a name is
        // filled in.
        payment.validateInput(null);
        assertEquals("Lazima ujaze majina yako", names.getError().toString());
        names.setText("Amina Wanjiru");
        payment.validateInput(null);
        assertEquals("Lazima ujaze nambari ya simu", phone.getError().toString());

        names.setError(null);
        phone.setText("0712345678");
        names.setText("Amina");
        payment.validateInput(null);
        assertEquals("Tafadhali jaza majina mawili", names.getError().toString());
        names.setError(null);
        // Two spaces between the names get the same error as a single name.
        names.setText("Amina  Wanjiru");
        payment.validateInput(null);
        assertEquals("Tafadhali jaza majina mawili", names.getError().toString());
        // Gives any stray registration request time to reach the server; a null user there shows
        // none was sent.
        Thread.sleep(200);
        assertNull(server.user(PHONE));
    }

    @Test
    public void onlyAnMpesaCodeAndASpaceFromMpesaCountAsPayment() {
        assertTrue(SMSListener.validateMPESASMS("QK12ABC3DE Imethibitishwa."));
        // The code must be uppercase and followed directly by a space; lowercase, or a period in
        // place of the space, is refused.
        assertFalse(SMSListener.validateMPESASMS("qk12abc3de Imethibitishwa."));
        assertFalse(SMSListener.validateMPESASMS("QK12ABC3DE.Imethibitishwa"));

        Context context = RuntimeEnvironment.getApplication();
        for (Intent sms : new Intent[]{
                PaymentTest.sms("MPESA", "Umepokea Ksh150.00"),
                PaymentTest.sms("MPESA", "QK12"),
                PaymentTest.sms("SAFARICOM", "QK12ABC3DE Imethibitishwa.")}) {
            // Authorization is set again before each message, so each one fails on its sender or
            // body and not on authorization.
            SP.setSMSListenerAuthorization(context, true);
            context.sendBroadcast(sms);
            idle();
            assertFalse(SP.getUserPaymentStatus(context));
        }
        // Even a well-formed message from the expected sender is ignored while the listener is not
        // authorized.
        SP.setSMSListenerAuthorization(context, false);
        context.sendBroadcast(PaymentTest.sms("MPESA", "QK12ABC3DE Imethibitishwa."));
        idle();
        assertFalse(SP.getUserPaymentStatus(context));
    }

    /** Stores a day count as SP does, with its reference time moved by the given offset. */
    private static void daysRemaining(Context context, long days, long referenceOffset) {
        // commit() writes synchronously, so the SP read right after sees these values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("key_days_remaining_reference", days)
                .putLong("key_days_remaining_reference_date", System.currentTimeMillis() + referenceOffset)
                .commit();
    }

    @Test
    public void daysRemainingCountWholeDaysSinceTheReference() {
        Context context = RuntimeEnvironment.getApplication();
        // 47 hours is one whole day (47 / 24 floors to 1), so 30 - 1 = 29; the repeated read shows
        // reading does not subtract again.
        daysRemaining(context, 30, -TimeUnit.HOURS.toMillis(47));
        assertEquals("29", SP.getDaysRemaining(context));
        assertEquals("29", SP.getDaysRemaining(context));
        // A reference in the future, after the clock moved back, counts as elapsed too.
        daysRemaining(context, 29, TimeUnit.HOURS.toMillis(49));
        // The gap is 49 hours ahead, which floors to 2 whole days, so 29 - 2 = 27.
        assertEquals("27", SP.getDaysRemaining(context));
    }

    @Test
    public void dateChecksPrintTodayTheDeadlineAndTheArithmetic() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every line printed by the main methods land in the buffer before it is
        // read.
        System.setOut(new PrintStream(printed, true));
        try {
            PaymentActivity.main(new String[0]);
            SP.main(new String[0]);
        } finally {
            // Restored in finally so a failing main method cannot leave System.out captured for
            // later tests.
            System.setOut(console);
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        String output = printed.toString();
        assertTrue(output, output.contains("Current Time = " + format.format(now)));
        assertTrue(output, output.contains("Deadline Date = " + format.format(now + TimeUnit.DAYS.toMillis(30))));
        // The expected count is 5 minus the whole days since the fixed instant in the literal, the
        // same arithmetic SP.main is expected to print.
        long days = TimeUnit.MILLISECONDS.toDays(now - 1532286283000L);
        assertTrue(output, output.contains("New Days Remaining = " + (5 - days)));
    }
}
