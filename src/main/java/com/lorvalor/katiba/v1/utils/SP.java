package com.lorvalor.katiba.v1.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Static accessors over the app's default SharedPreferences. Every method looks the preferences up
 * again from the given context, so callers need no setup. Setters use apply(), which updates
 * memory at once and writes to disk in the background.
 */
public class SP {

    /**
     * Every method overwrites this with the preferences of the latest context, and no later call
     * relies on what it held before.
     */
    private static SharedPreferences mySharedPreferences;

    // Shared preference keys
    private static String KEY_FIREBASE_TOKEN = "key_firebase_token";
    private static String KEY_USER_REGISTRATION_STATUS = "key_registration_status";
    private static String KEY_USER_PAYMENT_STATUS = "key_payment_status";

    private static String KEY_FIRST_NAME = "key_first_name";
    private static String KEY_LAST_NAME = "key_last_name";
    private static String KEY_EMAIL = "key_email";
    private static String KEY_PHONE_NO = "key_phone_number";
    private static String KEY_USER_ID = "key_user_id";

    /**
     * The stored count only means something together with the reference date below;
     * setDaysRemaining always writes both.
     */
    private static String KEY_DAYS_REMAINING = "key_days_remaining_reference";
    private static String KEY_DAYS_REMAINING_REFERENCE_DATE = "key_days_remaining_reference_date";

    private static String KEY_LAST_PAYMENT_DATE = "key_last_payment_date";

    private static String KEY_AUTHORIZE_SMS_LISTENER = "key_authorize_sms_listener";

    private static String KEY_FONT_SIZE = "font_size";

    private static String KEY_APP_INITIALIZED = "key_app_initialized";

    private static String KEY_DEADLINE_DATE = "key_deadline_date";

    // Get Deadline Date
    public static long getDeadlineDate(Context context){

        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -1 when no deadline has been saved.
        long deadlineDate = mySharedPreferences.getLong(KEY_DEADLINE_DATE, -1);

        return deadlineDate;

    }

    // Set Deadline Date
    public static void setDeadlineDate(Context context, long deadlineDate){

        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Get the Shared Preference Editor and put the data in it
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        preferencesEditor.putLong(KEY_DEADLINE_DATE, deadlineDate);
        // apply() reports no failure, but a later get on the same preferences already sees the new
        // value.
        preferencesEditor.apply();

    }

    // --------------------------
    public static void main(String[] args){
        // The 5 Days Remaining Reference Date
        long dateFiveDaysRemainingReferenceDms = 1532286283000L;
        // Current Time
        long nowInMs = System.currentTimeMillis();
        // The difference between now and the days remaining reference
        long timeDifference = nowInMs - dateFiveDaysRemainingReferenceDms;
        // abs() makes a reference time in the future count as elapsed days too.
        timeDifference = Math.abs(timeDifference);
        // convert() truncates, so 4 days and 23 hours gives 4.
        long elapsedTimeInDays = TimeUnit.DAYS.convert(timeDifference, TimeUnit.MILLISECONDS);

        System.out.println("Last Reference Date = " + dateFiveDaysRemainingReferenceDms);
        System.out.println("Current Time = " + nowInMs);
        System.out.println("Difference = " + elapsedTimeInDays);

        // With the reference 2 days back this prints 3; once more than 5 days have passed it goes
        // negative.
        System.out.println("New Days Remaining = " + (5 - (elapsedTimeInDays) ));

    }

    // Get Days Remaining
    public static String getDaysRemaining(Context context){

        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The Days Remaining
        long daysRemaining = mySharedPreferences.getLong(KEY_DAYS_REMAINING, -1);
        // The Days Remaining Reference Date
        long daysRemainingReferenceDate = mySharedPreferences.getLong(KEY_DAYS_REMAINING_REFERENCE_DATE, -1);
        // Current Time
        long nowInMs = System.currentTimeMillis();
        // The difference between now and the days remaining reference
        long timeDifference = nowInMs - daysRemainingReferenceDate;
        // abs() also treats a reference date later than now, for example after the device clock
        // moved back, as elapsed time, so the count never goes up.
        timeDifference = Math.abs(timeDifference);
        // Whole days only: a difference of 47 hours (169,200,000 ms) gives 1.
        long elapsedTimeInDays = TimeUnit.DAYS.convert(timeDifference, TimeUnit.MILLISECONDS);
        // The New Days Remaining
        long newDaysRemaining = daysRemaining - elapsedTimeInDays;

        Log.e("REMAINING", "Current Days Remaining = " + daysRemaining);
        Log.e("REMAINING", "Last Reference Date = " + daysRemainingReferenceDate);
        Log.e("REMAINING", "Current Time = " + nowInMs);
        Log.e("REMAINING", "Difference = " + elapsedTimeInDays);

        Log.e("REMAINING", "New Days Remaining = " + newDaysRemaining);


        // Save the date values
        setDaysRemaining(context, newDaysRemaining);

        // Return the days remaining
        return String.valueOf(newDaysRemaining);
    }

