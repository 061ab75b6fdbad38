/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.query;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.teamsi18n.TeamsI18n;

/**
 * A condition on the properties of one model: clauses joined by "and"/"or", read left to right.
 * Operators: is, is like (% and _ wildcards), their "(case insensitive)" forms, is not, is between,
 * is before, is after, and the date ranges is today, is yesterday, in the last 7 days, in the last 30 days.
 */
public class PropertyCondition implements Serializable {
    private final String modelName;
    private final List<Object> clauses = new ArrayList<Object>();
    private final List<Boolean> joinedByAnd = new ArrayList<Boolean>();
    private boolean nextIsAnd = true;

    private PropertyCondition(String modelName) {
        this.modelName = modelName;
    }

    public static PropertyCondition createPropertyCondition(String modelName, TSecCtx ctx) {
        return new PropertyCondition(modelName);
    }

    public String getModelName() {
        return modelName;
    }

    public PropertyCondition and() {
        nextIsAnd = true;
        return this;
    }

    public PropertyCondition or() {
        nextIsAnd = false;
        return this;
    }

    private void addClause(Object clause) {
        clauses.add(clause);
        joinedByAnd.add(nextIsAnd);
        nextIsAnd = true;
    }

    public void add(PropertyCondition condition) {
        addClause(condition);
    }

    public void addScalarClause(String property, String operator, String value) {
        addClause(new String[] {property, operator, value, null});
    }

    public void addScalarClause(String property, String operator) {
        addScalarClause(property, operator, null);
    }

    /** A clause on a column of a table property: the column's values are read under the column's name. */
    public void addTabularClause(String table, String column, String operator, String value) {
        addScalarClause(column, operator, value);
    }

    public void addTabularClause(String table, String column, String operator) {
        addScalarClause(column, operator, null);
    }

    public void addBetweenClause(String property, String operator, String low, String high) {
        addClause(new String[] {property, operator, low, high});
    }

    public void addBetweenClause(String table, String column, String operator, String low, String high) {
        addBetweenClause(column, operator, low, high);
    }

    /** Whether an object whose property values the function gives (null: no value) meets the condition. */
    public boolean matches(Function<String, String> values) {
        boolean result = true;
        for (int i = 0; i < clauses.size(); i++) {
            Object clause = clauses.get(i);
            boolean met = clause instanceof PropertyCondition ? ((PropertyCondition) clause).matches(values)
                    : meets((String[]) clause, values.apply(((String[]) clause)[0]));
            result = i == 0 ? met : joinedByAnd.get(i) ? result && met : result || met;
        }
        return result;
    }

    private static boolean meets(String[] clause, String value) {
        String operator = clause[1];
        boolean caseInsensitive = operator.endsWith("(case insensitive)");
        if (caseInsensitive)
            operator = operator.substring(0, operator.indexOf(" (case")).trim();
        if (value == null)
            return "is not".equals(operator);
        if (caseInsensitive) {
            value = value.toLowerCase();
            clause = new String[] {clause[0], operator, lower(clause[2]), lower(clause[3])};
        }
        if ("is".equals(operator))
            return value.equals(clause[2]);
        if ("is not".equals(operator))
            return !value.equals(clause[2]);
        if ("is like".equals(operator))
            return likePattern(clause[2]).matcher(value).matches();
        Date date = date(value);
        if (date == null)
            return "is between".equals(operator) && value.compareTo(clause[2]) >= 0 && value.compareTo(clause[3]) <= 0;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long day = 24L * 60 * 60 * 1000, start = today.getTimeInMillis(), time = date.getTime();
        if ("is today".equals(operator))
            return time >= start && time < start + day;
        if ("is yesterday".equals(operator))
            return time >= start - day && time < start;
        if ("in the last 7 days".equals(operator))
            return time >= start - 6 * day && time < start + day;
        if ("in the last 30 days".equals(operator))
            return time >= start - 29 * day && time < start + day;
        Date low = date(clause[2]), high = date(clause[3]);
        if ("is before".equals(operator))
            return low != null && date.before(low);
        if ("is after".equals(operator))
            return low != null && date.after(low);
        if ("is between".equals(operator))
            return low != null && high != null && !date.before(low) && !date.after(high);
        return value.equals(clause[2]);
    }

    private static String lower(String text) {
        return text == null ? null : text.toLowerCase();
    }

    private static Pattern likePattern(String like) {
        StringBuilder regex = new StringBuilder();
        for (char c : like.toCharArray())
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    private static Date date(String text) {
        try {
            return text == null ? null : TeamsI18n.createDateFromString(text);
        } catch (ParseException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
