/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.xsscleaner;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cleans every text an object holds by the cross-site scripting rules of a configuration file:
 * the strings of its fields, lists, maps and arrays, down through the server's own classes; and
 * single strings and string arrays.
 */
public class ObjectXSSCleaner {
    private final XssCleaner cleaner;

    public ObjectXSSCleaner(String configFile) {
        cleaner = new XssCleaner(configFile);
    }

    public String cleanString(String value) {
        return cleaner.clean(value);
    }

    public String[] cleanStringArray(String[] values) {
        return cleaner.clean(values);
    }

    public void cleanObject(Object object) {
        clean(object, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object clean(Object object, Set<Object> seen) {
        if (object instanceof String)
            return cleaner.clean((String) object);
        if (object == null || !seen.add(object))
            return object;
        if (object instanceof List) {
            List list = (List) object;
            for (int i = 0; i < list.size(); i++)
                list.set(i, clean(list.get(i), seen));
        } else if (object instanceof Map) {
            for (Map.Entry entry : ((Map<Object, Object>) object).entrySet())
                entry.setValue(clean(entry.getValue(), seen));
        } else if (object.getClass().isArray() && !object.getClass().getComponentType().isPrimitive()) {
            for (int i = 0; i < Array.getLength(object); i++)
                Array.set(object, i, clean(Array.get(object, i), seen));
        } else if (object.getClass().getName().startsWith("com.eldanex.")) {
            for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass())
                for (Field field : type.getDeclaredFields())
                    if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                        try {
                            field.setAccessible(true);
                            Object value = field.get(object);
                            Object cleaned = clean(value, seen);
                            if (cleaned != value)
                                field.set(object, cleaned);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException("cannot clean " + field, e);
                        }
                    }
        }
        return object;
    }
}
