/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The values of an asset's fields in one metadata category (by the category's legacy id). */
public class CategoryData implements Serializable {
    private int legacyId;
    private String name;
    private UoiData[] uoiData = new UoiData[0];

    public int getLegacyId() {
        return legacyId;
    }

    public void setLegacyId(int legacyId) {
        this.legacyId = legacyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UoiData[] getUoiData() {
        return uoiData;
    }

    public void setUoiData(UoiData[] uoiData) {
        this.uoiData = uoiData;
    }

    /** Adds a scalar value. */
    public void AddUoi(MetaScalar scalar) {
        UoiData data = new UoiData();
        data.setScalarData(scalar);
        UoiData[] more = new UoiData[uoiData == null ? 1 : uoiData.length + 1];
        if (uoiData != null)
            System.arraycopy(uoiData, 0, more, 0, uoiData.length);
        more[more.length - 1] = data;
        uoiData = more;
    }
}
