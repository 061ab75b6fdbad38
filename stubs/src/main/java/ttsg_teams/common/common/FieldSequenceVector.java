/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

import java.util.Vector;

import ttsg_teams.fielded.data.Field;

/** Fields kept in order of their sequence, then sub-sequence, numbers. */
public class FieldSequenceVector {
    private final Vector vector = new Vector();

    public void addElement(Field field) {
        int i = 0;
        while (i < vector.size() && !before(field, (Field) vector.elementAt(i)))
            i++;
        vector.insertElementAt(field, i);
    }

    public Vector getVector() {
        return vector;
    }

    private static boolean before(Field a, Field b) {
        return a.getSeqNum() < b.getSeqNum() || a.getSeqNum() == b.getSeqNum() && a.getSubSeqNum() < b.getSubSeqNum();
    }
}
