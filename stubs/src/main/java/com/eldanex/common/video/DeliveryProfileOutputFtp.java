/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.io.Serializable;
import java.util.HashMap;

/** The parameters of a delivery profile output of this kind (e.g. diva-destination-id). */
public class DeliveryProfileOutputFtp implements Serializable {
    private final HashMap<String, String> parms;

    public DeliveryProfileOutputFtp(HashMap<String, String> parms) {
        this.parms = parms;
    }

    public HashMap<String, String> getParms() {
        return parms;
    }
}