    // Set the Days Remaining
    public static void setDaysRemaining(Context context, long daysRemaining){
        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Get the Shared Preference Editor and put the data in it
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        // Count and reference time go through one editor, so apply() commits them together.
        preferencesEditor.putLong(KEY_DAYS_REMAINING, daysRemaining);
        // ...and the current time as the reference date for the days remaining
        preferencesEditor.putLong(KEY_DAYS_REMAINING_REFERENCE_DATE, System.currentTimeMillis());
        preferencesEditor.apply();

    }

    // Get the Last payment date
    public static String getLastPaymentDate(Context context){

        String lastPaymentDate = "";
        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when nothing has been saved.
        lastPaymentDate = mySharedPreferences.getString(KEY_LAST_PAYMENT_DATE, "");

        return lastPaymentDate;

    }

    // Set the last payment date
    public static void setLastPaymentDate(Context context, String lastPaymentDate){

        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Get the Shared Preference Editor and put the data in it
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        preferencesEditor.putString(KEY_LAST_PAYMENT_DATE, lastPaymentDate);
        preferencesEditor.apply();

    }

    // Is the sms listener authorized to handle incoming sms messages?
    public static boolean isSMSListenerAuthorized(Context context){

        boolean authorized = false;

        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // False until setSMSListenerAuthorization(context, true) has been called.
        authorized = mySharedPreferences.getBoolean(KEY_AUTHORIZE_SMS_LISTENER, false);

        return authorized;
    }

    // Authorize the SMS listener
    public static void setSMSListenerAuthorization(Context context, boolean authorize){

        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Get the Shared Preference Editor and put the data in it
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        preferencesEditor.putBoolean(KEY_AUTHORIZE_SMS_LISTENER, authorize);
        preferencesEditor.apply();

        Log.e("SMS LISTENER", "Authorized = " + authorize);
    }

    // Check the font size
    public static int getFontSize(Context context){
        int fontSize = 18;
        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 18 when no size has been saved; this read always replaces the local default above.
        fontSize = mySharedPreferences.getInt(KEY_FONT_SIZE, 18);

        return fontSize;
    }

    // Set Font Size
    public static void setFontSize(Context context, int fontSize){
        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Get the Shared Preference Editor and put the data in it
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        // No range check; any int is stored as given.
        preferencesEditor.putInt(KEY_FONT_SIZE, fontSize);
        preferencesEditor.apply();

    }

    // Check if the app has been already initialized
    public static boolean isAppInitialized(Context context){

        boolean appInitialized = false;
        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        appInitialized = mySharedPreferences.getBoolean(KEY_APP_INITIALIZED, false);

        return appInitialized;

    }

    // Set the app as initialized
    public static void setAppInitialized(Context context){

        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Get the Shared Preference Editor and put the data in it
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        // Nothing in this class sets the flag back to false.
        preferencesEditor.putBoolean(KEY_APP_INITIALIZED, true); // Boolean
        preferencesEditor.apply();

    }

    // Get Firebase Token
    public static String getToken(Context context) {

        String token = "";

        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        token = mySharedPreferences.getString(KEY_FIREBASE_TOKEN, "");

        return token;
    }

    // Set Firebase Token
    public static void setToken(Context context) {
        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Get the Shared Preference Editor and put the data in it
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        // Stores whatever Globals.FIREBASE_TOKEN holds at call time, so assign the global first.
        preferencesEditor.putString(KEY_FIREBASE_TOKEN, Globals.FIREBASE_TOKEN); // value to store
        preferencesEditor.apply();

    }


    public static String getFirstName(Context context){
        String firstName = "";
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the literal "surname" when no first name has been saved.
        firstName = mySharedPreferences.getString(KEY_FIRST_NAME, "surname");
        return firstName;
    }

    public static void setFirstName(Context context) {

        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        // Like the other user setters, this takes its value from Globals, not from a parameter.
        preferencesEditor.putString(KEY_FIRST_NAME, Globals.FIRST_NAME);
        preferencesEditor.apply();

    }

    public static String getLastName(Context context){
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String lastName = "";
        // Returns "other names" when nothing has been saved.
        lastName = mySharedPreferences.getString(KEY_LAST_NAME, "other names");
        return lastName;
    }

