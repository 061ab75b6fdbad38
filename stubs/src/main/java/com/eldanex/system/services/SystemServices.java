/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.system.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.eldanex.cache.CacheConstants;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.cache.CacheManager;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.message.util.JmsUtil;
import com.eldanex.common.prefs.PrefDataType;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemConfigurationData;
import com.eldanex.system.SystemSettingComponent;
import com.eldanex.system.SystemSettingConfigurationGroup;
import com.eldanex.system.SystemSettingsSearchResponse;
import com.eldanex.system.SystemSettingsSearchResult;

/**
 * The system settings: configuration groups ("systemSettingGroup" records) of components
 * ("systemSettingComponent" records). A component is a section (component) and subsection (key) of
 * the preferences; its properties are the preferences there, read from and written to TPrefJApi,
 * so a saved setting is the value the rest of the server reads. How a property is shown
 * (description, data type, enabled, public) is kept here, seeded from the optional attributes of
 * the "pref" records.
 */
public class SystemServices {
    private static SystemServices instance;

    private final TreeMap<Long, SystemSettingConfigurationGroup> groups = new TreeMap<Long, SystemSettingConfigurationGroup>();
    private final TreeMap<Long, SystemSettingComponent> components = new TreeMap<Long, SystemSettingComponent>();
    /** Property ids by preference key (section/subsection/key), and how each property is shown. */
    private final Map<String, Long> propertyIds = new HashMap<String, Long>();
    private final Map<Long, SystemConfigurationData> properties = new HashMap<Long, SystemConfigurationData>();
    private long nextPropertyId = 1;

    public static synchronized SystemServices getInstance() {
        if (instance == null)
            instance = new SystemServices();
        return instance;
    }

    private SystemServices() {
        for (Map<String, String> r : ServerSeed.records("systemSettingGroup")) {
            SystemSettingConfigurationGroup group = new SystemSettingConfigurationGroup();
            group.setId(new TeamsNumberIdentifier(Long.valueOf(r.get("id"))));
            group.setGroupName(r.get("name"));
            group.setDescription(r.get("description"));
            group.setEnabled(!"false".equals(r.get("enabled")));
            group.setReadOnly("true".equals(r.get("readOnly")));
            groups.put(group.getId().getTeamsNumberId(), group);
        }
        for (Map<String, String> r : ServerSeed.records("systemSettingComponent")) {
            SystemSettingComponent component = new SystemSettingComponent();
            component.setId(new TeamsNumberIdentifier(Long.valueOf(r.get("id"))));
            component.setGroupId(new TeamsNumberIdentifier(Long.valueOf(r.get("group"))));
            component.setComponent(r.get("component"));
            component.setKey(r.get("key"));
            component.setDescription(r.get("description"));
            component.setEnabled(!"false".equals(r.get("enabled")));
            component.setReadOnly("true".equals(r.get("readOnly")));
            components.put(component.getId().getTeamsNumberId(), component);
        }
        for (Map<String, String> r : ServerSeed.records("pref")) {
            SystemConfigurationData property = property(r.get("section") + "/" + r.get("sub") + "/" + r.get("key"));
            property.setDescription(r.get("description"));
            if (r.get("type") != null)
                property.setDataType(PrefDataType.valueOf(r.get("type")));
            property.setPublicSystemConfiguration("true".equals(r.get("public")));
        }
    }

    /** How the property of a preference key is shown; made (with a new id) on first use. */
    private SystemConfigurationData property(String prefKey) {
        Long id = propertyIds.get(prefKey);
        if (id == null) {
            id = nextPropertyId++;
            propertyIds.put(prefKey, id);
            SystemConfigurationData property = new SystemConfigurationData();
            property.setId(new TeamsNumberIdentifier(id));
            properties.put(id, property);
        }
        return properties.get(id);
    }

    private static long nextKey(TreeMap<Long, ?> map) {
        return map.isEmpty() ? 1 : map.lastKey() + 1;
    }

    private static SystemSettingConfigurationGroup copy(SystemSettingConfigurationGroup g) {
        SystemSettingConfigurationGroup c = new SystemSettingConfigurationGroup();
        c.setId(g.getId());
        c.setGroupName(g.getGroupName());
        c.setDescription(g.getDescription());
        c.setEnabled(g.isEnabled());
        c.setReadOnly(g.isReadOnly());
        return c;
    }

