/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

import java.util.Vector;

import ttsg_teams.fielded.data.Category;

/** Categories kept in order of their sequence numbers. */
public class CategorySequenceVector {
    private final Vector vector = new Vector();

    public void addElement(Category category) {
        int i = 0;
        while (i < vector.size() && ((Category) vector.elementAt(i)).getSequenceNum() <= category.getSequenceNum())
            i++;
        vector.insertElementAt(category, i);
    }

    public Vector getVector() {
        return vector;
    }
}
