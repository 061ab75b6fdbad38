/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.export;

import java.io.Serializable;
import java.util.Map;

/**
 * An argument of a transformer (a transformerAttr record of the seed): its id and label, whether
 * the user may edit it (display EDITABLE), its default value, and the option it is passed with.
 */
public class Attributes implements Serializable {
    private final Map<String, String> record;

    public Attributes(Map<String, String> record) {
        this.record = record;
    }

    public int getID() {
        return Integer.parseInt(record.get("id"));
    }

    public String getName() {
        return record.get("name");
    }

    public String getDisplay() {
        return record.get("display") == null ? "EDITABLE" : record.get("display");
    }

    public String getDefaultValue() {
        return record.get("default") == null ? "" : record.get("default");
    }

    /** TEXT STRING when the value is passed after its option (getArgOption). */
    public String getOptionType() {
        return record.get("optionType") == null ? "" : record.get("optionType");
    }

    public Object getArgOption() {
        return record.get("option");
    }
}
