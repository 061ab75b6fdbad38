package com.privoza.servlet.property;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.FieldValidation;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;
import com.privoza.servlet.edit.PropertyEditServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsString;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.fielded.data.LookupValue;
import ttsg_teams.uoi.engine.UoiTabularMetaValue;

/**
 * Provides utility methods to support the metadata property edit/create functionality. 
 */
public class PropertyUtility {

    private static final Log log = LogFactory.getLog(PropertyUtility.class);

    /** 
     * Decides whether the passed category is available as an option on the page. 
     * Depends on which Asset Type and Content Type as well as predefined group names.  
     *
     * @param p_s_categoryName The name of the category under consideration. 
     * @param p_s_contentType The content type of the asset being edited. 
     * @return  True if the category should be hidden. Otherwise, returns false (default). 
     */
    public static boolean isHiddenCategory(String p_s_categoryName, String p_s_contentType) {
        boolean hide = false;

        // A SHORTCUT content type or a missing name never hides a category.
        if(p_s_contentType == null || p_s_categoryName == null || p_s_contentType.equals("SHORTCUT"))
            return false;

        //don't hide groups which doesn't end with "Attributes"
        if(!p_s_categoryName.endsWith("Attributes"))
            return false;

        String upperCatName = p_s_categoryName.toUpperCase();
        // BITMAP content shows the groups named IMAGE... and BITMAP...Attributes. Other types show
        // only groups whose upper-cased name starts with the content type as given, so a
        // lower-case content type hides every "...Attributes" group.
        if (p_s_contentType.equals("BITMAP")) {
            hide = (!(upperCatName.startsWith("IMAGE") || upperCatName.startsWith("BITMAP")));
        } else {
            //starts with the name of the content type (hide other attribute groups)
            hide = !upperCatName.startsWith(p_s_contentType);
        }

        return hide;
    }

    /**
     * Utility method to find out whether a group contains atleast one required field. 
     * Uses LegacyDataCache for retrieving list of fields
     * @param p_i_modelId Model Id
     * @param p_i_groupId Group Id
     * @return  Boolean value indicating if the group contains atleast one required field
     * @throws TeamsException
     */
    public static boolean doesGroupContainsRequiredFields(SecuritySession session, int p_i_modelId, int p_i_groupId) throws TeamsException {
        List l_fieldIdList = LegacyDataCache.getEditableFields(p_i_modelId, p_i_groupId, session);
        boolean debug = log.isDebugEnabled();
        
        for (int i = 0; i < l_fieldIdList.size(); i++) {
            Field l_editableField = (Field) l_fieldIdList.get(i);
            if (debug) {
                log.debug("Field Id (Prop): " + l_fieldIdList.get(i));
                log.debug("Field Required:" + l_editableField.isInputRequired());
            }
            if (l_editableField.isInputRequired()) {
                log.debug("Field id required");
                return true;
            }

        }        
        return false;
    }

    /**
     * This utility method takes a list of IdName for groups and returns a list of
     * groups containing atleast one required field. (Uses doesGroupContainsRequiredFields method)
     * @param p_i_modelId
     * @param p_categories
     * @return   Array of categories (IdName objects) containing atleast one required field
     * @throws TeamsException
     */
    public static IdName[] getGroupsContainingRequiredFields(SecuritySession session, int p_i_modelId, IdName[] p_categories) throws TeamsException {        
        // Returns null, not an empty array, when no group has a required field.
        Vector l_v_requiredGroups = new Vector();
        IdName l_a_requiredGroups[] = null;
        for (int i = 0; i < p_categories.length; i++) {
            if (doesGroupContainsRequiredFields(session, p_i_modelId, p_categories[i].getId()))
                l_v_requiredGroups.addElement(p_categories[i]);
        }
        if (l_v_requiredGroups.size() > 0) {
            l_a_requiredGroups = new IdName[l_v_requiredGroups.size()];
            l_v_requiredGroups.copyInto(l_a_requiredGroups);
        }
        return l_a_requiredGroups;
    }

    /**
     * This utility method returns list of required fields for a given model and category.
     * Uses LegacyDataCache to get list of fields.
     * 
     * @param p_i_modelId Model id (used in LegacyDataCache as a key)
     * @param p_i_groupId Group Id (used in LegacyDataCache as a key)
     * @return Array of required fields for the given group. Returns an empty array if no required fields are found.
     * @throws TeamsException
     */
    public static Field[] getGroupsRequiredFields(SecuritySession session, int p_i_modelId, int p_i_groupId) throws TeamsException {
        Vector l_v_fields = new Vector();
        Field l_a_fields[] = null;

        List l_fieldIdList = LegacyDataCache.getEditableFields(p_i_modelId, p_i_groupId, session);
        for (int i = 0; i < l_fieldIdList.size(); i++) {
            Field l_editableField = (Field) l_fieldIdList.get(i);
            if (l_editableField.isInputRequired()) {
                l_v_fields.addElement(l_editableField);
            }
        }
        // Always returns an array, which is empty when nothing is required, so callers need no
        // null check.
        l_a_fields = new Field[l_v_fields.size()];
        if (l_v_fields.size() > 0) {
            l_a_fields = new Field[l_v_fields.size()];
            l_v_fields.copyInto(l_a_fields);
        }
        return l_a_fields;
    }

