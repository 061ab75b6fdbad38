/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

public class ObjStkArray {
    private final ObjStk[] objStkArray;

    public ObjStkArray(ObjStk[] objStkArray) {
        this.objStkArray = objStkArray;
    }

    public ObjStk[] getObjStkArray() { return objStkArray; }
}
