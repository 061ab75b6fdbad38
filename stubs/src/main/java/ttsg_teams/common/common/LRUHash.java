/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

import java.util.Hashtable;
import java.util.LinkedList;

/** A Hashtable of at most maxSize entries: beyond that, the least recently used entry goes. */
public class LRUHash extends Hashtable {
    private final int maxSize;
    private final LinkedList order = new LinkedList();

    public LRUHash(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized Object get(Object key) {
        Object value = super.get(key);
        if (value != null) {
            order.remove(key);
            order.addLast(key);
        }
        return value;
    }

    public synchronized Object put(Object key, Object value) {
        order.remove(key);
        order.addLast(key);
        Object old = super.put(key, value);
        while (size() > maxSize)
            super.remove(order.removeFirst());
        return old;
    }

    public synchronized Object remove(Object key) {
        order.remove(key);
        return super.remove(key);
    }
}
