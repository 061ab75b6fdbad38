/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A delivery profile (a deliveryProfile record of the seed): name, where it exports to, whether
 * it transcodes (and to which extension), its output parameters ("k=v;k=v"), further transformers
 * and which metadata it exports.
 */
public class DeliveryProfileDetail implements Serializable {
    private final Map<String, String> record;

    public DeliveryProfileDetail(Map<String, String> record) {
        this.record = record;
    }

    private String[] list(String key) {
        String v = record.get(key);
        return v == null || v.length() == 0 ? new String[0] : v.split(",");
    }

    public String getName() { return record.get("name"); }
    public String getDescription() { return record.get("descr"); }
    public boolean includesTranscode() { return "true".equals(record.get("transcode")); }
    public DeliveryProfileExportTo getExportTo() { return new DeliveryProfileExportTo(record.get("exportTo")); }

    public DeliveryProfileOutput[] getOutputs() {
        HashMap<String, String> parms = new HashMap<String, String>();
        for (String p : record.get("parms") == null ? new String[0] : record.get("parms").split(";"))
            if (p.indexOf('=') > 0)
                parms.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        String[] extra = list("transformers");
        DeliveryProfileOutputAdditionalTransformation[] more = new DeliveryProfileOutputAdditionalTransformation[extra.length];
        for (int i = 0; i < extra.length; i++)
            more[i] = new DeliveryProfileOutputAdditionalTransformation(extra[i]);
        String ext = record.get("extension");
        DeliveryProfileOutput output = new DeliveryProfileOutput(ext == null ? "" : ext, parms, more);
        output.setFormatFactoryName(record.get("factory"));
        return new DeliveryProfileOutput[] {output};
    }

    public DeliveryProfileMetadata[] getMetadata() {
        if (record.get("metadata") == null)
            return new DeliveryProfileMetadata[0];
        return new DeliveryProfileMetadata[] {new DeliveryProfileMetadata(record.get("metadata"), list("allowed"), list("restricted"))};
    }

    /** The user groups that may use the profile (ids); empty: every user. */
    public String[] getGroups() { return list("groups"); }
}
