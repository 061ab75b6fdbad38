/*
 * Holds the settings of one asset view: selection mode, type, title, paging, selected and preview
 * item positions, basket entries and history index. They are parsed from request-style name/value
 * arrays. Both constructors pass the arrays to setAttributes, which matches each name
 * case-insensitively against the string constants and overwrites the matching field. Unknown names
 * are ignored, so fields keep their defaults. A single bad number leaves its field unchanged, and
 * getters and setters then read or replace individual fields.
 */
package com.privoza.servlet.view;

import java.io.Serializable;

/*
*
* Contains attributes specific to a view and provides helper methods for simple manipulation.
*/
public class ViewAttributes implements Serializable {

    // Parameter names.
    public static final String SELECT_MODE = "select";
    public static final String SELECT_NO = "no";
    public static final String SELECT_SINGLE = "single";
    public static final String SELECT_MULTI = "multi";
    public static final String TITLE = "title";
    public static final String TOTAL_ASSETS = "total";
    public static final String TYPE = "type";
    // Possible values of the type parameter.
    public static final String TYPE_GALLERY = "gallery_view";
    public static final String TYPE_DETAIL = "detail_view";
    public static final String TYPE_SPREADSHEET = "spreadsheet_view";

    public static final String PAGE_SIZE = "pagesize";
    public static final String SEL_ITEMS = "items";
    public static final String ID = "id";
    public static final String PAGE_NUM = "page";
    public static final String SUMMARY = "summary";
    public static final String PREVIEW_ITEMS = "preview";

    public static final String LINK_SRC_NAME = "link_src_name";

    public static final String BASKET_UOIS = "basket_uois";

    public static final String FIELD_PREFS = "field_prefs";

    public static final String INDEX_OF_HISTORY_SOURCE_ASSET = "histSrcindex";

    public static final String IS_LATEST = "Y";

    public static final String ORIGIN = "origin";

    public static final String ASSET_COLLECTION = "asset_collection";
    public static final String COLLECTION_UOIS = "collection_uois";

    // Default value of the parameters.
    protected boolean m_selectable = true;
    /**
     * Defaults describe a selectable, multi-select view on page 1 with no page size, no selections
     * and no id. setAttributes overrides only the fields whose names appear in its input.
     */
    protected boolean m_multiSelect = true;
    protected String m_title = "";
    protected int m_totalAssets = 0;
    protected String m_type = "";
    protected int m_pageSize = 0;
    protected int[] m_sels = new int[0];
    /**
     * Unlike the other string fields, the id starts as null, so getId returns null until an id
     * attribute or setId supplies one.
     */
    protected String m_id = null;
    protected int m_page = 1;
    protected String m_summary = "";
    protected int[] m_previewItems = new int[0];

    protected String m_linkSrcName = "";

    protected String m_linkSrcId = "";

    protected String[] m_basketUois = new String[0];

    protected String m_fieldPrefs = "";

    protected String m_indexOfHistSrcAsset = "";

    protected String m_origin = "";

    public ViewAttributes(final String[] names, final String[][] values) {
        setAttributes(names, values);
    }

    /**
     * Wraps values as row 0 of a two-dimensional array, so all the values belong to names[0]. For
     * example, names {"items"} with values {"2","7"} selects positions 2 and 7.
     */
    public ViewAttributes(final String[] names, final String[] values) {
        final String[][] vals = new String[1][];
        vals[0] = values;
        setAttributes(names, vals);
    }

