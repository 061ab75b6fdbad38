/*
 * Copies the start time, end time and every checked clipcheckbox value out of a request when save
 * is called. The getters return null until then. getParameterValues returns null when no box is
 * checked.
 */
package com.privoza.servlet.view;

import com.privoza.servlet.common.BackData;

import javax.servlet.http.HttpServletRequest;

public class StoryBoardData implements BackData
{
	private String sTime;
	private String eTime;
	private String[] checkedAssetIds;

	public void save(HttpServletRequest request)
	{
		sTime       = request.getParameter("stime");
		eTime       = request.getParameter("etime");
		checkedAssetIds = request.getParameterValues("clipcheckbox");
	}

	public String[] getCheckedAssetIds()
	{
		return checkedAssetIds;
	}
	public String getStartTime()
	{
		return sTime;
	}

	public String getEndTime()
	{
		return eTime;
	}
}
