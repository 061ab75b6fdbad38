/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.export;

import java.io.Serializable;
import java.util.Map;

/**
 * A transformer (a transformer record of the seed): an ASSET_CONTENT transformer converts content of
 * its content types, a JOB transformer works on a whole export; its filter mask tells which (0x04
 * compression, 0x08 delivery, 0x40 XML).
 */
public class Transformer implements Serializable {
    private final Map<String, String> record;

    public Transformer(Map<String, String> record) {
        this.record = record;
    }

    public int getId() {
        return Integer.parseInt(record.get("id"));
    }

    public String getName() {
        return record.get("name");
    }

    public String getTransformerType() {
        return record.get("type");
    }

    public int getFilterMask() {
        return record.get("mask") == null ? 0 : Integer.decode(record.get("mask")).intValue();
    }

    /** Its arguments: the seed's transformerAttr records of this transformer, in order. */
    public Attributes[] getAttributes() {
        java.util.List<Attributes> out = new java.util.ArrayList<Attributes>();
        for (Map<String, String> r : com.eldanex.common.ServerSeed.records("transformerAttr"))
            if (r.get("transformer").equals(record.get("id")))
                out.add(new Attributes(r));
        return out.toArray(new Attributes[out.size()]);
    }

    /** The content types it converts (none for a JOB transformer). */
    public String[] getTypes() {
        return record.get("types") == null ? new String[0] : record.get("types").split(",");
    }
}