    public static void setLastName(Context context) {

        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        preferencesEditor.putString(KEY_LAST_NAME, Globals.LAST_NAME);
        preferencesEditor.apply();
    }

    public static String getEmail(Context context){
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String email = "";
        email = mySharedPreferences.getString(KEY_EMAIL, "");
        return email;
    }

    public static void setEmail(Context context) {

        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        preferencesEditor.putString(KEY_EMAIL, Globals.EMAIL);
        preferencesEditor.apply();

    }

    public static String getPhoneNumber(Context context){
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String phoneNumber = "";
        phoneNumber = mySharedPreferences.getString(KEY_PHONE_NO, "");
        return phoneNumber;
    }

    public static void setPhoneNumber(Context context) {

        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        preferencesEditor.putString(KEY_PHONE_NO, Globals.PHONE_NUMBER);
        preferencesEditor.apply();

    }

    public static String getUserID(Context context){
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String userID = "";
        // Returns "Id" when no user ID has been saved, so an empty-string check will not detect a
        // missing ID.
        userID = mySharedPreferences.getString(KEY_USER_ID, "Id");
        return userID;
    }

    public static void setUserID(Context context) {

        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        preferencesEditor.putString(KEY_USER_ID, Globals.USER_ID);
        preferencesEditor.apply();
    }

    // Get the user payment status
    // True means the user has made payment, false means they have not
    public static Boolean getUserPaymentStatus(Context context){

        // The method returns a boxed Boolean, but never null here, because the value comes from a
        // primitive read with default false.
        boolean paymentStatus = false;

        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        paymentStatus = mySharedPreferences.getBoolean(KEY_USER_PAYMENT_STATUS, false);

        return paymentStatus;

    }

    // Set the user payment status
    // True means the user has made payment, false means they have not
    public static void setUserPaymentStatus(Context context, boolean paymentStatus){

        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Get the Shared Preference Editor and put the data in it
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        // The preference and Globals.USER_PAYMENT_STATUS are updated in the same call, so later
        // reads from either agree.
        preferencesEditor.putBoolean(KEY_USER_PAYMENT_STATUS, paymentStatus); // passed in paymentStatus value to store
        preferencesEditor.apply();

        // ...and also update the global value
        Globals.USER_PAYMENT_STATUS = paymentStatus;
        Log.e("USER PAYMENT", "STATUS HAS BEEN SET TO " + paymentStatus);
    }

    // Get the user registration status
    // True means the user has been registered, false means they have not
    public static Boolean getUserRegistrationStatus(Context context){

        boolean registrationStatus = false;

        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        registrationStatus = mySharedPreferences.getBoolean(KEY_USER_REGISTRATION_STATUS, false);

        return registrationStatus;

    }

    // Set the user registration status
    // True means the user has been registered, false means they have not
    public static void setUserRegistrationStatus(Context context, boolean registrationStatus){
        // Get the Shared Preferences
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Get the Shared Preference Editor and put the data in it
        SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
        // The stored flag and Globals.USER_REGISTRATION_STATUS are kept in step in the same way.
        preferencesEditor.putBoolean(KEY_USER_REGISTRATION_STATUS, registrationStatus); // passed in registrationStatus value to store
        preferencesEditor.apply();
        // ...and also update the global value
        Globals.USER_REGISTRATION_STATUS = registrationStatus;
        Log.e("USER REGISTRATION", "STATUS HAS BEEN SET TO " + registrationStatus);
    }

    // Retrieve previously saved user data
    public static void retrieveSavedUserData(Context context){
        // Overwrites the globals with stored values, or with each getter's default where nothing
        // was saved.
        Globals.FIRST_NAME = getFirstName(context);
        Globals.LAST_NAME = getLastName(context);
        Globals.EMAIL = getEmail(context);
        Globals.PHONE_NUMBER = getPhoneNumber(context);
        Globals.USER_ID = getUserID(context);

        Log.e("First Name", Globals.FIRST_NAME);
        Log.e("Last Name", Globals.LAST_NAME);
        Log.e("Email", Globals.EMAIL);
        Log.e("Phone", Globals.PHONE_NUMBER);
        Log.e("User ID", Globals.USER_ID);
    }

    // Save all new user details as one
    public static void saveBatchUserDetails(Context context){
        // Each setter reads its value from Globals, so the globals must already hold the new
        // details. Each setter applies its own separate edit.
        setFirstName(context);
        setLastName(context);
        setEmail(context);
        setPhoneNumber(context);
        setUserID(context);
        // Registration is marked last, after all detail edits have been queued.
        setUserRegistrationStatus(context, true);
    }

}
