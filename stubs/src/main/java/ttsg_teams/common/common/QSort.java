/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

import java.util.Arrays;

/** Sorts an array in place with a Comparer, ascending or descending. */
public class QSort {
    public void sort(Object[] array, final boolean ascending, final Comparer comparer) {
        Arrays.sort(array, (a, b) -> ascending ? comparer.compare(a, b) : comparer.compare(b, a));
    }
}