    /**
     * Walks names in order and pairs names[i] with row values[i]. Scalar attributes read only the
     * first element of their row, while items, preview and basket_uois use the whole row. A name
     * that appears twice is applied twice, so the later row wins. Both arrays must be non-null,
     * and values needs at least as many rows as names has entries.
     */
    public void setAttributes(final String[] names, final String[][] values) {
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            if (name.equalsIgnoreCase(SELECT_MODE)) {
                // An unrecognised select value, such as "none", changes neither flag, so the
                // previous mode stays in force.
                if (values[i][0].equalsIgnoreCase(SELECT_NO)) {
                    m_selectable = false;
                    m_multiSelect = false;
                } else if (values[i][0].equalsIgnoreCase(SELECT_SINGLE)) {
                    m_selectable = true;
                    m_multiSelect = false;
                } else if (values[i][0].equalsIgnoreCase(SELECT_MULTI)) {
                    m_selectable = true;
                    m_multiSelect = true;
                }
            } else if (name.equalsIgnoreCase(TYPE)) {
                m_type = values[i][0];
            } else if (name.equalsIgnoreCase(TITLE)) {
                m_title = values[i][0];
            } else if (name.equalsIgnoreCase(SUMMARY)) {
                m_summary = values[i][0];
            } else if (name.equalsIgnoreCase(ID)) {
                m_id = values[i][0];
            } else if (name.equalsIgnoreCase(LINK_SRC_NAME)) {
                m_linkSrcName = values[i][0];
            } else if (name.equalsIgnoreCase(ORIGIN)) {
                m_origin = values[i][0];
            } else if (name.equalsIgnoreCase(TOTAL_ASSETS)) {
                try {
                    final int total = Integer.parseInt(values[i][0]);
                    // Negative totals are ignored: "-3" parses but keeps the old total, just as
                    // "abc" does.
                    if (total >= 0) {
                        m_totalAssets = total;
                    }
                } catch (final NumberFormatException nfe) {
                    // Keep default total
                }
            } else if (name.equalsIgnoreCase(PAGE_SIZE)) {
                try {
                    final int pageSize = Integer.parseInt(values[i][0]);
                    if (pageSize >= 0) {
                        m_pageSize = pageSize;
                    }
                } catch (final NumberFormatException nfe) {
                    // Keep default page size
                }
            } else if (name.equalsIgnoreCase(PAGE_NUM)) {
                try {
                    // Page number has no range check, so "0" or "-2" is stored as given; only
                    // unparsable text keeps the previous page.
                    m_page = Integer.parseInt(values[i][0]);
                } catch (final NumberFormatException nfe) {
                    // Keep default page number
                }
            } else if (name.equalsIgnoreCase(SEL_ITEMS)) {
                int j = 0;
                final String[] sels = values[i];
                // The array is replaced and sized to the row before parsing, so a bad entry stops
                // the loop and leaves zeros from there on. For example, {"4","x","9"} yields {4,
                // 0, 0}.
                m_sels = new int[sels.length];
                try {
                    for (j = 0; j < sels.length; j++) {
                        m_sels[j] = Integer.parseInt(sels[j]);
                    }
                } catch (final NumberFormatException nfe) {
                    // Keep the selections parsed so far
                }
            } else if (name.equalsIgnoreCase(PREVIEW_ITEMS)) {
                int j = 0;
                final String[] previews = values[i];
                // Same rule as the selections: the array is sized first, and entries from the
                // first unparsable one onward stay 0.
                m_previewItems = new int[previews.length];
                try {
                    for (j = 0; j < previews.length; j++) {
                        m_previewItems[j] = Integer.parseInt(previews[j]);
                    }
                } catch (final NumberFormatException nfe) {
                    // Keep the preview items parsed so far
                }
            } else if (name.equalsIgnoreCase(BASKET_UOIS)) {
                // The row itself is stored, not a copy, so later changes to the caller's array
                // show through getBasketUois.
                m_basketUois = values[i];
            } else if (name.equalsIgnoreCase(FIELD_PREFS)) {
                m_fieldPrefs = values[i][0];
            } else if (name.equalsIgnoreCase(INDEX_OF_HISTORY_SOURCE_ASSET)) {
                m_indexOfHistSrcAsset = values[i][0];
            }
        }
    } // setAttributes

    public boolean isMultiSelect() {
        return m_multiSelect;
    }

    public String getTitle() {
        return m_title;
    }

    public int getTotalAssets() {
        return m_totalAssets;
    }

    public String getType() {
        return m_type;
    }

    public String getFieldPreferences() {
        // Only setFieldPreferences can store null here; the getter turns it into an empty string
        // so callers can append it directly.
        return (m_fieldPrefs == null ? "" : m_fieldPrefs);
    }

    public void setFieldPreferences(final String _fieldPrefs) {
        m_fieldPrefs = _fieldPrefs;
    }

    public void setSelectable(final boolean isSelect) {
        m_selectable = isSelect;
    }

    public boolean isSelectable() {
        return m_selectable;
    }

    public int getPageSize() {
        return m_pageSize;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's selections.
     */
    public int[] getSelected() {
        return m_sels;
    }

    public void setSelected(final int[] selected) {
        m_sels = selected;
    }

    public int getPage() {
        return m_page;
    }

    public String getSummary() {
        return m_summary;
    }

    public int[] getPreviewItems() {
        return m_previewItems;
    }

    public void setTotalAssets(final int total) {
        m_totalAssets = total;
    }

    public void setPageSize(final int pageSize) {
        m_pageSize = pageSize;
    }

    public void setPreviewItems(final int[] items) {
        m_previewItems = items;
    }

    public String getId() {
        return m_id;
    }

    public void setId(final String id) {
        m_id = id;
    }

    public String getLinkSrcName() {
        return m_linkSrcName;
    }

    public String getLinkSrcId() {
        return m_linkSrcId;
    }

    public String[] getBasketUois() {
        return m_basketUois;
    }

    @Override
    public String toString() {
        // Lists paging, type, field preferences, history index and link source, one per line.
        // Selection state, title, summary and id are left out. The history index is printed
        // through its getter, so an unset value shows as -1.
        final StringBuffer xstr = new StringBuffer();

        xstr.append("---------View Attributes----------\npage: " + getPage());
        xstr.append("\n");
        xstr.append("pagesize: " + getPageSize());
        xstr.append("\n");
        xstr.append("total assets: " + getTotalAssets());
        xstr.append("\n");
        xstr.append("view: " + getType());
        xstr.append("\n");
        xstr.append("fields: " + getFieldPreferences());
        xstr.append("\n");
        xstr.append("index of history source: " + getIndexOfHistorySource());
        xstr.append("\n");
        xstr.append("Link source name: " + getLinkSrcName());
        xstr.append("\n");
        xstr.append("Link source id: " + getLinkSrcId());
        xstr.append("\n");

        return xstr.toString();
    }

    public void setIndexOfHistorySource(final int _pos) {
        // Stored as text so it shares the field filled by setAttributes; for example, 3 becomes
        // "3".
        m_indexOfHistSrcAsset = "" + _pos;
    }

    public int getIndexOfHistorySource() {
        int xindex = -1;
        // Null, empty or blank text all mean no index and give -1. The check trims but the parse
        // does not, so " 5" also yields -1 through the NumberFormatException.
        if ((m_indexOfHistSrcAsset != null) && (m_indexOfHistSrcAsset.trim().length() > 0)) {
            try {
                xindex = Integer.parseInt(m_indexOfHistSrcAsset);
            } catch (final NumberFormatException xerr) {
                xindex = -1;
            }
        }
        return xindex;
    }

    public void setType(final String _viewType) {
        m_type = _viewType;
    }

    public void setOrigin(final String _origin) {
        m_origin = _origin;
    }

    public String getOrigin() {
        return m_origin;
    }
}
