/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

/** Orders two objects: negative, zero or positive. */
public interface Comparer {
    int compare(Object a, Object b);
}
