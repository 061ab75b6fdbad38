/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.io.Serializable;

/** A delivery profile a user may choose for a video export, by its name. */
public class DeliveryOptionBean implements Serializable {
    private final String optionName;

    public DeliveryOptionBean(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionName() { return optionName; }
}
