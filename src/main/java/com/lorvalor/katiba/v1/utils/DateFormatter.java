/*
 * Formats epoch milliseconds as two-digit day, English short month, comma and four-digit year, in
 * the default time zone.
 */
package com.lorvalor.katiba.v1.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatter {
    public static String formatDate(long dateInMilliseconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        return dateFormat.format(dateInMilliseconds);
    }
}
