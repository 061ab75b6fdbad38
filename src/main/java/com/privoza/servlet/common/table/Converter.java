package com.privoza.servlet.common.table;

/**
 * Converts data into a DefaultHtmlTableModel
 *
 */
public interface Converter {
    public DefaultHtmlTableModel convert();
}
