/*
 * Holds one user's property choices: a model id, scalar values as IdName id/name pairs, table
 * cells as TablePosition entries, a selected term, NodeInfo term selections and int arrays of
 * chosen fields, tables and groups. The scalar and table lookups scan their arrays in order. Most
 * of them treat an array as empty when it is null, has length 0 or has a null first element.
 * buildTabularMetadataMap regroups table cells by prompt into row-indexed lists, and
 * getNumOfMetaTableRows counts cells per field. The setters store array references as given, so
 * the value setters change the same objects the caller passed in.
 */
package com.privoza.servlet.property;

import com.privoza.servlet.security.EditPolicyMemberUserSelection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Field;

/**
 * JavaBean class storing the values selected by the user so that they can be easily iterated over.
 *
 */
public class UserSelections implements Serializable {
    private static final Log log =
            LogFactory.getLog(UserSelections.class);

    /**
     * This is an Integer, so "never set" can be told apart from 0. getModelId turns null into 0,
     * and isModelIdSet reports which case holds.
     */
    private Integer         m_modelId;
    /**
     * The arrays start empty rather than null, but the setters accept null, and the lookups check
     * for it.
     */
    private IdName[]        m_basicScalar       = new IdName[0];
    private TablePosition[] m_basicTable        = new TablePosition[0];
    private String          m_selectedTerm      = ""; 
    private NodeInfo[]      m_advMetadata       = new NodeInfo[0]; 
    private int             m_preferredModelId  = 0;
    
    // used for developing formatted MetadataTable
    private int             m_metadataTableSize;
    /**
     * These stay null until set, and toString then prints "null" for their counts.
     */
    private int[]           m_userSelectedFields;
    private int[]           m_userSelectedMetaTables;
    private int[]           m_userSelectedCategories;

    // user selections related to security on assets
    private EditPolicyMemberUserSelection securitySelection;
    
    private String name = "";

    public UserSelections() {
    }

    public void setModelId(int modelId) {
        this.m_modelId = modelId;
    }

    public int getModelId() {
        return (m_modelId == null ? 0 : m_modelId);
    }

    public boolean isModelIdSet() {
        return m_modelId != null;
    }

    public void setBasicScalar(IdName[] basicScalar) {
        this.m_basicScalar = basicScalar;
    }

    public IdName[] getBasicScalars() {
        return m_basicScalar;
    }


    /**
     * Returns the name of the first IdName whose id matches, or null when none matches. On a
     * second match it logs an error and stops, keeping the first value. For example, (4,"a") then
     * (4,"b") gives "a" for id 4.
     */
    public String getBasicScalarValueForId(final int id) {

        String value = null;
        if (m_basicScalar != null && m_basicScalar.length > 0 && m_basicScalar[0] != null) {
            boolean oneAlreadyFound = false;
            for(int i=0;i<m_basicScalar.length;i++) {
                if (m_basicScalar[i].getId() == id) {
                    if (oneAlreadyFound) {
                        log.error("IMPORT: More than one Basic Scalar value found\n first will be used.");
                        break;
                    }
                    value = m_basicScalar[i].getName();
                    oneAlreadyFound = true;
                    if (log.isDebugEnabled())
                        log.debug(" UserSelections.getBasicScalarValueForId(" + id +")-->" + value);
                }
            }
        }
        return value;
    }

    /**
     * Matches on prompt and row only, so the column is ignored. For example, cells (7,0,0,"x") and
     * (7,0,1,"y") give "x" for id 7, row 0, and the second cell logs an error and ends the scan.
     */
    public String getBasicTableValueForIdAndRow(final int id, final int rowId) {
        String value = null;
        if (m_basicTable != null && m_basicTable.length > 0 && m_basicTable[0] != null) {
            boolean oneAlreadyFound = false;
            for (int i=0;i<m_basicTable.length;i++) {
                if (m_basicTable[i].getPromptId() == id  && m_basicTable[i].getRowId() == rowId) {
                    if (oneAlreadyFound) {
                        log.error("IMPORT: More than one Basic Table value found\n first will be used.");
                        break;
                    }
                    value = m_basicTable[i].getValue();
                    oneAlreadyFound = true;
                    if (log.isDebugEnabled())
                        log.debug(" UserSelections.getBasicTableValueForId(" + id +")-->" + value);
                }
            }
        }
        return value;
    }

    public void setBasicTable(TablePosition[] basicTable) {
        this.m_basicTable = basicTable;
    }

    public TablePosition[] getBasicTables() {
        return m_basicTable;
    }
    /**
     * This is an alias of getBasicTables and returns the same array reference.
     */
    public TablePosition[] getBasicTable() {
        return getBasicTables();
    }

