/*
 * Turns an array of asset metadata into a table model for the delete listing page. The constructor
 * does all the work: for each asset it fills one row of six cells, placed by the shared column
 * indexes, and records the asset's ID at the same row index. It then builds the matching column
 * definitions. convert wraps these in a model keyed on the checkbox column, and getUoiIDlist
 * returns the IDs in row order.
 */
package com.privoza.servlet.asset.delete;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.Converter;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;

import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetaFields;

public class DeleteHtmlTableModelConverter implements Converter, DeleteAssetConstants {
	
	private HtmlTableCell[][] m_cellList;
	private Column[] m_columnList;
	private String[] m_uoiIDlist;
	
	public DeleteHtmlTableModelConverter(UoiMetaFields[] assetList) {
		super();

		// An empty array gives zero rows, while the six column definitions are still built.
		int numAssets = assetList.length;

		Common commonObj = Common.getInstance();
		String imagePath = commonObj.getImagePath();
		String commonImagePath = imagePath + Common.COMMON_IMG + "/";
		String viewImagePath   = imagePath + Common.VIEW_IMG + "/";

		m_cellList = new HtmlTableCell[numAssets][NUM_COLUMNS];
		m_uoiIDlist = new String[numAssets];

		for (int i = 0; i < assetList.length; i++) {
			UoiMetaFields metaAll = assetList[i];
			UoiMetaCommonFields metaCommon = metaAll.getCommonFields();

			// *** Save the UOI IDs in order.
			m_uoiIDlist[i] = metaCommon.getUoiId();

			// The checkbox cell is named "Selected" and carries the asset ID, so a checked row
			// posts its ID under the parameter the servlet reads as the checked list.
			m_cellList[i][COLUMN_INDEX_SELECTED] =
				new HtmlTableCell("Selected", metaCommon.getUoiId());
			m_cellList[i][COLUMN_INDEX_NAME] = 
				new HtmlTableCell("", metaCommon.getAssetName());

			// Deleted assets get the trash can image path; others get an empty path.
			String stateImage = (metaAll.isDeleted()) ? commonImagePath + "trashcan.gif" : "";
			m_cellList[i][COLUMN_INDEX_STATE] =
				new HtmlTableCell("", stateImage);

			m_cellList[i][COLUMN_INDEX_LAST_EDITED_BY] = 
				new HtmlTableCell("", metaCommon.getContentStateUserId());
			m_cellList[i][COLUMN_INDEX_LAST_MODIFIED_DATE] = 
				new HtmlTableCell("", metaCommon.getContentStateDate());

			// Any value starting with "Y" gets the image path, so "Y" and "Yes" show it while "N"
			// gets an empty path.
			String isLatestImage = (metaCommon.getIsLatestVersion().startsWith("Y"))
				? viewImagePath + "latest_version_off.gif" 
				: "";
			m_cellList[i][COLUMN_INDEX_IS_LATEST_VERSION] =
				new HtmlTableCell("", isLatestImage);
		}

		m_columnList = new Column[NUM_COLUMNS];
		m_columnList[COLUMN_INDEX_SELECTED] = 
			new Column("", "input", "checkbox");
		m_columnList[COLUMN_INDEX_NAME] = 
			new Column("Name", true, "text", null);
		m_columnList[COLUMN_INDEX_STATE] = 
			new Column("", false, 
			            null, null, 
			            "img", null,
			            48);
		m_columnList[COLUMN_INDEX_LAST_EDITED_BY] = 
			new Column("Last Edited By", true, "text", null);
		m_columnList[COLUMN_INDEX_LAST_MODIFIED_DATE] = 
			new Column("Last Modified Date", true, "text", null);
		m_columnList[COLUMN_INDEX_IS_LATEST_VERSION] = 
			new Column("Latest", false, 
			            null, null, 
			            "img", null,
			            48);
	}

	/**
	 * 
	 * @see com.privoza.servlet.common.table.Converter#convert()
	 */
	public DefaultHtmlTableModel convert() {

		DefaultHtmlTableModel m = new DefaultHtmlTableModel(m_columnList, m_cellList);
		// Keying on the checkbox column ties each row to the asset ID held in that cell.
		m.setKeyColumn(COLUMN_INDEX_SELECTED);
		
		return(m);
	}

	public String[] getUoiIDlist() {
		return m_uoiIDlist;
	}

}
