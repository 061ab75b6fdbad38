/*
 * Represents an aggregate export entry of type PDL. It picks a locale-specific thumbnail, turns
 * its numeric id into an ItemInfo, and builds a link that passes through the login servlet before
 * reaching the PDL servlet.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.net.URLEncoder;

import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.prodmgmt.assembler.ItemInfo;

public class PDLItem extends ExportItem
{

	public PDLItem(String id, String name, String desc, Session session)
	{
		super(id, name, desc, session);
		String path = Common.getInstance().getImagePath() + Common.VIEW_IMG + "/";
		setThumbnailPath(path + TeamsI18n.getImage("pdl_thumb_sm.gif",session.getLocale()));
	}

	public String getType() { return "PDL"; }

	public boolean isAggregate() { return true; }

	/**
	 * The id must be a decimal integer, or Integer.parseInt throws NumberFormatException; it goes
	 * in the eleventh argument with type tag SET, and seq goes in the fifth.
	 */
	public ItemInfo toItemInfo(int seq)
	{
		int itemID = Integer.parseInt(getId());
		return new ItemInfo(0,"",0,"SET",seq,getDescription(),"","","N","",itemID,0,0,"","","","","",0,null);
	}

	/**
	 * The inner path is URL-encoded as one forwardAction value so its ?, & and = do not split the
	 * outer query; id 7 gives pdlInfo=7|0|0 before encoding.
	 */
	public String getURL()
	{
		String url = getHostURL() + "/" + Common.getInstance().getLoginServletName() + "?action=6" +
								"&forwardAction=" + URLEncoder.encode("/" + Common.getInstance().getPDLServletName() +
								"?action=6" + "&pdlInfo=" + getId() + "|0|0");
		return url;
	}
}
