/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded;

import java.util.Hashtable;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.fielded.data.LookupValue;
import ttsg_teams.fielded.data.PlayerInfo;
import ttsg_teams.fielded.data.PlayerMap;
import ttsg_teams.fielded.engine.FieldEngine;
import ttsg_teams.imprt.engine.ImportEngine;
import ttsg_teams.imprt.xdr.content.MimeInfo;

/**
 * A client-side cache of what the FieldEngine returns: categories, models, each model's field
 * lists and lookup values. A getCached... method answers from the cache only (null on a miss);
 * the others ask the engine on a miss and keep the answer.
 */
public class FieldedCache {
    private Category[] categories;
    private IdName[] models;
    private final Hashtable fieldLists = new Hashtable();
    private final Hashtable lookupTables = new Hashtable();
    private final Hashtable lookupValues = new Hashtable();

    public synchronized Category[] getCachedCategories() {
        return categories;
    }

    public synchronized Category[] getCategories(FieldEngine eng) throws TeamsException {
        if (categories == null)
            categories = eng.retrieveCategories();
        return categories;
    }

    public synchronized IdName[] getModels(FieldEngine eng) throws TeamsException {
        if (models == null)
            models = eng.retrieveModels(null);
        return models;
    }

    public synchronized IdName[] getModels(FieldEngine eng, String scope) throws TeamsException {
        return eng.retrieveModels(scope);
    }

    public synchronized FieldList getCachedDisplayableFields(int modelId) {
        return (FieldList) fieldLists.get("d" + modelId);
    }

    public synchronized FieldList getCachedSearchableFields(int modelId) {
        return (FieldList) fieldLists.get("s" + modelId);
    }

    public synchronized FieldList getCachedSortableFields(int modelId) {
        return (FieldList) fieldLists.get("o" + modelId);
    }

    public synchronized FieldList getCachedEditableFields(int modelId) {
        return (FieldList) fieldLists.get("e" + modelId);
    }

    public synchronized FieldList getCachedLookupFields(int modelId) {
        return (FieldList) fieldLists.get("l" + modelId);
    }

    public FieldList getDisplayableFields(FieldEngine eng, int modelId) throws TeamsException {
        return getFields(eng, "d", modelId);
    }

    public FieldList getSearchableFields(FieldEngine eng, int modelId) throws TeamsException {
        return getFields(eng, "s", modelId);
    }

    public FieldList getSortableFields(FieldEngine eng, int modelId) throws TeamsException {
        return getFields(eng, "o", modelId);
    }

    public FieldList getEditableFields(FieldEngine eng, int modelId) throws TeamsException {
        return getFields(eng, "e", modelId);
    }

    public FieldList getLookupFields(FieldEngine eng, int modelId) throws TeamsException {
        return getFields(eng, "l", modelId);
    }

    private synchronized FieldList getFields(FieldEngine eng, String flag, int modelId) throws TeamsException {
        FieldList fields = (FieldList) fieldLists.get(flag + modelId);
        if (fields == null) {
            fields = eng.retrieveFields(modelId, flag);
            fieldLists.put(flag + modelId, fields);
        }
        return fields;
    }

    public synchronized Hashtable getCachedLookupValues(int modelId) {
        return (Hashtable) lookupTables.get(new Integer(modelId));
    }

    /** Legacy field id to LookupValue[] for the model's searchable or editable lookup fields. */
    public synchronized Hashtable getLookupValues(FieldEngine eng, int modelId) throws TeamsException {
        Hashtable table = getCachedLookupValues(modelId);
        if (table == null) {
            table = eng.retrieveSearchableAndEditableLookupValuesForModel(modelId);
            lookupTables.put(new Integer(modelId), table);
        }
        return table;
    }

    public synchronized LookupValue[] getCachedLookupValues(int modelId, int fieldId) {
        return (LookupValue[]) lookupValues.get(modelId + ":" + fieldId);
    }

    public synchronized LookupValue[] getLookupValues(FieldEngine eng, int modelId, int fieldId) throws TeamsException {
        LookupValue[] values = getCachedLookupValues(modelId, fieldId);
        if (values == null) {
            values = eng.retrieveLookupValues(modelId, fieldId);
            lookupValues.put(modelId + ":" + fieldId, values);
        }
        return values;
    }

    public boolean doesModelContainField(FieldEngine eng, int modelId, int fieldId) throws TeamsException {
        return eng.retrieveFields(modelId, null).getField(fieldId) != null;
    }

    public PlayerInfo[] getPlayerInfo(FieldEngine eng, String[] contentTypes) throws TeamsException {
        return eng.retrievePlayerInfo(contentTypes);
    }

    public PlayerMap getPlayerMap(FieldEngine eng, int os) throws TeamsException {
        return eng.retrievePlayerMap(os);
    }

    public MimeInfo[] getMimetypes(ImportEngine eng, String[] contentTypes) throws TeamsException {
        return eng.retrieveMimetypes(contentTypes);
    }

    public MimeInfo[] getMimetypes(ImportEngine eng, int[] ids) throws TeamsException {
        return eng.retrieveMimetypes(ids);
    }
}
