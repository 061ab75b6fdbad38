/*
 * Represents an aggregate export entry of type Search with a locale-specific thumbnail. It
 * converts its numeric id into an ItemInfo tagged SEARCH and builds a link that passes through the
 * login servlet and forwards to the search servlet with form SavedSearchForm.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.net.URLEncoder;

import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.prodmgmt.assembler.ItemInfo;

public class SearchItem extends ExportItem
{

	public SearchItem(String id, String name, String desc, Session session)
	{
		super(id, name, desc,session);
		String path = Common.getInstance().getImagePath() + Common.VIEW_IMG + "/";
		setThumbnailPath(path + TeamsI18n.getImage("search_thumb_sm.gif",session.getLocale()));
	}

	public String getType() { return "Search"; }

	public boolean isAggregate() { return true; }

	/**
	 * getId must parse as an int, or NumberFormatException is thrown; unlike the set and PDL
	 * entries, the id goes in the twelfth argument and the eleventh stays 0.
	 */
	public ItemInfo toItemInfo(int seq)
	{
		int itemID = Integer.parseInt(getId());
		return new ItemInfo(0,"",0,"SEARCH",seq,getDescription(),"","","N","",0,itemID,0,"","","","","",0,null);
	}

	/**
	 * The forward target is URL-encoded as a single value so its own ?, & and = stay inside
	 * forwardAction; id 9 gives item=9 before encoding.
	 */
	public String getURL()
	{
		String url = getHostURL() + "/" + Common.getInstance().getLoginServletName() + "?action=6" +
								"&forwardAction=" + URLEncoder.encode("/" + Common.getInstance().getSrchServletName() +
								"?action=12" + "&form=SavedSearchForm" + "&item=" + getId());
		return url;
	}
}