    /** A copy of a component with its properties: the preferences of its section and subsection. */
    private SystemSettingComponent copy(SystemSettingComponent s) {
        SystemSettingComponent c = new SystemSettingComponent();
        c.setId(s.getId());
        c.setGroupId(s.getGroupId());
        c.setComponent(s.getComponent());
        c.setKey(s.getKey());
        c.setDescription(s.getDescription());
        c.setEnabled(s.isEnabled());
        c.setReadOnly(s.isReadOnly());
        List<SystemConfigurationData> list = new ArrayList<SystemConfigurationData>();
        for (Map.Entry<String, String> e : TPrefJApi.subsection(s.getComponent(), s.getKey()).entrySet()) {
            SystemConfigurationData shown = property(s.getComponent() + "/" + s.getKey() + "/" + e.getKey());
            SystemConfigurationData p = new SystemConfigurationData();
            p.setId(shown.getId());
            p.setComponentId(s.getId());
            p.setName(e.getKey());
            p.setValue(e.getValue());
            p.setDescription(shown.getDescription());
            p.setDataType(shown.getDataType());
            p.setEnabled(shown.isEnabled());
            p.setPublicSystemConfiguration(shown.isPublicSystemConfiguration());
            list.add(p);
        }
        c.setSystemConfigurationDataList(list);
        return c;
    }

    public synchronized List<SystemSettingConfigurationGroup> retrieveAllSystemSettingConfigurationGroups(SecuritySession session)
            throws BaseTeamsException {
        List<SystemSettingConfigurationGroup> list = new ArrayList<SystemSettingConfigurationGroup>();
        for (SystemSettingConfigurationGroup group : groups.values())
            list.add(copy(group));
        return list;
    }

    public synchronized SystemSettingConfigurationGroup retrieveSystemSettingConfigurationGroupById(TeamsNumberIdentifier id,
            SecuritySession session) throws BaseTeamsException {
        return copy(group(id));
    }

    private SystemSettingConfigurationGroup group(TeamsNumberIdentifier id) throws BaseTeamsException {
        SystemSettingConfigurationGroup group = id == null ? null : groups.get(id.getTeamsNumberId());
        if (group == null)
            throw new BaseTeamsException("message.error.system.group.notfound", "No configuration group with id " + id);
        return group;
    }

    public synchronized List<SystemSettingComponent> retrieveSystemSettingComponentsByGroupId(TeamsNumberIdentifier id,
            SecuritySession session) throws BaseTeamsException {
        group(id);
        List<SystemSettingComponent> list = new ArrayList<SystemSettingComponent>();
        for (SystemSettingComponent component : components.values())
            if (component.getGroupId().equals(id))
                list.add(copy(component));
        return list;
    }

    public synchronized void addSystemSettingConfigurationGroup(SystemSettingConfigurationGroup group, SecuritySession session)
            throws BaseTeamsException {
        checkGroup(group);
        SystemSettingConfigurationGroup stored = copy(group);
        stored.setId(new TeamsNumberIdentifier(nextKey(groups)));
        groups.put(stored.getId().getTeamsNumberId(), stored);
    }

    public synchronized void updateSystemSettingConfigurationGroup(SystemSettingConfigurationGroup group, SecuritySession session)
            throws BaseTeamsException {
        SystemSettingConfigurationGroup stored = group(group.getId());
        if (stored.isReadOnly())
            throw new BaseTeamsException("message.error.system.group.readonly", "Group " + stored.getGroupName() + " is read only");
        checkGroup(group);
        stored.setGroupName(group.getGroupName());
        stored.setDescription(group.getDescription());
        stored.setEnabled(group.isEnabled());
    }

    /** A group needs a name that no other group has. */
    private void checkGroup(SystemSettingConfigurationGroup group) throws BaseTeamsException {
        if (group.getGroupName() == null || group.getGroupName().trim().length() == 0)
            throw new BaseTeamsException("message.error.system.group.name", "Group name is required");
        for (SystemSettingConfigurationGroup other : groups.values())
            if (other.getGroupName().equalsIgnoreCase(group.getGroupName().trim()) && !other.getId().equals(group.getId()))
                throw new BaseTeamsException("message.error.system.group.duplicate",
                        "A group named " + group.getGroupName() + " already exists");
    }

    public synchronized SystemSettingComponent retrieveSystemSettingsComponentById(TeamsNumberIdentifier id, SecuritySession session)
            throws BaseTeamsException {
        return copy(component(id));
    }

    private SystemSettingComponent component(TeamsNumberIdentifier id) throws BaseTeamsException {
        SystemSettingComponent component = id == null ? null : components.get(id.getTeamsNumberId());
        if (component == null)
            throw new BaseTeamsException("message.error.system.component.notfound", "No component with id " + id);
        return component;
    }

    public synchronized void addSystemSettingComponent(SystemSettingComponent component, SecuritySession session)
            throws BaseTeamsException {
        checkComponent(component);
        SystemSettingComponent stored = new SystemSettingComponent();
        stored.setId(new TeamsNumberIdentifier(nextKey(components)));
        store(stored, component);
        components.put(stored.getId().getTeamsNumberId(), stored);
    }

