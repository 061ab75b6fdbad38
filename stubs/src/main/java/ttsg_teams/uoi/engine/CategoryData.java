/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The values of one category (legacy id) of an asset being edited. */
public class CategoryData implements Serializable {
    private UoiData[] uoiData = new UoiData[0];
    private int legacyId;
    private String name;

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

    public int getLegacyId() {
        return legacyId;
    }

    public void setLegacyId(int legacyId) {
        this.legacyId = legacyId;
    }

    /** Adds a scalar value to the category. */
    public void AddUoi(MetaScalar scalar) {
        UoiData[] more = new UoiData[uoiData.length + 1];
        System.arraycopy(uoiData, 0, more, 0, uoiData.length);
        more[uoiData.length] = new UoiData();
        more[uoiData.length].setScalarData(scalar);
        uoiData = more;
    }
}
