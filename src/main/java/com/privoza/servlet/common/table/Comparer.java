package com.privoza.servlet.common.table;

//
// Column comparer (interface)
//
public interface Comparer {
    public int compare(Object a, Object b);
}
