/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.io.Serializable;

/** A delivery profile a user may choose for a video export: its name and description. */
public class DeliveryOptionBean implements Serializable {
    private final String optionName;
    private final String description;

    public DeliveryOptionBean(String optionName, String description) {
        this.optionName = optionName;
        this.description = description;
    }

    public String getOptionName() { return optionName; }
    public String getDescription() { return description; }
}
