/*
 * Cleanup task that, when run, unlocks the build list with the id given at construction, on behalf
 * of the session's user.
 */
package com.privoza.servlet.export;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import ttsg_teams.prodmgmt.engine.ProdMgmtEngine;

/**
 * Cleanup task that unlocks the build list with the given id.
 */
public class UnlockBuildList extends TeamsCleanup {

   public UnlockBuildList(String id)
    {
        super(id);
    }

    public void cleanup( Session session, HttpSession httpSession )
    {
        ProdMgmtEngine    eng = new ProdMgmtEngine(session.getTSecCtx());
        // m_id must be decimal integer text, or parseInt throws NumberFormatException.
        eng.unlockThisBuildList(Integer.parseInt(m_id), (session.getTSecCtx()).getUserId());
    }
}