    public synchronized void updateSystemSettingComponent(SystemSettingComponent component, SecuritySession session)
            throws BaseTeamsException {
        SystemSettingComponent stored = component(component.getId());
        if (stored.isReadOnly())
            throw new BaseTeamsException("message.error.system.component.readonly",
                    "Component " + stored.getComponent() + " is read only");
        checkComponent(component);
        store(stored, component);
    }

    /**
     * A component needs an existing group, a component and key name that no other component has,
     * and a name for each property.
     */
    private void checkComponent(SystemSettingComponent component) throws BaseTeamsException {
        group(component.getGroupId());
        if (component.getComponent() == null || component.getComponent().trim().length() == 0
                || component.getKey() == null || component.getKey().trim().length() == 0)
            throw new BaseTeamsException("message.error.system.component.name", "Component and key are required");
        for (SystemSettingComponent other : components.values())
            if (other.getComponent().equalsIgnoreCase(component.getComponent().trim())
                    && other.getKey().equalsIgnoreCase(component.getKey().trim()) && !other.getId().equals(component.getId()))
                throw new BaseTeamsException("message.error.system.component.duplicate",
                        "Component " + component.getComponent() + " " + component.getKey() + " already exists");
        for (SystemConfigurationData p : component.getSystemConfigurationDataList())
            if (p.getName() == null || p.getName().trim().length() == 0)
                throw new BaseTeamsException("message.error.system.property.name", "Every property needs a name");
    }

    /** Writes a component and its properties: each property is the preference of its name. */
    private void store(SystemSettingComponent stored, SystemSettingComponent component) {
        String oldSection = stored.getComponent();
        String oldSub = stored.getKey();
        stored.setGroupId(component.getGroupId());
        stored.setComponent(component.getComponent().trim());
        stored.setKey(component.getKey().trim());
        stored.setDescription(component.getDescription());
        stored.setEnabled(component.isEnabled());
        for (SystemConfigurationData p : component.getSystemConfigurationDataList()) {
            if (p.getId() != null && oldSection != null)
                for (Map.Entry<String, Long> e : new ArrayList<Map.Entry<String, Long>>(propertyIds.entrySet()))
                    if (e.getValue().equals(p.getId().getTeamsNumberId())) {
                        String[] old = e.getKey().split("/", 3);
                        TPrefJApi.setValue(old[0], old[1], old[2], null);
                        propertyIds.remove(e.getKey());
                        propertyIds.put(stored.getComponent() + "/" + stored.getKey() + "/" + p.getName().trim(), e.getValue());
                    }
            TPrefJApi.setValue(stored.getComponent(), stored.getKey(), p.getName().trim(), p.getValue() == null ? "" : p.getValue());
            SystemConfigurationData shown = property(stored.getComponent() + "/" + stored.getKey() + "/" + p.getName().trim());
            shown.setDescription(p.getDescription());
            shown.setDataType(p.getDataType());
            shown.setEnabled(p.isEnabled());
            shown.setPublicSystemConfiguration(p.isPublicSystemConfiguration());
        }
        // the properties the page did not send back stay where they were: move them with the component
        if (oldSection != null && !(oldSection + "/" + oldSub).equals(stored.getComponent() + "/" + stored.getKey()))
            for (Map.Entry<String, String> e : TPrefJApi.subsection(oldSection, oldSub).entrySet()) {
                TPrefJApi.setValue(oldSection, oldSub, e.getKey(), null);
                TPrefJApi.setValue(stored.getComponent(), stored.getKey(), e.getKey(), e.getValue());
            }
    }

    /** The properties whose name or value holds the text (any case), with their group and component. */
    public synchronized SystemSettingsSearchResult searchSystemSettings(String text, SecuritySession session)
            throws BaseTeamsException {
        SystemSettingsSearchResult result = new SystemSettingsSearchResult();
        String wanted = text == null ? "" : text.trim().toLowerCase();
        for (SystemSettingComponent stored : components.values()) {
            SystemSettingComponent component = copy(stored);
            for (SystemConfigurationData p : component.getSystemConfigurationDataList())
                if (p.getName().toLowerCase().contains(wanted) || p.getValue().toLowerCase().contains(wanted))
                    result.getSystemSettingsSearchResponses().add(
                            new SystemSettingsSearchResponse(copy(groups.get(stored.getGroupId().getTeamsNumberId())), component, p));
        }
        return result;
    }

    /** Empties the caches of the server (this process holds the clients' caches too) and signals the web clients to clear theirs. */
    public void clearSystemCaches(SecuritySession session) throws BaseTeamsException {
        CacheManager.getInstance().removeAllCachedCategories();
        JmsUtil.sendMessages(JmsUtil.CONNECTION_FACTORY_JNDI_NAME, CacheConstants.CACHE_TOPIC_CLIENTS, "Clear web client legacy cache",
                JmsUtil.buildMessageListForOneMessageMap(new HashMap<String, String>()), false);
    }
}
