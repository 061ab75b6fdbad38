/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import java.io.File;
import java.util.Hashtable;

/** The master file of one asset with its sub files (object beans by their three-digit key). */
public class MasterBean extends ObjectBean {
    private final Hashtable<String, ObjectBean> objects = new Hashtable<String, ObjectBean>();
    private File resourceFile;
    private String checkInId;
    private String propertyTemplateId;

    public Hashtable<String, ObjectBean> getObjects() { return objects; }
    public File getResourceFile() { return resourceFile; }
    public String getCheckInId() { return checkInId; }
    public String getPropertyTemplateId() { return propertyTemplateId; }
}
