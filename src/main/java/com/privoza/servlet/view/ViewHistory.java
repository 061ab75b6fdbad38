package com.privoza.servlet.view;

import com.privoza.servlet.common.FileArray;

import java.io.Serializable;
import java.util.Vector;

/**
 * History for page management. Keeps information about the views visited, most recent first, limited to
 * MAX_HISTORY entries.
 */

public class ViewHistory implements FileArray, Serializable {

    /**
     * Entry 0 is always the newest; adding an eleventh entry drops the oldest.
     */
    private static final int MAX_HISTORY = 10;
    private Vector viewInfo = new Vector();
    /**
     * Null in a history made by the no-argument constructor, so the getOriginal methods throw
     * until the history overflows.
     */
    private ViewInfo originalInfo;

    /**
     * Creates an empty history.
     */
    public ViewHistory() {
    }

    /**
     * Creates a history whose first entry is also the original entry.
     */
    public ViewHistory(final String resultId, final String[] themes, final String[][] newLinks,
            final String newPath, final String newUoiId, final String newSource, final String externalPage,
            final Object externalObject, final String subtitle, final int position, final int selection,
            final int total, final int actionType) {
        // The first entry and the original are separate ViewInfo objects with the same values, so
        // setters on index 0 do not change the original.
        addHistory(resultId, themes, newLinks, newPath, newUoiId, newSource, externalPage, externalObject, subtitle,
                position, selection, total, actionType);
        originalInfo = new ViewInfo(newUoiId, resultId, newSource, newPath, themes, newLinks, externalPage,
                externalObject, subtitle, position, selection, total, actionType);
    }

    /**
     * Creates a history without external page, external object or subtitle.
     */
    public ViewHistory(final String resultId, final String[] themes, final String[][] newLinks,
            final String newPath, final String newUoiId, final String newSource, final int position,
            final int selection, final int total, final int actionType) {
        this(resultId, themes, newLinks, newPath, newUoiId, newSource, "", null, "", position, selection, total,
                actionType);
    }

    /**
     * Adds the passed in parameters to the internal vector as a ViewInfo object. Manages total list size of ViewInfo
     * objects; when entries are dropped the oldest remaining one becomes the original.
     */
    public void addHistory(final String resultId, final String[] themes, final String[][] newLinks, final String newPath,
            final String newUoiId, final String newSource, final String externalPage, final Object externalObject,
            final String subtitle, final int position, final int selection, final int total, final int actionType) {
        final ViewInfo info = new ViewInfo(newUoiId, resultId, newSource, newPath, themes, newLinks, externalPage,
                externalObject, subtitle, position, selection, total, actionType);
        // Newest first: every index-based accessor counts back from the most recent view.
        viewInfo.insertElementAt(info, 0);
        if (viewInfo.size() > MAX_HISTORY) {
            while (viewInfo.size() > MAX_HISTORY) {
                viewInfo.removeElementAt(viewInfo.size() - 1);
                // After trimming, the oldest remaining entry becomes the original, so original
                // values move forward once the history passes MAX_HISTORY.
                originalInfo = (ViewInfo) viewInfo.elementAt(viewInfo.size() - 1);
            } // while
        } // end if
    }

    /**
     * @return java.lang.String
     */
    public String getOriginatingResultId() {
        return originalInfo.resultId;
    }

    /**
     * @return int
     */
    public int getOriginalTotal() {
        return originalInfo.totalAssets;
    }

    /**
     * @return int
     */
    public int getOriginalPosition() {
        return originalInfo.currentPosition;
    }

    /**
     * @return int
     */
    public int getOriginalActionType() {
        return originalInfo.action;
    }

    /**
     * @return string
     */
    public String getOriginalExternalPage() {
        return originalInfo.externalPage;
    }

    /**
     * @return java.lang.Object
     */
    public Object getOriginalExternalObject() {
        return originalInfo.externalObject;
    }

    /**
     * @return string
     */
    public String getOriginalSubtitle() {
        return originalInfo.subtitle;
    }

