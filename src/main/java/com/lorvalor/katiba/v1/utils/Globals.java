/*
 * Holds process-wide, mutable values as public static fields that any class may read or overwrite.
 * User, session and subscription fields start empty or false until assigned. Only the two advert
 * identifiers are final.
 */
package com.lorvalor.katiba.v1.utils;

public class Globals {
    //fonts
    public static String regular_font_path = "fonts/montserrat_regular.otf";
    public static String bold_font_path = "fonts/montserrat_bold.otf";
    public static String USER_ID = "";
    public static String SUBSCRIPTION_STATUS = "";
    public static String FULL_NAMES = "";
    /**
     * Held as text, not a number.
     */
    public static String AMOUNT_TO_PAY = "150";
    // The payment server, with a trailing slash
    public static String SERVER_URL = "http://203.0.113.10/";
    public static String EMAIL = "";
    public static String PHONE_NUMBER = "";
    public static String PASSWORD = "";
    public static String FIREBASE_TOKEN = "";

    public static String LAST_PAYMENT_DATE = "";
    public static String DAYS_REMAINING = "";

    public static boolean USER_REGISTRATION_STATUS = false;
    public static boolean USER_PAYMENT_STATUS = false;

    //advert details
    public static final String APPID = "YOUR_ADMOB_APP_ID";
    public static final String ADUNITID = "YOUR_ADMOB_AD_UNIT_ID";

    public static String FIRST_NAME = "";
    public static String LAST_NAME = "";
}
