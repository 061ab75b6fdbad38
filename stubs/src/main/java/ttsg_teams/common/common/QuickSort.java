/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

import java.util.Arrays;

/** Sorts strings, ascending or descending. */
public class QuickSort {
    public void sort(String[] values, boolean ascending) {
        Arrays.sort(values);
        if (!ascending)
            for (int i = 0; i < values.length / 2; i++) {
                String t = values[i];
                values[i] = values[values.length - 1 - i];
                values[values.length - 1 - i] = t;
            }
    }
}
