/*
 * Interface for a row object that reads and writes its column values by index and exposes a key.
 */
package com.privoza.servlet.common.table;

public interface Columnizable {
    public int getNumOfColumns();
    public Object getObject(int index);
    public void setObject(int index, Object object);
    public java.lang.Object getKey();
}
