/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.fielded.data.LookupValue;
import ttsg_teams.fielded.data.PlayerInfo;
import ttsg_teams.fielded.data.PlayerMap;

/** Legacy engine over the metadata model of MetadataServices: categories, models, fields, lookups, players. */
public class FieldEngine {
    private final TSecCtx ctx;

    public FieldEngine(TSecCtx ctx) {
        this.ctx = ctx;
    }

    public Category[] retrieveCategories() throws TeamsException {
        List<Map<String, String>> records = MetadataServices.getInstance().records("metadataCategory");
        Category[] categories = new Category[records.size()];
        for (int i = 0; i < categories.length; i++)
            categories[i] = new Category(records.get(i));
        return categories;
    }

    /** The fields of a model that have one of these flags (see Field.hasFlag); all of them for null. */
    public FieldList retrieveFields(int modelId, String flags) throws TeamsException {
        FieldList list = new FieldList();
        for (Map<String, String> record : MetadataServices.getInstance().retrieveModelFields(modelId)) {
            Field field = new Field(record);
            boolean wanted = flags == null;
            for (int i = 0; flags != null && i < flags.length(); i++)
                wanted |= field.hasFlag(flags.charAt(i));
            if (wanted)
                list.setField(field.getFieldId(), field);
        }
        return list;
    }

    /**
     * The models whose object type is the scope (any case); for null the models of assets and of the
     * workflow, as the metadata services name them (folder types' models are theirs alone).
     */
    public IdName[] retrieveModels(String scope) throws TeamsException {
        List<IdName> models = new ArrayList<IdName>();
        for (Map<String, String> model : MetadataServices.getInstance().records("metadataModel"))
            if (scope == null ? !"FOLDER".equals(model.get("objectType")) : scope.equalsIgnoreCase(model.get("objectType")))
                models.add(new IdName(model.get("name"), Integer.parseInt(model.get("legacyId"))));
        return models.toArray(new IdName[models.size()]);
    }

    /** The values of a lookup field's domain; empty for a field that has none. */
    public LookupValue[] retrieveLookupValues(int modelId, int fieldId) throws TeamsException {
        if (retrieveFields(modelId, "l").getField(fieldId) == null)
            return new LookupValue[0];
        Map<String, String> record = MetadataServices.getInstance().find("metadataField", "legacyId", String.valueOf(fieldId));
        try {
            DomainValue[] values = MetadataServices.getInstance().retrieveDomainValuesForDomain(
                    new TeamsIdentifier(record.get("domain")), new SecuritySession(ctx));
            LookupValue[] lookups = new LookupValue[values.length];
            for (int i = 0; i < values.length; i++)
                lookups[i] = new LookupValue(String.valueOf(values[i].getFieldValue()), values[i].getDisplayValue());
            return lookups;
        } catch (BaseTeamsException e) {
            throw new TeamsException(e);
        }
    }

    /** Legacy field id to its LookupValue[], for the model's searchable or editable lookup fields. */
    public Hashtable retrieveSearchableAndEditableLookupValuesForModel(int modelId) throws TeamsException {
        Hashtable table = new Hashtable();
        FieldList fields = retrieveFields(modelId, "l");
        int[] ids = fields.getFieldIds(false);
        for (int i = 0; ids != null && i < ids.length; i++)
            if (fields.getField(ids[i]).hasFlag('s') || fields.getField(ids[i]).hasFlag('e'))
                table.put(new Integer(ids[i]), retrieveLookupValues(modelId, ids[i]));
        return table;
    }

    /** The cascading groups of the model's fields, by the fields' legacy ids. */
    public Map<Integer, CascadingGroup> retrieveCascadingGroupsForModel(int modelId) throws TeamsException {
        Map<Integer, CascadingGroup> groups = new HashMap<Integer, CascadingGroup>();
        for (Map<String, String> field : MetadataServices.getInstance().retrieveModelFields(modelId))
            if (field.get("cascading") != null)
                groups.put(Integer.valueOf(field.get("legacyId")),
                        new CascadingGroup(MetadataServices.getInstance().find("cascadingGroup", "legacyId", field.get("cascading"))));
        return groups;
    }

    /** The players of one of these content types; all players for null. */
    public PlayerInfo[] retrievePlayerInfo(String[] contentTypes) throws TeamsException {
        List<PlayerInfo> players = new ArrayList<PlayerInfo>();
        for (Map<String, String> player : ServerSeed.records("player"))
            for (String type : contentTypes == null ? player.get("contentTypes").split(",") : contentTypes)
                if (("," + player.get("contentTypes") + ",").contains("," + type + ",")) {
                    players.add(new PlayerInfo(player));
                    break;
                }
        return players.toArray(new PlayerInfo[players.size()]);
    }

    /** Which player plays which MIME type on this operating system (0: players of any system). */
    public PlayerMap retrievePlayerMap(int os) throws TeamsException {
        Hashtable index = new Hashtable();
        List<Map<String, String>> players = new ArrayList<Map<String, String>>();
        for (Map<String, String> player : ServerSeed.records("player"))
            if (os == 0 || Integer.parseInt(player.get("os")) == os) {
                players.add(player);
                for (String mime : player.get("mimes").split(","))
                    if (!index.containsKey(mime))
                        index.put(mime, new Integer(index.size()));
            }
        Hashtable map = new Hashtable();
        for (Map<String, String> player : players) {
            boolean[] plays = new boolean[index.size()];
            for (String mime : player.get("mimes").split(","))
                plays[((Integer) index.get(mime)).intValue()] = true;
            map.put(player.get("name"), plays);
        }
        return new PlayerMap(map, index, os);
    }
}
