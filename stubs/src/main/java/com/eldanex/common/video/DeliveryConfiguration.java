/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

/** Fixed values of the delivery profile definitions. */
public class DeliveryConfiguration {
    /** The value of a profile's metadata "included" setting that asks for the assets' metadata. */
    public static String getMetadataIncludeTrueValue() {
        return "true";
    }
}
