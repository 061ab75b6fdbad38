/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

import java.util.Arrays;
import java.util.Collections;

/** Sorts strings, ascending or descending. */
public class QuickSort {
    public void sort(String[] values, boolean ascending) {
        Arrays.sort(values, ascending ? null : Collections.reverseOrder());
    }
}
