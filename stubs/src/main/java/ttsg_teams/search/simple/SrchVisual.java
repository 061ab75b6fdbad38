/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** The image-likeness part of a search; the stand-in has no image index, so no search carries one. */
public class SrchVisual implements Serializable {
    private final String objId;
    private final String fileName;
    private final String origFileName;

    public SrchVisual(String objId, String fileName, String origFileName) {
        this.objId = objId;
        this.fileName = fileName;
        this.origFileName = origFileName;
    }

    public String getObjId() {
        return objId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getOrigFileName() {
        return origFileName;
    }
}