    /**
     * Assumes that Basic Table data is ordered by rows for each column of a column prompt.
     * If rows are unordered or not present for a field for which row data exists then
     * the row ids will depend upon the natural ordering of values found in the TablePosition.
     * @return Map containing Integer attr_id as key, and List of String values as column data.
     *  Row order is retained as the order found in the Basic Table data, any gaps found will be populated with nulls, which do not tell whether the value was missing or null data.
     * It is up to the consumer to know if null means no data elements, or just no data for that row, the only way to tell is you know ExpectedRowCount.
     */
    public Map<Integer, List<String>> buildTabularMetadataMap() {
        // Collections.emptyMap is immutable, so callers must not put entries into the map returned
        // for an empty table.
        if ((m_basicTable == null) || m_basicTable.length == 0) {
            return Collections.emptyMap();
        }
        // The capacity is the cell count with load factor 1.0. There can be no more distinct
        // prompts than cells, so the map never rehashes.
        final Map<Integer, List<String>> dataMap = new HashMap<Integer, List<String>>(m_basicTable.length, 1.0F);
        for (int i = 0; i < m_basicTable.length; i++) {
            final TablePosition tp = m_basicTable[i];
            List<String> rowList = dataMap.get(tp.getPromptId());
            if (rowList == null) {
                rowList = new ArrayList<String>();
                dataMap.put(tp.getPromptId(), rowList);
            }
            // Row ids are used as list indexes, so they must not be negative, and the column id is
            // ignored. For example, prompt 3 with rows 0 "a", 2 "c", 1 "b" in that order becomes
            // ["a"], then ["a",null,"c"], then ["a","b","c"].
            final int rowIdx = tp.getRowId();
            if (rowList.size() == rowIdx) {
                rowList.add(tp.getValue());
            } else if (rowList.size() > rowIdx) {
                //re-setting an existing row
                rowList.set(rowIdx, tp.getValue());
            } else {
                //extending list
                while (rowList.size() < rowIdx) {
                    rowList.add(null);
                }
                rowList.add(tp.getValue());
            }
        }
        return dataMap;
    }

    /**
     * Matches on prompt, row and column. It scans the whole array without stopping and returns the
     * value of the last matching cell in array order, or null if none matches.
     */
    public String getBasicTableValueForKey(final int promptId, final int rowId, final int columnId) {
        String value = null;
        boolean oneAlreadyFound = false;
        if (m_basicTable != null && m_basicTable.length > 0 && m_basicTable[0] != null) {
            for (int i=0;i<m_basicTable.length;i++) {
                if ((m_basicTable[i].getPromptId() == promptId) &&
                    (m_basicTable[i].getRowId() == rowId) &&
                    (m_basicTable[i].getColumnId() == columnId)) {
                    value = m_basicTable[i].getValue();
                    if (oneAlreadyFound) {
                        log.error("IMPORT: More than one Basic Table value found\n first will be used.");
                    }
                    log.debug("UserSelections.getBasicTableValueForKey(" + promptId +","
                                                                         + rowId + ","
                                                                         + columnId + ")-->" + value);
                }
            }
        }
        return value;
    }

    /**
     * Updates the value of each existing cell that matches all three ids. If no cell matches,
     * nothing is added, so only positions already in the array can be set.
     */
    public void setBasicTableValueForKey(final int promptId, final int rowId, final int columnId, final String value) {
        boolean oneAlreadyFound = false;
        if (m_basicTable != null && m_basicTable.length > 0 && m_basicTable[0] != null) {
            for (int i=0;i<m_basicTable.length;i++) {
                if ((m_basicTable[i].getPromptId() == promptId) &&
                    (m_basicTable[i].getRowId() == rowId) &&
                    (m_basicTable[i].getColumnId() == columnId)) {
                    m_basicTable[i].setValue(value);
                    if (oneAlreadyFound) { 
                        log.error("IMPORT: More than one Basic Table value found\n first will be used.");
                    }
                    log.debug("UserSelections.getBasicTableValueForKey(" + promptId +","
                                                                         + rowId + ","
                                                                         + columnId + ")-->" + value);

                }
            }
        }
    }

    /**
     * For each Field in p_v_fields, counts the table cells whose promptId equals the field's id,
     * and returns the largest count. Cells are counted, not rows, so a field with 2 columns over 3
     * rows counts 6. An empty table or an empty vector gives 0.
     */
    public int getNumOfMetaTableRows(final Vector p_v_fields)
    {
        int l_i_numRows = 0;

        if (m_basicTable != null && m_basicTable.length > 0 && m_basicTable[0] != null) {
            for(int j=0; j<p_v_fields.size(); j++){

                int l_i_fieldRows = 0;
                log.debug("MT Field: " + ((Field)p_v_fields.get(j)).getId());

                for (int i=0;i<m_basicTable.length;i++) {
                    log.debug("TP values: " + m_basicTable[i].getPromptId() + ", " + m_basicTable[i].getRowId() + ", " + m_basicTable[i].getColumnId());

                    if (m_basicTable[i].getPromptId() == ((Field)p_v_fields.get(j)).getId())
                    {
                        ++l_i_fieldRows;
                    }
                }

                // Keeps the maximum over all fields, so the result fits the field with the most
                // cells.
                if(l_i_fieldRows > l_i_numRows)
                {
                    l_i_numRows = l_i_fieldRows;
                }
            }
        }

        return l_i_numRows;
    }

