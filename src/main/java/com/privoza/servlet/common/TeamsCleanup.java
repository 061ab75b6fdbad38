package com.privoza.servlet.common;

import java.io.Serializable;

/**
 * This abstract class is intended to be a base class for all classes that
 * clean up resources.
 */
public abstract class TeamsCleanup implements Cleanup, Serializable {

    /**
     * The id of the object that is cleaned up.
     */
    protected String m_id;


    /**
     * This is the class constructor. it takes an id parameter, which is
     * returned by the getId method.
     * 
     * @param id
     *            The id of the object beeing cleaned up.
     */
    public TeamsCleanup(String id) {
        // The id is expected to be non-null, because equals dereferences it.
        m_id = id;
    }


    /**
     * This method returns the ID of the object that is cleaned up.
     * 
     * @return String The id of the object beeing cleaned up.
     */
    public String getId() {
        return m_id;
    }


    /**
     * Two cleanups are equal when the other one is an instance of this class
     * and has the same id.
     * 
     * @param another
     * @return boolean
     */
    public boolean equals(Object another) {
        // This uses isInstance rather than class equality, so a subclass instance can equal its
        // parent but not the reverse, which breaks symmetry. hashCode is derived from the id to match.
        boolean same = false;
        if (this.getClass().isInstance(another) && this.m_id.equals(((TeamsCleanup) another).getId())) {
            same = true;
        }
        return same;
    }


    /**
     * Returns a hash code based on the id, consistent with equals.
     * 
     * @return int
     */
    public int hashCode() {
        return m_id == null ? 0 : m_id.hashCode();
    }
}
