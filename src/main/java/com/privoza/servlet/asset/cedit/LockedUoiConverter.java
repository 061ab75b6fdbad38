package com.privoza.servlet.asset.cedit;

import com.eldanex.common.FunctionalAccessController;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.Converter;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.UoiMetaCommonFields;

/**
 * converter implementation which will take tuoi locked asset fields and convert them into a DefaultHtmlTableModel
 */
public class LockedUoiConverter implements Converter {

    /** logger */
    private static final Log log = LogFactory.getLog(LockedUoiConverter.class);

    /** the common fields to convert */
    UoiMetaCommonFields[] m_fields = null;
    Session session = null;

    /**
     * creates a new converter
     * 
     * @param commonFields array of locked uoi fields to convert
     * @param session The user's session object
     */
    public LockedUoiConverter(UoiMetaCommonFields[] commonFields, Session session) {
        // The caller's array is kept as is, not copied.
        m_fields = commonFields;
        this.session = session;
    }

    /**
     * converts metadata into a DefaultHtmlTableModel and returns it
     * 
     * @return DefaultHtmlTableModel representing models converted from fields given in the constructor
     */
    public DefaultHtmlTableModel convert() {
        session.getLocale();
        boolean addRelatedProjectsColumn = false;
        if (FunctionalAccessController.hasAccess(session.getTSecCtx(),
                "ASSET_RELATED_PROJECTS")) {
            addRelatedProjectsColumn = true;
        }

        /** The columns which will be displayed in the table. */
        Column[] columns = null;

        // Each row must fill exactly these six columns, in the same order.
        columns = new Column[6];

        columns[0] = new Column("", "input", "checkbox");
        columns[1] = new Column("Name", "text", "");
        columns[2] = new Column("Content Type", "text", "");
        columns[3] = new Column("Date Checked Out", "text", "");
        columns[4] = new Column("Master File Name", "text", "");
        columns[5] = new Column("Actions", "text", "");

        Common.getContentValueMap(session);

        // An empty field array gives a table with columns and no rows.
        HtmlTableCell[][] cells = new HtmlTableCell[m_fields.length][6];
        for (int i = 0; i < m_fields.length; i++) {
            // The checkbox is named locked_uois, and its value is the asset's UOI ID.
            cells[i][0] = new HtmlTableCell("locked_uois", m_fields[i].getUoiId());
            cells[i][1] = new HtmlTableCell("", m_fields[i].getAssetName());
            cells[i][2] = new HtmlTableCell("", m_fields[i].getContentType());
            cells[i][3] = new HtmlTableCell("", m_fields[i].getContentStateDate());
            // Only the file name of the master content path is shown; for example, "/data/x/a.jpg"
            // becomes "a.jpg". The cell is empty when there are no master fields or no path.
            cells[i][4] = new HtmlTableCell("", m_fields[i].getMasterFields() == null || m_fields[i].getMasterFields().getContentPath() == null ? ""
                    : new java.io.File(m_fields[i].getMasterFields().getContentPath()).getName());
            cells[i][5] = new HtmlTableCell("", "");
        }

        DefaultHtmlTableModel model = new DefaultHtmlTableModel(columns, cells);
        // Column 0 holds the UOI ID, so it identifies each row.
        model.setKeyColumn(0);

        return model;
    }
}
