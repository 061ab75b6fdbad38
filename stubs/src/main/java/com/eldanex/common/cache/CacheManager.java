/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.message.util.JmsUtil;

/**
 * Objects cached by category and key in this process. A removal is broadcast on a cache topic, and
 * the cache listeners connected to it (TeamsClientLegacyCacheListener) remove the object.
 */
public class CacheManager {
    /** The type of the broadcast messages; their map holds the category and the key. */
    public static final String REMOVE_CACHED_OBJECT = "Remove cached object";

    private static final CacheManager instance = new CacheManager();
    private final Map<String, Map<String, Object>> categories = new ConcurrentHashMap<String, Map<String, Object>>();

    public static CacheManager getInstance() {
        return instance;
    }

    public Object getCachedObject(String category, String key) {
        Map<String, Object> objects = categories.get(category);
        return objects == null ? null : objects.get(key);
    }

    public void setCachedObject(String category, String key, Object object) {
        categories.computeIfAbsent(category, c -> new ConcurrentHashMap<String, Object>()).put(key, object);
    }

    public void removeCachedObject(String category, String key) {
        Map<String, Object> objects = categories.get(category);
        if (objects != null)
            objects.remove(key);
    }

    public void removeCachedCategory(String category) {
        categories.remove(category);
    }

    public void removeAllCachedCategories() {
        categories.clear();
    }

    public void broadcastRemoveCachedObject(String topic, String category, String key) throws BaseTeamsException {
        HashMap<String, String> message = new HashMap<String, String>();
        message.put("category", category);
        message.put("key", key);
        JmsUtil.sendMessages(JmsUtil.CONNECTION_FACTORY_JNDI_NAME, topic, REMOVE_CACHED_OBJECT,
                JmsUtil.buildMessageListForOneMessageMap(message), false);
    }
}
