/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;
import java.util.List;

import com.eldanex.metadata.DomainValue;

/** The values of one field of an asset, shown as text (a domain value by its display text, rows joined by ", "). */
public class UoiMetaValue implements Serializable {
    private final List<Object> values;

    public UoiMetaValue(List<Object> values) {
        this.values = values;
    }

    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Object value : values)
            text.append(text.length() > 0 ? ", " : "")
                    .append(value instanceof DomainValue ? ((DomainValue) value).getDisplayValue() : String.valueOf(value));
        return text.toString();
    }
}
