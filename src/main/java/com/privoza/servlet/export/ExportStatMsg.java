package com.privoza.servlet.export;

import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.prodmgmt.builder.BuildList;

/***************************************************************************
 * This class is just a wrapper around a StatMsg and BuildList, they are
 * joined by the fact that a BuildList issues a StatMsgs.  So this class
 * provides an easy mechanism for keeping track of which BuildList is
 * related to which StatMsg.
 *
 * The members are private so they can't be set after construction.
 *
 **************************************************************************/
class ExportStatMsg {

    // ****************************************************************
    //
    // Members
    //
    // ****************************************************************
    private StatMsg msg = null;
    /**
     * Set only by the constructor; there are no setters.
     */
    private BuildList  buildList = null;

    // ****************************************************************
    //
    // Public interface
    //
    // ****************************************************************

    /***********************************************************************
     *
     * The constructor.
     *
     ***********************************************************************/
    public ExportStatMsg(StatMsg msg_, BuildList buildList_) {
        msg = msg_;
        buildList = buildList_;
    } // End constructor

    /**
     * getMsg
     * Returns the stat msg.
     */
    public StatMsg getMsg() {
        return msg;
    }

    /**
     * getBuildList
     * Returns the buildList
      */
    public BuildList getBuildList() {
        return buildList;
    }
}
