/*
 * Describes a hit list of link endpoints for HitListManager: type 3, the link_endpoints table and
 * the link.gif icon. Unnamed lists get a name from a counter, reload does nothing, and destroy
 * only logs an error.
 */
package com.privoza.servlet.view.model;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;

public class LinkData extends ListData
    implements Serializable
{
    private static final Log log = LogFactory.getLog(LinkData.class);

    /**
     * Shared by all instances and counts unnamed links made since the class loaded, giving Link#1,
     * Link#2 and so on.
     */
    private static int num       = 0;

    private static final int TYPE       = 3;
    private static final String TABLE   = "link_endpoints";

    public LinkData(String id, int numHits, String naam)
    {
        super(id, numHits);
        // Only a null name is replaced; an empty string is kept as the name.
        if (naam!=null)
            name = naam;
        else
        {
            num++;
            name = "Link#"+num;
        }
    }

    @Override
    public int getType()
    {
        return TYPE;
    }

    @Override
    public String getTableName()
    {
        return TABLE;
    }

    @Override
    public void reload(UoiEngine engine)
    {
    }

    @Override
    public void destroy(UoiEngine engine)
        throws TUoiException
    {
        log.error("Not expecting this method to be called!!");
    }

    @Override
    public String getIconFile()
    {
        return "link.gif";
    }
}
