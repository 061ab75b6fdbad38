package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.common.common.TeamsException;

/**
 * Implemented per tab; classes are named by full class name in SelectionJsp, so implementations
 * need a public no-argument constructor.
 */
public interface Saver {

    /**
     * performs the save operation for a tab
     * 
     * @param req HttpServletRequest that contains the parameters chosen by a User
     * @param sectionModel the current sectionModel
     * @param session Session
     * @throws TeamsException if the settings cannot be saved
     */
    public void save(HttpServletRequest req, SectionModel sectionModel, Session session)
            throws TeamsException;
}