    /**
     * This utility method returns a list of groups (categories) and their required fields. 
     * It is a convenience method to get arrays of required fields of all groups.
     * Calls getGroupsRequiredFields to get fields of a group. 
     *   
     * @param p_i_modelId
     * @param p_groups
     * @return
     * @throws TeamsException
     */
    public static Hashtable getGroupsAndRequiredFields(SecuritySession session, int p_i_modelId, IdName[] p_groups) throws TeamsException {
        Hashtable l_groupsFields = new Hashtable();
        for (int i = 0; i < p_groups.length; i++) {
            Field[] l_fields = getGroupsRequiredFields(session, p_i_modelId, p_groups[i].getId());
            // getGroupsRequiredFields never returns null, so every group is put into the table,
            // including those with no required fields.
            if (l_fields != null) 
                l_groupsFields.put(p_groups[i], l_fields);

        }
        return l_groupsFields;
    }

    /**
     * Utility method to combine two arrays. Eliminates duplicate values from the second array. 
     *  
     * @param p_a_1stArray First integer array
     * @param p_a_2ndArray Second integer array 
     * @return Merged integer array (union)
     */
    public static int[] getUnion(int[] p_a_1stArray, int[] p_a_2ndArray) {

        Vector l_v_list = new Vector();
        int[] l_a_array = null;

        // Duplicates within the second array and within the first array are kept; only values of
        // the second array that also occur in the first are dropped. When one array is empty or
        // null, the other is returned as it is. Returns null when both are empty.
        if (p_a_1stArray != null && p_a_1stArray.length > 0) {
            if (p_a_2ndArray == null || p_a_2ndArray.length <= 0)
                return p_a_1stArray;
            for (int i = 0; i < p_a_2ndArray.length; i++) {
                boolean l_b_isPresent = false;
                for (int j = 0; j < p_a_1stArray.length; j++) {
                    if (p_a_2ndArray[i] == p_a_1stArray[j]) {
                        l_b_isPresent = true;
                        break;
                    }
                }
                if (!l_b_isPresent)
                    l_v_list.addElement(new Integer(p_a_2ndArray[i]));
            } 

            l_a_array = new int[p_a_1stArray.length + l_v_list.size()];

            for (int j = 0; j < p_a_1stArray.length; j++) {
                l_a_array[j] = p_a_1stArray[j];
            }
            for (int i = 0; i < l_v_list.size(); i++) {
                l_a_array[p_a_1stArray.length + i] = ((Integer) l_v_list.get(i)).intValue();
            }
        } else if (p_a_2ndArray != null && p_a_2ndArray.length > 0)
            return p_a_2ndArray;


        return l_a_array;
    }

    /**
     * This utility method returns a list of groups (Categories) corresponding to an array of legacy category identifiers 
     * @param session SecuritySession object
     * @param p_a_groupIds Array of legacy category identifiers
     * @return Array of IdName objects 
     * @throws TeamsException
     */
    public static IdName[] getGroupIdName(SecuritySession session, int[] p_a_groupIds) throws TeamsException {
        Category[] l_groups = LegacyDataCache.getCategories(session);
        IdName[] l_a_groupIdName = null;

        // Ids with no matching category leave a null at their position, so the result can hold
        // null entries.
        if (p_a_groupIds != null && p_a_groupIds.length > 0) {
            l_a_groupIdName = new IdName[p_a_groupIds.length];
            for (int j = 0; j < p_a_groupIds.length; j++) {
                for (int i = 0; i < l_groups.length; i++) {
                    if (p_a_groupIds[j] == l_groups[i].getId()) {
                        IdName l_idName = new IdName(l_groups[i].getName(), l_groups[i].getId());
                        l_a_groupIdName[j] = l_idName;
                    }
                }
                if (l_a_groupIdName[j] == null) {
                    log.error("Unable to find category for legacy category id " + p_a_groupIds[j] + ". " +
                            "The default preferences file or the saved user preferences are likely out of sync with the current metadata configuration.");
                }
            }
        }

        return l_a_groupIdName;
    }

    /**
     * This utility method filters the selected fields from a list of All the fields for a Category. 
     * It also skips fields that are already selected.
     * @param p_a_allFields Array of all fields of a given category
     * @param p_a_selectedFields Array of field Ids selected by the user
     * @return Array of fields which have been selected by the user
     */
    public static Field[] filterRegularFields(Field[] p_a_allFields, int[] p_a_selectedFields) {

        Vector l_v_fields = new Vector();
        Field[] l_a_fields = null;

        if (p_a_allFields != null) {

            for (int i = 0; i < p_a_allFields.length; i++) {
                // Only fields without a meta table are considered; tabular fields go through
                // filterTabularFields.
                if (p_a_allFields[i] != null && p_a_allFields[i].getMetaTableName() == null) {
                    if (p_a_selectedFields != null) {
                        for (int j = 0; j < p_a_selectedFields.length; j++) {
                            if (p_a_selectedFields[j] == p_a_allFields[i].getId()) {
                                if (!isFieldAlreadySelected(l_v_fields, p_a_allFields[i]))
                                    l_v_fields.addElement(p_a_allFields[i]);
                                break;
                            }
                        }
                    }
                }
                
            }
            if (l_v_fields.size() > 0) {
                l_a_fields = new Field[l_v_fields.size()];
                l_v_fields.copyInto(l_a_fields);
            }
        }
        return l_a_fields;
    }

