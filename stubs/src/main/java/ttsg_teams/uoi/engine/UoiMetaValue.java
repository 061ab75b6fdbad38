/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

import com.eldanex.metadata.DomainValue;

/** The value of one field of an asset, as the legacy engines show it: a domain value by its display text. */
public class UoiMetaValue implements Serializable {
    private final Object value;

    public UoiMetaValue(Object value) {
        this.value = value;
    }

    protected static String text(Object value) {
        if (value instanceof DomainValue)
            return ((DomainValue) value).getDisplayValue();
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        return text(value);
    }
}
