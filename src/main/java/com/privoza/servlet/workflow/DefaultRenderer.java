package com.privoza.servlet.workflow;

import com.privoza.servlet.common.table.Renderer;

/**
 * Default renderer.  Just return the same value it received.
 *
 */
class DefaultRenderer implements Renderer 
{

    public    DefaultRenderer()
    {
    }
    /**
     * Passes the value through unchanged; the cast throws ClassCastException for a non-String
     * value.
     */
    public String render(Object o, int row, int col)
    {
        return (String)o;
    }

}
