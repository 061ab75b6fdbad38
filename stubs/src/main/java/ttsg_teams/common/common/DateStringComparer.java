/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

import java.text.ParseException;
import java.util.Date;

import ttsg_teams.common.teamsi18n.TeamsI18n;

/** Orders date strings (in the server's date format) by date; a string that is no date comes first. */
public class DateStringComparer implements Comparer {
    public int compare(Object a, Object b) {
        Date x = parse(a);
        Date y = parse(b);
        return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
    }

    private static Date parse(Object text) {
        try {
            return text == null ? null : TeamsI18n.createDateFromString(text.toString());
        } catch (ParseException e) {
            return null;
        }
    }
}
