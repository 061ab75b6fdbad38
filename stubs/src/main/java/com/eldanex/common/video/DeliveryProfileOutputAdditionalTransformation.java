/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.io.Serializable;

/** A further transformer a delivery profile runs on its output. */
public class DeliveryProfileOutputAdditionalTransformation implements Serializable {
    private final String id;

    public DeliveryProfileOutputAdditionalTransformation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
