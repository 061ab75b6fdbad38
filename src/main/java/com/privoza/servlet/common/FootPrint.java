/*
 * Records one page visit for the back-navigation history: a URL, optional BackData used to restore
 * that page, and a history type that tells HistoryStack whether a visit may replace the entry
 * before it. isSameServlet supplies that replacement test by comparing URLs only up to the query
 * string.
 */
package com.privoza.servlet.common;

import java.io.Serializable;
import java.util.StringTokenizer;

public class FootPrint implements Serializable {

    /**
     * With this type HistoryStack pops the stack top before pushing when both entries share a
     * servlet path, while TYPE_RECORD_ALL_PAGES keeps every visit.
     */
    public static final int TYPE_ONE_EACH_SERVLET_CLUSTER = 0;
    public static final int TYPE_RECORD_ALL_PAGES = 1;
    public static final int DEFAULT_HISTORY_TYPE = FootPrint.TYPE_RECORD_ALL_PAGES;

    private final static String URI_QUERY_DELIMITER = "?";

    private String url;
    private int historyType = DEFAULT_HISTORY_TYPE;
    private BackData data;

    public FootPrint() {
    }

    public FootPrint(String url) {
        this(url, null, DEFAULT_HISTORY_TYPE);
    }
    public FootPrint(String url, BackData data) {
        this(url, data, DEFAULT_HISTORY_TYPE);
    }

    public FootPrint(String url, BackData data, int historyType) {
        this.url = url;
        this.data = data;
        this.historyType = historyType;
    }

    /**
     * Takes the first token of each URL split on '?', so "/app/Vocab?action=1" and
     * "/app/Vocab?action=2" both give "/app/Vocab" and match; an empty URL here gives no token and
     * returns false.
     */
    public boolean isSameServlet(FootPrint footPrint) {
        String servlet1 = null;
        String servlet2 = null;

        StringTokenizer tokens1 = new StringTokenizer(url, URI_QUERY_DELIMITER);
        StringTokenizer tokens2 = new StringTokenizer(footPrint.url, URI_QUERY_DELIMITER);

        if (tokens1.hasMoreTokens()) {
            servlet1 = tokens1.nextToken();
        }
        if (tokens2.hasMoreTokens()) {
            servlet2 = tokens2.nextToken();
        }

        if (servlet1 != null) {
            return servlet1.equals(servlet2);
        } else {
            return false;
        }
    }

    public String getUrl() {
        return url;
    }

    public int getHistoryType() {
        return historyType;
    }

    public BackData getBackData() {
        return data;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHistoryType(int type) {
        this.historyType = type;
    }

    public void setBackData(BackData data) {
        this.data = data;
    }
}
