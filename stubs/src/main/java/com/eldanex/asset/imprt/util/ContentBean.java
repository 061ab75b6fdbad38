/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import java.util.Hashtable;

/** The files of an upload: master beans by their five-digit key, and the set to put the assets in. */
public class ContentBean {
    private final Hashtable<String, MasterBean> masters = new Hashtable<String, MasterBean>();
    private String setName;

    public Hashtable<String, MasterBean> getMasters() { return masters; }
    public void setSetName(String setName) { this.setName = setName; }
    public void setSetAccess(String setAccess) {
    }
}
