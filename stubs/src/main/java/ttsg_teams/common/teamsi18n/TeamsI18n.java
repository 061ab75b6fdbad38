/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.teamsi18n;

import java.text.Collator;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The server's localisation: texts from the TeamsText bundle (or a named bundle), coded messages
 * from TeamsCodedMessages; a key without a text is shown as it is. Dates travel as strings in the
 * server format MM/dd/yyyy, with an optional time HH:mm:ss.
 */
public class TeamsI18n {
    private static final String[] DATE_PATTERNS = {"MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "MM/dd/yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private static String lookup(String bundle, String key, Locale locale) {
        try {
            return ResourceBundle.getBundle(bundle, locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String getText(String key) {
        return getText(key, Locale.getDefault());
    }

    public static String getText(String key, Locale locale) {
        return lookup("TeamsText", key, locale);
    }

    public static String getText(String key, String bundle, Locale locale) {
        return lookup(bundle, key, locale);
    }

    public static String getText(int key, String bundle, Locale locale) {
        return lookup(bundle, String.valueOf(key), locale);
    }

    public static String getText(int key, String bundle) {
        return lookup(bundle, String.valueOf(key), null);
    }

    public static String getCodedMessage(String code, Locale locale) {
        return lookup("TeamsCodedMessages", code, locale);
    }

    public static String getDBField(String fieldName, Locale locale) {
        return lookup("TeamsText", fieldName, locale);
    }

    /** The image URL itself: no localized images are installed. */
    public static String getImage(String imageUrl, Locale locale) {
        return imageUrl;
    }

    public static Date createDateFromString(String text) throws ParseException {
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        throw new ParseException("not a date: " + text, 0);
    }

    public static String formatDate(Date date, Locale locale) {
        return DateFormat.getDateInstance(DateFormat.SHORT, locale).format(date);
    }

    public static String formatDate(String date, Locale locale) {
        try {
            return formatDate(createDateFromString(date), locale);
        } catch (Exception e) {
            return date;
        }
    }

    public static String formatDateTime(Date date, Locale locale) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(date);
    }

    public static String formatDateTime(String date, Locale locale) {
        try {
            return formatDateTime(createDateFromString(date), locale);
        } catch (Exception e) {
            return date;
        }
    }

    public static String formatTime(Date date, Locale locale) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(date);
    }

    public static String formatNumber(Number number, Locale locale) {
        return NumberFormat.getInstance(locale).format(number);
    }

    public static String formatInt(int number, Locale locale) {
        return formatNumber(number, locale);
    }

    public static String formatInt(String number, Locale locale) {
        try {
            return formatInt(Integer.parseInt(number.trim()), locale);
        } catch (Exception e) {
            return number;
        }
    }

    public static String formatLong(long number, Locale locale) {
        return formatNumber(number, locale);
    }

    public static String formatLong(String number, Locale locale) {
        try {
            return formatLong(Long.parseLong(number.trim()), locale);
        } catch (Exception e) {
            return number;
        }
    }

    public static String formatFloat(float number, Locale locale) {
        return formatNumber(number, locale);
    }

    public static String formatFloat(String number, Locale locale) {
        try {
            return formatFloat(Float.parseFloat(number.trim()), locale);
        } catch (Exception e) {
            return number;
        }
    }

    public static String formatDouble(double number, Locale locale) {
        return formatNumber(number, locale);
    }

    public static String formatDouble(String number, Locale locale) {
        try {
            return formatDouble(Double.parseDouble(number.trim()), locale);
        } catch (Exception e) {
            return number;
        }
    }

    public static int stringCompare(String a, String b, Locale locale) {
        return Collator.getInstance(locale).compare(a, b);
    }

    /** A text of a bundle in the default locale. */
    public static String getText(String key, String bundle) {
        return getText(key, bundle, java.util.Locale.getDefault());
    }

    /** How a date is to be typed (an empty date field shows it). */
    public static String getDateFormatString() {
        return "MM/DD/YYYY";
    }
}