    /**
     * Method for filtering tabular fields. Returns all fields belonging to
     * the selected meta tables, skipping already selected Tabular Fields
     * 
     * @param p_a_allFields
     * @param p_a_selectedMetaTables
     * @return
     */
    public static Field[] filterTabularFields(Field[] p_a_allFields, int[] p_a_selectedMetaTables) {

        Vector l_v_fields = new Vector();
        Field[] l_a_fields = null;

        if (p_a_allFields != null) {
            for (int i = 0; i < p_a_allFields.length; i++) {

                if (p_a_allFields[i] != null && p_a_allFields[i].getMetaTableName() != null) {
                    // A field already added as a sibling of an earlier column is skipped, so each
                    // table is added only once.
                    if (!isFieldAlreadySelected(l_v_fields, p_a_allFields[i])) {
                        if (p_a_selectedMetaTables != null) {
                            for (int j = 0; j < p_a_selectedMetaTables.length; j++) {
                                // has atleast one column of the table been
                                // selected
                                if (p_a_selectedMetaTables[j] == p_a_allFields[i].getMetaTableId()) {
                                    l_v_fields = selectSiblings(l_v_fields, p_a_allFields, p_a_allFields[i]);
                                    // for the selected tabular fields, add the
                                    // siblings as well
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (l_v_fields.size() > 0) {
                l_a_fields = new Field[l_v_fields.size()];
                l_v_fields.copyInto(l_a_fields);
            }
        }
        return l_a_fields;
    }

    /**
     * This utility method collects the ids of all fields belonging to the selected meta tables. 
     * @param p_fields list of all fields of a given category
     * @param p_a_metaTables Array of meta table Ids selected by the user
     * @return Array of field ids belonging to the selected tables
     */
    public static int[] getTabularFields(FieldList p_fields, int[] p_a_metaTables) {

        Vector l_v_fields = new Vector();
        int[] l_a_fields = null;

        if (p_fields != null) {
            int fieldIds[] = p_fields.getFieldIds(false /* unsorted */);

            // p_a_metaTables must not be null when p_fields is set. Only the first column found
            // per table triggers the sibling collection. The same table id listed twice adds its
            // ids twice.
            for (int j = 0; j < p_a_metaTables.length; j++) {
                for (int i = 0; i < fieldIds.length; i++) {
                    Field field = p_fields.getField(fieldIds[i]);

                    // has atleast one column of the table been selected
                    if (p_a_metaTables[j] == field.getMetaTableId()) {
                        l_v_fields = selectSiblingIds(l_v_fields, p_fields, field);
                        // for the selected tabular fields, add the sibling ids
                        // as well
                        break;
                    }
                }
            }
            if (l_v_fields.size() > 0) {
                l_a_fields = new int[l_v_fields.size()];
                for (int i = 0; i < l_v_fields.size(); i++) {
                    l_a_fields[i] = ((Integer)l_v_fields.get(i)).intValue();
                }
            }
        }
        return l_a_fields;
    }

    /**
     * Utility method for adding the ids of all fields in the same meta table as the given field
     * 
     * @param p_v_fields
     * @param p_fields
     * @param p_field
     * @return
     */
    private static Vector selectSiblingIds(Vector p_v_fields, FieldList p_fields, Field p_field) {
        int l_i_metaTableId = p_field.getMetaTableId();
        int l_a_fieldIds[] = p_fields.getFieldIds(false /* unsorted */);

        for (int i = 0; i < l_a_fieldIds.length; i++) {
            Field field = p_fields.getField(l_a_fieldIds[i]);
            int l_i_tableId = field.getMetaTableId();

            // Table id 0 means the field belongs to no table, so such fields never count as
            // siblings.
            if (l_i_metaTableId != 0 && l_i_tableId != 0 && l_i_tableId == l_i_metaTableId) {
                p_v_fields.addElement(new Integer(field.getFieldId()));
            }
        }
        return p_v_fields;
    }

    /**
     * Utility method for adding all fields in the same meta table as the selected field
     * 
     * @param p_v_fields
     * @param p_a_allFields
     * @param p_a_selectedField
     * @return
     */
    private static Vector selectSiblings(Vector p_v_fields, Field[] p_a_allFields, Field p_a_selectedField) {
        String l_s_metaTableName = p_a_selectedField.getMetaTableName();

        for (int i = 0; i < p_a_allFields.length; i++) {
            String l_s_tableName = p_a_allFields[i].getMetaTableName();
            // selectSiblings matches by table name, while the callers match the selection by table
            // id.
            if (l_s_metaTableName != null && l_s_tableName != null && l_s_tableName.equals(l_s_metaTableName)) {
                p_v_fields.addElement(p_a_allFields[i]);
            }
        }
        return p_v_fields;
    }

    /**
     * This utility method filters the required fields from a list of All the
     * fields for a Category. Also appends the regular fields which have been
     * explicitly selected by the user, skipping the already selected
     * regular fields.
     * 
     * @param p_a_allFields
     *            Array of all fields of a given category
     * @param p_a_selectedFields
     *            Array of field Ids selected by the user
     * @return Array of fields which have been selected by the user
     */
    public static Field[] filterAddReqdRegularFields(Field[] p_a_allFields, int[] p_a_selectedFields) {

        Vector l_v_fields = new Vector();
        Field[] l_a_fields = null;

        if (p_a_allFields != null) {

            for (int i = 0; i < p_a_allFields.length; i++) {

                if (p_a_allFields[i] != null && p_a_allFields[i].getMetaTableName() == null) {
                    // Required regular fields are always included, whether or not they were
                    // selected.
                    if (p_a_allFields[i].isInputRequired() && p_a_allFields[i].getMetaTableName() == null) {
                        l_v_fields.addElement(p_a_allFields[i]);
                    } else {
                        if (p_a_selectedFields != null) {
                            for (int j = 0; j < p_a_selectedFields.length; j++) {
                                if (p_a_selectedFields[j] == p_a_allFields[i].getId()) {
                                    if (!isFieldAlreadySelected(l_v_fields, p_a_allFields[i]))
                                        l_v_fields.addElement(p_a_allFields[i]);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (l_v_fields.size() > 0) {
                l_a_fields = new Field[l_v_fields.size()];
                l_v_fields.copyInto(l_a_fields);
            }
        }
        return l_a_fields;
    }

    /**
     * Method for filtering tabular fields. Returns all fields of tables that
     * contain a required field or have been selected, skipping already
     * selected Tabular Fields
     * 
     * @param p_a_allFields
     * @param p_a_selectedMetaTables
     * @return
     */
    public static Field[] filterAddReqdTabularFields(Field[] p_a_allFields, int[] p_a_selectedMetaTables) {

        Vector l_v_fields = new Vector();
        Field[] l_a_fields = null;

        if (p_a_allFields != null) {
            for (int i = 0; i < p_a_allFields.length; i++) {

                if (p_a_allFields[i] != null && p_a_allFields[i].getMetaTableName() != null) {
                    if (!isFieldAlreadySelected(l_v_fields, p_a_allFields[i])) {
                        if (p_a_allFields[i].isInputRequired()) {
                            // a required column adds the whole table
                            l_v_fields = selectSiblings(l_v_fields, p_a_allFields, p_a_allFields[i]);
                        }

                        else if (p_a_selectedMetaTables != null) {
                            for (int j = 0; j < p_a_selectedMetaTables.length; j++) {
                                // has atleast one column of the table been
                                // selected
                                if (p_a_selectedMetaTables[j] == p_a_allFields[i].getMetaTableId()) {
                                    l_v_fields = selectSiblings(l_v_fields, p_a_allFields, p_a_allFields[i]);
                                    // for the selected tabular fields, add the
                                    // siblings as well
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (l_v_fields.size() > 0) {
                l_a_fields = new Field[l_v_fields.size()];
                l_v_fields.copyInto(l_a_fields);
            }
        }
        return l_a_fields;
    }

    /**
     * Concatenates without removing duplicates. Returns one input unchanged when the other is
     * empty or null, and null when both are.
     */
    public static int[] mergeArrays(int[] p_a_1stArray, int[] p_a_2ndArray) {
        // combined array of field Ids
        int[] l_a_fields = null;

        // this array is not empty
        if (p_a_1stArray != null && p_a_1stArray.length > 0) {
            if (p_a_2ndArray == null || p_a_2ndArray.length <= 0)
                return p_a_1stArray;

            // create an array holding both arrays
            l_a_fields = new int[p_a_1stArray.length + p_a_2ndArray.length];

            for (int i = 0; i < p_a_1stArray.length; i++) {
                l_a_fields[i] = p_a_1stArray[i];
            }
            // combine other array
            for (int j = 0; j < p_a_2ndArray.length; j++) {
                l_a_fields[p_a_1stArray.length + j] = p_a_2ndArray[j];
            }
        }
        // 1st array is empty
        // send 2nd array
        else if (p_a_2ndArray != null && p_a_2ndArray.length > 0)
            return p_a_2ndArray;

        return l_a_fields;
    }
    


    /**
     * This utility method combines two fields arrays.
     * 
     * @param p_a_1stArray
     *            First array of fields
     * @param p_a_2ndArray
     *            Second array of fields
     * @return Combined array
     */
    public static Field[] mergeFieldArrays(Field[] p_a_1stArray, Field[] p_a_2ndArray) {
        // combined array of fields
        Field[] l_s_fields = null;

        // this array is not empty
        if (p_a_1stArray != null && p_a_1stArray.length > 0) {
            if (p_a_2ndArray == null || p_a_2ndArray.length <= 0)
                return p_a_1stArray;

            // create an array holding both arrays
            l_s_fields = new Field[p_a_1stArray.length + p_a_2ndArray.length];

            for (int i = 0; i < p_a_1stArray.length; i++) {
                l_s_fields[i] = p_a_1stArray[i];
            }
            // combine other array
            for (int j = 0; j < p_a_2ndArray.length; j++) {
                l_s_fields[p_a_1stArray.length + j] = p_a_2ndArray[j];
            }
        }
        // 1st array is empty
        // send 2nd array
        else if (p_a_2ndArray != null && p_a_2ndArray.length > 0)
            return p_a_2ndArray;

        return l_s_fields;
    }

    /**
     * Method to order fields using PropertyComparator 
     *  
     * @param p_a_allFields Array of Field objects
     * @return Ordered array of Field objects
     */

    public static Field[] orderFields(Field[] p_a_allFields) {
        Vector l_v_fields = null;
        Field[] l_a_fields = null;

        // Returns null for a null or empty input. The sorting works on a copy, so the input array
        // keeps its order.
        if (p_a_allFields != null && p_a_allFields.length > 0) {
            l_a_fields = new Field[p_a_allFields.length];
            l_v_fields = new Vector(Arrays.asList(p_a_allFields));
            PropertyComparator l_propComparator = new PropertyComparator(false);
            Collections.sort(l_v_fields, l_propComparator);
            l_a_fields = new Field[l_v_fields.size()];
            l_v_fields.copyInto(l_a_fields);
        }

        return l_a_fields;
    }

    /**
     * Checks if a field with the same id is already in the list, so that
     * adding it again is prevented
     * 
     * @param p_v_fields
     * @param p_a_field
     * @return
     */
    private static boolean isFieldAlreadySelected(Vector p_v_fields, Field p_a_field) {
        boolean l_b_isPresent = false;
        // Matches by getId(), not by object identity.
        if (p_a_field == null || p_v_fields == null || p_v_fields.size() <= 0)
            return l_b_isPresent;

        for (int i = 0; i < p_v_fields.size(); i++) {
            if (p_a_field.getId() == ((Field) p_v_fields.get(i)).getId()) {
                l_b_isPresent = true;
                break;
            }
        }
        return l_b_isPresent;
    }

    /**
     * This is a utility method to create an HTML table model to be used to
     * display/edit tabular fields.
     * 
     * @param l_v_tableFields
     * @param p_b_deleteRow
     * @param p_us
     * @param p_s_dateFormat
     * @param p_lookups
     * @param p_b_nullValue
     * @param p_b_emptyValue
     * @param p_i_categoryId
     * @param p_s_commonImgPath
     * @param fromDelete Is method being called from delete row functionality
     * @return Vector holding the table model, the validation and the per-row validation list
     */
    public static Vector createHTMLTableModel(Vector l_v_tableFields, Boolean p_b_deleteRow, UserSelections p_us, String p_s_dateFormat,
            Hashtable p_lookups, Boolean p_b_nullValue, Boolean p_b_emptyValue, int p_i_categoryId, String p_s_commonImgPath, Boolean fromDelete) {
        // hold our table structures
        int l_i_tableRows = 0;
        DefaultHtmlTableModel l_setModel = null;
        int numCols = l_v_tableFields.size();
        Field l_field = null;
        String dataType = null;
        String editType = null;
        int fieldId = 0;
        String fieldName = null;
        String cellValue = null;
        int numRows = 0;
        Column[] cols = null;
        numRows = p_us.getMetaTableSize();
        l_i_tableRows = p_us.getNumOfMetaTableRows(l_v_tableFields);
        int l_i_seqNum = 0;
        FieldValidation validation = new FieldValidation();
        Vector l_v_results = new Vector();

        // The table shows at least as many rows as the user selections already hold values for, so
        // stored values are not cut off.
        if (l_i_tableRows > numRows)
            numRows = l_i_tableRows;
            // Holds one validation per row after the first, so numRows rows give numRows-1
            // entries; row 0 writes into the shared validation object instead.
            List<FieldValidation> tableFieldValidationList = new ArrayList<FieldValidation>();
            for(int i=0; i<numRows-1; i++){
                FieldValidation fieldValidation = new FieldValidation();
                tableFieldValidationList.add(fieldValidation);
            }

        boolean l_b_markDelete = p_b_deleteRow != null && p_b_deleteRow.booleanValue();

        // The delete column is added as one extra column after all field columns, so index
        // numCols-1 is the delete column whenever rows may be deleted.
        if (l_b_markDelete)
            numCols++;

        cols = new Column[numCols];
        HtmlTableCell[][] cells = new HtmlTableCell[numRows][numCols];

        for (int y = 0; y < numCols; y++) {
            if (y == numCols - 1 && l_b_markDelete) {
                cols[y] = new Column("", false, null, null, "img", null, 30);

            } else {
                l_field = (Field) l_v_tableFields.get(y);
                editType = l_field.getEditType();
                dataType = l_field.getDataType();
                fieldId = l_field.getFieldId();
                l_i_seqNum = l_field.getSeqNum();
                log.debug("Sequence Num1= " + l_i_seqNum);

                if (editType.equals("SIMPLE") || editType.equals("DATE")) {
                    cols[y] = new Column(((Field) l_v_tableFields.get(y)).getPrompt(), false, null, null, "input", "text", 150, ((Field) l_v_tableFields.get(y))
                            .isInputRequired());
                    cols[y].setCenterTitle(true);
                } else if (editType.equals("TEXTAREA")) {
                    cols[y] = new Column(((Field) l_v_tableFields.get(y)).getPrompt(), false, null, null, "input", "textarea", 150, ((Field) l_v_tableFields.get(y))
                            .isInputRequired());
                    cols[y].setCenterTitle(true);
                } else if (editType.equals("CASCADING")) {
                    cols[y] = new Column(((Field) l_v_tableFields.get(y)).getPrompt(), false, null, null, "input", "cascading", 250, ((Field) l_v_tableFields.get(y))
                            .isInputRequired());
                    cols[y].setCenterTitle(true);
                } else {
                    cols[y] = new Column(((Field) l_v_tableFields.get(y)).getPrompt(), false, null, null, "input", "select", 150, ((Field) l_v_tableFields.get(y))
                            .isInputRequired());
                    cols[y].setCenterTitle(true);
                }                
            }

            for (int rowNum = 0; rowNum < numRows; rowNum++) {
                String l_s_value = null;
                if (y == numCols - 1 && l_b_markDelete) {
                    log.debug("Sequence Num2= " + l_i_seqNum);
                    // The delete link names the category, sequence number and row, e.g. category
                    // 5, sequence 2, row 3 gives "5_2_3" and the prefix "5_2". The sequence number
                    // comes from the last field column handled, because the delete column is
                    // always the final one.
                    String l_s_val = p_i_categoryId + "_" + l_i_seqNum + "_" + rowNum;
                    String l_s_val1 = p_i_categoryId + "_" + l_i_seqNum;

                    cells[rowNum][y] = new HtmlTableCell("", p_s_commonImgPath + "remove.gif", false, "javascript:submitDelete('" + l_s_val1 + "','" + l_s_val + "')");
                } else {
                    // Input names follow "table_<fieldId>_<row>_<subSeq>", so field 12 in row 0
                    // with sub-sequence 1 becomes "table_12_0_1".
                    fieldName = "table_" + fieldId + "_" + rowNum + "_" + l_field.getSubSeqNum();

                    // get the previous set value if there is one
                    cellValue = p_us.getBasicTableValueForKey(fieldId, rowNum, l_field.getSubSeqNum());

                    // required fields are added to the validation structure;
                    // the first row uses the main one, other rows their own
                    if(rowNum == 0){
                        if (l_field.isInputRequired()) {
                            validation.add(fieldName, "REQUIRED");
                        }
                    } else {
                        if (l_field.isInputRequired()) {
                            // Row rowNum lives at index rowNum-1 because row 0 has no entry in
                            // this list.
                            FieldValidation tableFieldValidation = tableFieldValidationList.get(rowNum-1);
                            tableFieldValidation.add(fieldName, "REQUIRED");
                            tableFieldValidationList.set(rowNum-1, tableFieldValidation);
                        }
                    }

                    if (editType == null || editType.equals("SIMPLE")) {
                        // set the default value for the cell, then get the
                        // value that has been set for this field from the user
                        // selection
                        if (dataType.equalsIgnoreCase("CHAR")) {
                            validation.add(fieldName, "LENGTH=" + l_field.getEditLength());
                        }

                        if (dataType.equalsIgnoreCase("NUMBER"))
                            validation.add(fieldName, "NUMBER");

                        if (cellValue != null)
                            l_s_value = TeamsString.findNReplace(cellValue, "\"", "&quot;", false);
                        else
                            l_s_value = " --- ";

                        cells[rowNum][y] = new HtmlTableCell(fieldName, l_s_value);
                        // Handle date
                    } else if (editType.equals("DATE")) {

                        // add validation structure for date
                        validation.add(fieldName, "DATE=" + p_s_dateFormat);
                        if (cellValue != null)
                            l_s_value = TeamsString.findNReplace(cellValue, "\"", "&quot;", false);
                        else
                            l_s_value = p_s_dateFormat;

                        cells[rowNum][y] = new HtmlTableCell(fieldName, l_s_value);

                    } else if (editType.equals("TEXTAREA")) {
                        if (dataType.equalsIgnoreCase("CHAR")) {
                            validation.add(fieldName, "LENGTH=" + l_field.getEditLength());
                        }

                        if (cellValue != null)
                            l_s_value = escapeTextAreaValue(cellValue);
                        else
                            l_s_value = " --- ";

                        cells[rowNum][y] = new HtmlTableCell(fieldName, l_s_value);
                    } else if (editType.equals("CASCADING")) {
                        if (cellValue != null)
                            l_s_value = TeamsString.findNReplace(cellValue, "\"", "&quot;", false);
                        else
                            l_s_value = " --- ";

                        cells[rowNum][y] = new HtmlTableCell(fieldName, l_s_value, fieldId);
                        // It is a select box. Now determine if it is a combo,
                        // radio, etc.
                    } else { // editType.isSelect
                        LookupValue[] lookupValues = (LookupValue[]) p_lookups.get(new Integer(fieldId));
                        String[] choices = null, values = null;
                        String selectedDefaultValue = null;
                        int count = 0;

                        if (lookupValues != null) {
                            if (editType.equals("COMBO") || editType.equals("TYPE_AHEAD")) {
                                String[] tempChoices = new String[2];
                                String[] tempValues = new String[2];
                                tempChoices[0] = " --- ";
                                tempValues[0] = " --- ";
                                count++;
                                if (p_b_emptyValue == null || p_b_emptyValue.booleanValue()) {
                                    tempChoices[1] = "";
                                    tempValues[1] = "";
                                    count++;
                                }

                                // Slot 1 stays null only when empty values are disallowed, so the
                                // choice arrays get one or two leading entries to match.
                                if (tempChoices[1] == null) { // only 1 empty
                                    // entry added
                                    choices = new String[lookupValues.length + 1];
                                    values = new String[lookupValues.length + 1];
                                    choices[0] = tempChoices[0];
                                    values[0] = tempValues[0];
                                } else { // both empty entries added
                                    choices = new String[lookupValues.length + 2];
                                    values = new String[lookupValues.length + 2];
                                    choices[0] = tempChoices[0];
                                    values[0] = tempValues[0];
                                    choices[1] = tempChoices[1];
                                    values[1] = tempValues[1];
                                }
                            } else if (p_b_nullValue != null && p_b_nullValue.booleanValue()) {
                                choices = new String[lookupValues.length + 1];
                                values = new String[lookupValues.length + 1];

                                choices[0] = " --- ";
                                values[0] = " --- ";

                                count++;
                            }

                            // count is the number of placeholder entries in front; the lookup
                            // codes start at index count.
                            if (count == 0) {
                                choices = new String[lookupValues.length];
                                values = new String[lookupValues.length];
                            }

                            // With no lookup values for the field, choices, values and the
                            // selected value all stay null for the cell.
                            for (int w = 0; w < lookupValues.length; w++) {
                                values[w + count] = lookupValues[w].getCode();

                                // Get whether this choice should be selected or
                                // not.
                                if (cellValue != null) {
                                    selectedDefaultValue = cellValue;
                                } else if (cellValue == null)
                                    selectedDefaultValue = " --- ";

                                // Always set the choice to the name of the
                                // selectable item
                                choices[w + count] = lookupValues[w].getName();
                            }
                        }
                        cells[rowNum][y] = new HtmlTableCell(fieldName, selectedDefaultValue, values, choices);
                    }
                }
            }
            // end of for rowNum...

            l_setModel = new DefaultHtmlTableModel(cols, cells);
            // The result order is model, main validation, then the per-row validation list.
            // Callers read these entries by position.
            l_v_results.addElement(l_setModel);
            l_v_results.addElement(validation);
            l_v_results.addElement(tableFieldValidationList);
        }

        return l_v_results;
    }

    /**
     * 
     * @param l_v_tableFields Vector of Field objects
     * @param l_v_tableFieldValues Vector of UoiTabularMetaValue objects
     * @return Displayable table model
     */
    public static DefaultHtmlTableModel createDisplayableHTMLTableModel(Vector l_v_tableFields, Vector l_v_tableFieldValues) {

        // Both vectors are indexed in parallel; the values vector must have at least as many
        // entries as there are columns. A null value entry renders an empty column, and the table
        // height is the longest column.
        int l_i_numCols = l_v_tableFields.size();
        Column[] cols = new Column[l_i_numCols];
        int l_i_maxRows = 0;
        
        for (int i=0; i < l_v_tableFieldValues.size(); i++) {
            UoiTabularMetaValue l_tabFieldValue = (UoiTabularMetaValue) l_v_tableFieldValues.get(i);
            if (l_tabFieldValue != null) {
                int l_i_numRows = l_tabFieldValue.getNumRows();
                if (l_i_maxRows < l_i_numRows)
                    l_i_maxRows = l_i_numRows;                
            }
        }

        HtmlTableCell[][] cells = new HtmlTableCell[l_i_maxRows][l_i_numCols];
       

        for (int i=0; i < l_i_numCols; i++) {
           cols[i] = new Column(((Field) l_v_tableFields.get(i)).getPrompt(), true, null, null, "text", "", 150, false);
            cols[i].setCenterTitle(true);              
            UoiTabularMetaValue l_metaValues = (UoiTabularMetaValue) l_v_tableFieldValues.get(i);
            
            for (int j=0; j < l_i_maxRows; j++) {
                if (l_metaValues != null) {
                    String l_s_value = l_metaValues.getValue(j);
                    if (l_s_value == null)
                        l_s_value = "";
                    cells[j][i] = new HtmlTableCell("", l_s_value);
                } else {
                    cells[j][i] = new HtmlTableCell("", "");
                }
            }

        }

        DefaultHtmlTableModel l_model = new DefaultHtmlTableModel(cols, cells);

        return l_model;

    }
    /**
     * Checks the user selections for missing required scalar and tabular values.
     * 
     * @param request
     * @param session
     * @param selections
     * @param allowDefaultValue
     * @return Map holding an "errMsg" entry if validation failed
     * @throws TeamsException
     */
    public static HashMap performRequiredFieldValidation(HttpServletRequest request, Session session, UserSelections selections, boolean allowDefaultValue) throws TeamsException {
        // An empty map means validation passed. The first error found is stored under "errMsg".
        HashMap ret = new HashMap(1, 1);
        FieldList editableFieldList = null;
        if (selections.getBasicScalars() != null) { // if there are basic scalars              

            editableFieldList = LegacyDataCache.getEditableFields(selections.getModelId(),session.getSecuritySession());

            IdName[] scalars = selections.getBasicScalars();
            for (int i = 0; i < scalars.length; i++) {
                // check if the scalar is required or not
                Field f = editableFieldList.getField(scalars[i].getId());
                if (f.isInputRequired()) {
                    String value = scalars[i].getName();
                    String defaultValue = getDefaultValueForField(f);
                    // A null or empty value always fails. When allowDefaultValue is true, a value
                    // still holding the field's placeholder fails as well, as for table cells.
                    if ((value == null || value.length() == 0) || (allowDefaultValue && defaultValue.equals(value))) {
                        ret.put("errMsg", "You must enter values for all required fields. Required fields are displayed with a red asterisk.");
                        break;
                    }

                }
            }
        }

        if (selections.getBasicTables() != null) { // if there are any
            // basic
            // tables

            if (editableFieldList == null) {
                editableFieldList = LegacyDataCache.getEditableFields(selections.getModelId(),session.getSecuritySession());
            }

            // Keep track of the tables that have required fields. These are
            // ids of the tables, not the ids of the fields.
            HashSet requiredTabularFieldIdSet = new HashSet();
            HashMap tabularFieldIdToFieldMap = new HashMap();

            Iterator fields = editableFieldList.getFields().values().iterator();
            HashMap columnRowMap = new HashMap();
            while (fields.hasNext()) {
                Field f = (Field) fields.next();

                if (log.isDebugEnabled())
                    log.debug("Field " + f.getId() + "-" + f.getMetaTableId());

                // If the field belongs to a table mark it.
                if (f.getMetaTableId() != 0) {
                    log.debug("Tabular field");
                    Integer tableId = new Integer(f.getMetaTableId());
                    Integer fieldId = new Integer(f.getId());

                    // Build a map of table fields and their constituent fields
                    ArrayList fieldList;
                    if (tabularFieldIdToFieldMap.containsKey(tableId)) {
                        fieldList = (ArrayList) tabularFieldIdToFieldMap.get(tableId);
                    } else {
                        fieldList = new ArrayList();
                        tabularFieldIdToFieldMap.put(tableId, fieldList);
                    }
                    fieldList.add(f);

                    // Keep track of the count of each columns
                    columnRowMap.put(fieldId, new Integer(0));

                    if (f.isInputRequired()) {
                        requiredTabularFieldIdSet.add(tableId);
                    }
                }
            }

            TablePosition[] tablePos = selections.getBasicTables();
            for (int i = 0; i < tablePos.length; i++) {
                Field columnField = editableFieldList.getField(tablePos[i].getPromptId());

                // If the column belongs to a table with required fields
                if (requiredTabularFieldIdSet.contains(new Integer(columnField.getMetaTableId()))) {
                    String value = tablePos[i].getValue();
                    if (columnField.isInputRequired() && (value == null || value.length() == 0)) {
                        ret.put("errMsg", "You must enter values for all required fields. Required fields are displayed with a red asterisk.");
                        break;
                    } else {
                        if (allowDefaultValue) {
                            // A cell still holding the placeholder counts as not filled in.
                            if (getDefaultValueForField(columnField).equals(value)) {
                                ret.put("errMsg", "You must enter values for all columns of a table that has required values");
                                break;
                            }
                        }
                    }

                    // Keep track of number of rows
                    Integer fieldId = new Integer(columnField.getId());
                    Integer rowCount = (Integer) columnRowMap.get(fieldId);
                    columnRowMap.put(fieldId, new Integer(rowCount.intValue() + 1));
                }
            }

            // Make sure all the columns of a table with required fields
            // have the same number of rows.
            Iterator requiredTableIds = requiredTabularFieldIdSet.iterator();
            while (requiredTableIds.hasNext()) {
                Integer tableId = (Integer) requiredTableIds.next();
                ArrayList fieldList = (ArrayList) tabularFieldIdToFieldMap.get(tableId);
                Iterator tableFields = fieldList.iterator();
                // -1 means no column has been seen yet; the first column sets the row count that
                // every other column must match.
                int rowCount = -1;

                while (tableFields.hasNext()) {
                    Field f = (Field) tableFields.next();

                    Integer fieldId = new Integer(f.getId());
                    int numRows = ((Integer) columnRowMap.get(fieldId)).intValue();
                    if (rowCount == -1) {
                        rowCount = numRows;
                    } else {
                        if (rowCount != numRows) {
                            ret.put("errMsg", "You must enter values for all columns of a table that has required values");
                            // The break only leaves this table's loop; later tables are still
                            // checked, and they can only write the same message again.
                            break;
                        }
                    }
                }
            }
        }        
        return ret;
    }

    /**
     * Escapes '&' first so the entities produced by the later replacements are not escaped a
     * second time; "a<b" becomes "a&lt;b", not "a&amp;lt;b".
     */
    private static String escapeTextAreaValue(String p_s_value) {
        String l_s_value = TeamsString.findNReplace(p_s_value, "&", "&amp;", false);
        l_s_value = TeamsString.findNReplace(l_s_value, "<", "&lt;", false);
        l_s_value = TeamsString.findNReplace(l_s_value, ">", "&gt;", false);
        return TeamsString.findNReplace(l_s_value, "\"", "&quot;", false);
    }

    /**
     * The placeholder matches what the edit table puts in empty cells: the date format for DATE
     * fields, " --- " otherwise.
     */
    private static String getDefaultValueForField(Field f) {
        if (f.getDataType().equals("DATE")) {
            return PropertyEditServlet.DATE_FORMAT;
        }
        return " --- ";
    }
}