    public void setSelectedTerm(String term) {
        this.m_selectedTerm = term;
    }

    public String getSelectedTerm() {
        return m_selectedTerm;
    }

    public void setAdvancedMetadata(NodeInfo[] advMetadata) {
        this.m_advMetadata = advMetadata;
    }

    public NodeInfo[] getAdvancedMetadata() {
        return m_advMetadata;
    }

    /**
     * This is a separate value from m_modelId. It defaults to 0 and has no unset state.
     */
    public void setPreferredModelId(int preferredModelId) {
        this.m_preferredModelId = preferredModelId;
    }

    public int getPreferredModelId() {
        return m_preferredModelId;
    }

    /**
     * This stores a size given by the caller. It is not computed from getNumOfMetaTableRows.
     */
    public void setMetaTableSize(int metaTableSize) {
        this.m_metadataTableSize = metaTableSize;
    }

    public int getMetaTableSize() {
        return m_metadataTableSize;
    }

    //
    //  Object Methods
    //
    public String toString() {
        // Prints array lengths rather than contents, with the two ints unlabelled at the end. For
        // example:
        // "UserSelections[12,BasicScalar:3,BasicTable:0,AdvancedMetadata:0,SelectedFields:null,SelectedMetaTables:null,SelectedGroups:null,0,0]".
        // An unset model id prints "null".
        StringBuilder sbb = new StringBuilder();
        sbb.append("UserSelections[");
        sbb.append(this.m_modelId);
        sbb.append(",");
        sbb.append("BasicScalar");
        sbb.append(":");
        // Appending "" makes both branches of the ternary Strings, so a null array appends "null".
        sbb.append(this.m_basicScalar != null ? this.m_basicScalar.length + "" : null);
        sbb.append(",");
        sbb.append("BasicTable");
        sbb.append(":");
        sbb.append(this.m_basicTable != null ? this.m_basicTable.length + "" : null);
        sbb.append(",");
        sbb.append("AdvancedMetadata");
        sbb.append(":");
        sbb.append(this.m_advMetadata != null ? this.m_advMetadata.length + "" : null);
        sbb.append(",");
        sbb.append("SelectedFields");
        sbb.append(":");
        sbb.append(this.m_userSelectedFields != null ? this.m_userSelectedFields.length + "" : null);
        sbb.append(",");
        sbb.append("SelectedMetaTables");
        sbb.append(":");
        sbb.append(this.m_userSelectedMetaTables != null ? this.m_userSelectedMetaTables.length + "" : null);
        sbb.append(",");
        sbb.append("SelectedGroups");
        sbb.append(":");
        sbb.append(this.m_userSelectedCategories != null ? this.m_userSelectedCategories.length + "" : null);
        sbb.append(",");
        sbb.append(this.m_preferredModelId);
        sbb.append(",");
        sbb.append(this.m_metadataTableSize);
        sbb.append("]");
        return sbb.toString();
    }
    
    public void setSelectedFields(int[] p_a_selectedFields) {
        m_userSelectedFields = p_a_selectedFields;
    }    
    
    public int[] getSelectedFields() {
        return m_userSelectedFields;
    }
    
    public void setSelectedMetaTables(int[] p_a_selectedMetaTables) {
        m_userSelectedMetaTables = p_a_selectedMetaTables;
    }    
    
    public int[] getSelectedMetaTables() {
        return m_userSelectedMetaTables;
    }  

    public void setSelectedGroups(int[] p_a_selectedGroups) {
        m_userSelectedCategories = p_a_selectedGroups;
    }    
    
    public int[] getSelectedGroups() {
        return m_userSelectedCategories;
    }
    
    /**
     * This is null until setSecuritySelection is called. No other member reads it.
     */
    public EditPolicyMemberUserSelection getSecuritySelection() {
        return securitySelection;
    }

    public void setSecuritySelection(EditPolicyMemberUserSelection p_userSelection) {
        this.securitySelection = p_userSelection;
    }

    public String getName() {
        return name;
    }

    public void setName(String p_name) {
        this.name = p_name;
    }
    
    /**
     * Renames the first IdName whose id matches, in place, and does nothing when no id matches. A
     * second match logs an error and stops, so only the first entry changes. Like the other
     * setters, it never adds a new entry.
     */
    public void setBasicScalarValueForId(final int id, final String value) {

        if (m_basicScalar != null && m_basicScalar.length > 0 && m_basicScalar[0] != null) {
            boolean oneAlreadyFound = false;
            for(int i=0;i<m_basicScalar.length;i++) {
                if (m_basicScalar[i].getId() == id) {
                    if (oneAlreadyFound) {
                        log.error("IMPORT: More than one Basic Scalar value found\n first will be used.");
                        break;
                    }
                    m_basicScalar[i].setName(value);
                    oneAlreadyFound = true;
                    if (log.isDebugEnabled())
                        log.debug(" UserSelections.getBasicScalarValueForId(" + id +")-->" + value);
                }
            }
        }
    }
}
