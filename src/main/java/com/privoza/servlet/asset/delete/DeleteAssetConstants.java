/*
 * Shared names and column positions for the asset delete listing: the request parameters carrying
 * listed and checked asset IDs, and the six table column indexes used by the servlet and the table
 * converter.
 */
package com.privoza.servlet.asset.delete;

public interface DeleteAssetConstants {

    /**
     * Request parameter name for the list of asset IDs.
     */
    static final String PARAM_ASSET_LIST = "aid";


	/**
	 * Must stay equal to the number of column indexes below, since it sizes the converter's cell
	 * and column arrays.
	 */
	public static final int NUM_COLUMNS = 6;

	public static final int COLUMN_INDEX_SELECTED      = 0;
	public static final int COLUMN_INDEX_NAME          = COLUMN_INDEX_SELECTED + 1;
	public static final int COLUMN_INDEX_STATE         = COLUMN_INDEX_SELECTED + 2;
	public static final int COLUMN_INDEX_LAST_EDITED_BY = COLUMN_INDEX_SELECTED + 3;
	public static final int COLUMN_INDEX_LAST_MODIFIED_DATE = COLUMN_INDEX_SELECTED + 4;
	public static final int COLUMN_INDEX_IS_LATEST_VERSION = COLUMN_INDEX_SELECTED + 5;

	public static final String COLUMN_NAME_SELECTED      = "Selected";
}