    /**
     * Return thumbnail path for the ViewInfo object at the index number
     * 
     * @return string
     * @param index
     *            int
     */
    @Override
    public String getFilePath(final int index) {
        // Only the upper bound is checked; a negative index throws from the Vector.
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).thumbnailPath;
        } else {
            return null;
        }
    }

    /**
     * Mime type is not stored.
     * 
     * @return java.lang.String
     * @param index
     *            int
     */
    @Override
    public String getMimeType(final int index) {
        return null;
    }

    /**
     * Return source name for the ViewInfo object at the index number
     * 
     * @return java.lang.String
     * @param index
     *            int
     */
    public String getSourceName(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).sourceName;
        } else {
            return null;
        }
    }

    /**
     * Return current asset position for the ViewInfo object at the index number
     * 
     * @return int
     * @param index
     *            int
     */
    public int getPosition(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).currentPosition;
        } else {
            return 0;
        }
    }

    /**
     * Return resultId for the ViewInfo object at the index number
     * 
     * @return java.lang.String
     * @param index
     *            int
     */
    public String getId(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).resultId;
        } else {
            return null;
        }
    }

    /**
     * Return total number of assets for the ViewInfo object at the index number
     * 
     * @return int
     * @param index
     *            int
     */
    public int getTotalAssets(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).totalAssets;
        } else {
            return 0;
        }
    }

    /**
     * Removing an entry does not touch originalInfo, even when the last entry is removed.
     */
    public void removeElementAt(final int index) {
        if (index < viewInfo.size()) {
            viewInfo.removeElementAt(index);
        }
    }

    /**
     * Return link pairs for the ViewInfo object at the index number
     * 
     * @return java.lang.String[][]
     * @param index
     *            int
     */
    public String[][] getLinks(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).linkPairs;
        } else {
            return (String[][]) null;
        }
    }

    /**
     * Return the link pair of the currently selected link field asset (from the link field pulldown)
     * 
     * @return java.lang.String[]
     * @param index
     *            int
     */
    public String[] getSelectedLinkPair(final int index) {
        if (index < viewInfo.size()) {
            final ViewInfo info = ((ViewInfo) viewInfo.elementAt(index));
            // Throws if linkPairs is null or selectedIndex is out of range for it.
            return info.linkPairs[info.selectedIndex];
        } else {
            return null;
        }
    }

    /**
     * Set the link pair of the currently selected link field asset (from the link field pulldown)
     * 
     * @param index
     *            int
     * @param linkValue
     *            java.lang.String
     */
    public void setSelectedLinkPair(final int index, final String linkValue) {
        if (index < viewInfo.size()) {
            final ViewInfo info = ((ViewInfo) viewInfo.elementAt(index));
            for (int i = 0; i < info.linkPairs.length; i++) {
                // Matches on the first element of each pair; with duplicates the last match wins,
                // and with no match the selection is unchanged. A null linkValue throws.
                if (linkValue.equals(info.linkPairs[i][0])) {
                    info.selectedIndex = i;
                } // end if
            } // end for loop
        } // end if array
    }

    /**
     * Set the resultId of the ViewInfo object at the index number
     * 
     * @param index
     *            int
     * @param newId
     *            java.lang.String
     */
    public void setResultId(final int index, final String newId) {
        if (index < viewInfo.size()) {
            final ViewInfo info = ((ViewInfo) viewInfo.elementAt(index));
            info.resultId = newId;
        } // end if array
    }

    /**
     * Set the total number of assets of the ViewInfo object at the index number
     * 
     * @param index
     *            int
     * @param total
     *            int
     */
    public void setTotalAssets(final int index, final int total) {
        if (index < viewInfo.size()) {
            final ViewInfo info = ((ViewInfo) viewInfo.elementAt(index));
            info.totalAssets = total;
        } // end if array
    }

    /**
     * Return the index of the currently selected link field asset (in the link field array)
     * 
     * @return int
     * @param index
     *            int
     */
    public int getSelectedIndex(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).selectedIndex;
        } else {
            return 0;
        }
    }

    /**
     * @return int
     */
    public int getActionType(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).action;
        } else {
            return 0;
        }
    }

    /**
     * Return theme path (array) for the ViewInfo object at the index number
     * 
     * @return java.lang.String[]
     * @param index
     *            int
     */
    public String[] getTheme(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).themePhrases;
        } else {
            return null;
        }
    }

    /**
     * Return the UOI id for the ViewInfo object at the index number
     * 
     * @return java.lang.String
     * @param index
     *            int
     */
    public String getUoiId(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).uoiId;
        } else {
            return null;
        }
    }

    /**
     * Return externalPage for the ViewInfo object at the index number
     * 
     * @return java.lang.String
     * @param index
     *            int
     */
    public String getExternalPage(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).externalPage;
        } else {
            return null;
        }
    }

    /**
     * Return external Object for the ViewInfo object at the index number
     * 
     * @return java.lang.Object
     * @param index
     *            int
     */
    public Object getExternalObject(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).externalObject;
        } else {
            return null;
        }
    }

    /**
     * Return subtitle for the ViewInfo object at the index number
     * 
     * @return java.lang.String
     * @param index
     *            int
     */
    public String getSubtitle(final int index) {
        if (index < viewInfo.size()) {
            return ((ViewInfo) viewInfo.elementAt(index)).subtitle;
        } else {
            return null;
        }
    }

    /**
     * Return current size of the vector
     * 
     * @return int
     */
    @Override
    public int size() {
        return viewInfo.size();
    }

    @Override
    public String toString() {
        final StringBuffer xstr = new StringBuffer();
        xstr.append("\nViewHistory dump of its ViewInfo objects:\n");
        // The null check is redundant for a normally built object but allows a dump after
        // deserialization leaves the vector null.
        for (int i = 0; viewInfo != null && i < viewInfo.size(); i++) {
            xstr.append(" >ViewInfo object " + i + "\n ----------------\n");
            xstr.append(viewInfo.elementAt(i).toString());

        }
        xstr.append("\n\n");

        return xstr.toString();
    }

    /************************************
     * VIEW INFO CLASS
     **********************************/
    protected class ViewInfo implements Serializable {
        public String uoiId;
        public String resultId;
        public String sourceName;
        public String thumbnailPath;
        public String[] themePhrases;
        public String[][] linkPairs;
        public String externalPage;
        public Object externalObject;
        public String subtitle;

        public int currentPosition = 0;
        public int selectedIndex = 0;
        public int totalAssets = 0;
        /**
         * Default action 4 applies only to fields left unset; the constructor always overwrites
         * it.
         */
        public int action = 4;

        /**
         * Create new UOI Info structure
         */
        public ViewInfo(final String newUoiId, final String newResultId, final String newSourceName,
                final String newThumbnailPath, final String[] newThemes, final String[][] newLinkPairs,
                final String newExternalPage, final Object newExternalObject, final String newSubtitle,
                final int newPosition, final int selection, final int newTotal, final int newAction) {
            this.uoiId = newUoiId;
            this.resultId = newResultId;
            this.sourceName = newSourceName;
            this.thumbnailPath = newThumbnailPath;
            this.themePhrases = newThemes;
            this.linkPairs = newLinkPairs;
            this.externalPage = newExternalPage;
            this.externalObject = newExternalObject;
            this.subtitle = newSubtitle;

            this.currentPosition = newPosition;
            this.selectedIndex = selection;
            this.totalAssets = newTotal;
            this.action = newAction;
        }

        @Override
        public String toString() {
            final StringBuffer xstr = new StringBuffer();
            xstr.append("UOI: " + uoiId + "\n");
            xstr.append("sourceName: " + sourceName + "\n");
            xstr.append("resultId: " + resultId + "\n");
            xstr.append("currentPosition: " + currentPosition + "\n");
            xstr.append("selectedIndex: " + selectedIndex + "\n");
            xstr.append("totalAssets: " + totalAssets + "\n");
            xstr.append("action: " + action + "\n");

            return xstr.toString();
        }

    }
}
