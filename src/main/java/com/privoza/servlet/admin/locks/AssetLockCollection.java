/*
 * Holds the result of a lock query: an array of locked items plus a status message, each stored
 * and returned by reference through plain accessors with no checks.
 */
package com.privoza.servlet.admin.locks;

import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.uoi.engine.LockedUoi;

public class AssetLockCollection
{
    private LockedUoi[] lockedAssets;
    private StatMsg statMsg;

    public LockedUoi[] getLockedAssets()
    {
        return lockedAssets;
    }

    public void setLockedAssets(LockedUoi[] newLocks)
    {
        this.lockedAssets = newLocks;
    }
    
    public StatMsg getStatMsg()
    {
        return statMsg;
    }
    
    public void setStatMsg(StatMsg sMsg)
    {
    	this.statMsg = sMsg;
    }
}
