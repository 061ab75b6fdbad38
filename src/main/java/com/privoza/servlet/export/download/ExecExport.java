/*
 * Runs a prepared export list and preference set through the ProdMgmtEngine when called as an
 * asynchronous task. doTask borrows an engine connection for the session's security context and
 * returns the engine's ExportExportListReply unchanged. The finally block hands the connection
 * back even when the engine throws.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Asynchronizable;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.prodmgmt.assembler.ExportExportListReply;
import ttsg_teams.prodmgmt.assembler.ExportList;
import ttsg_teams.prodmgmt.assembler.PrefInfo;
import ttsg_teams.prodmgmt.engine.ProdMgmtEngine;

class ExecExport implements Asynchronizable
{
	ExportList m_exportList = null;
	PrefInfo m_prefInfo = null;

	public ExecExport(ExportList exList, PrefInfo pinfo)
	{
		m_exportList = exList;
		m_prefInfo = pinfo;
	}

	public Object doTask(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session) throws Exception
	{
		ConnectionObj conObj = null;
		ConnectionMgr connMgr_ = servlet.connMgr_;
		// The connection is requested by the engine's class name and bound to the session's
		// security context.
		conObj = ConnectionMgr.getConnection("ttsg_teams.prodmgmt.engine.ProdMgmtEngine", session.getTSecCtx());
		try
		{
			ProdMgmtEngine eng = null;
			eng = (ProdMgmtEngine) conObj.getEngine();
			ExportExportListReply exportRep = eng.exportExportList(m_exportList, m_prefInfo);
			return exportRep;
		}
		finally
		{
			// The connection is released whether or not the export returns normally.
			servlet.connMgr_.releaseConnection(conObj, session.getSessionId());
		}
	}
}
