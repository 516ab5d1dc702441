package com.mivorio.dev335074.app372076;

import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores them ("yyyy-MM-dd HH:mm:ss", which SQL compares as text) and as feeds write
 * them (RFC 822 in RSS, ISO 8601 in Atom and dc:date).
 */
public final class DateFormatter {
    private static final String STORED = "yyyy-MM-dd HH:mm:ss";
    private static final String[] FORMATS = new String[] {
            STORED,
            "EEE, d MMM yyyy HH:mm:ss z",
            "EEE, d MMM yyyy HH:mm z",
            "d MMM yyyy HH:mm:ss z",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mmXXX",
    };

    private DateFormatter() {}

    public static String now() {
        return format(new Date());
    }

    public static String format(Date date) {
        // Formats in the device's time zone with no zone in the text. Locale.US keeps ASCII
        // digits, so stored text sorts as dates do.
        return new SimpleDateFormat(STORED, Locale.US).format(date);
    }

    /**
     * Returns null when the text matches none of the formats in whole.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        for (String pattern : FORMATS) {
            // A new format for each pattern, because SimpleDateFormat keeps state between calls.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
            // them over.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            // A pattern that matches only the start of the text is rejected, so a later, longer
            // pattern can match it.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    public static String formatRelative(Date date, Date now) {
        // Spans under a minute are shown in minutes.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
