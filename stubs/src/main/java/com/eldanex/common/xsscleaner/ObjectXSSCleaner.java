/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.xsscleaner;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/** Cleans strings, string arrays and the string properties of a bean by the cross-site scripting rules of a file. */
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

    /** Cleans each string property that the bean can read and write. */
    public void cleanObject(Object bean) {
        if (bean == null)
            return;
        try {
            for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors())
                if (p.getPropertyType() == String.class && p.getReadMethod() != null && p.getWriteMethod() != null)
                    p.getWriteMethod().invoke(bean, cleaner.clean((String) p.getReadMethod().invoke(bean)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot clean " + bean.getClass().getName(), e);
        }
    }
}
