/*
 * Represents an aggregate export entry of type Set, with a locale-specific thumbnail, an ItemInfo
 * tagged SET, and a link that goes through the login servlet to the sets servlet.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.net.URLEncoder;

import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.prodmgmt.assembler.ItemInfo;

public class SetItem extends ExportItem
{

	public SetItem(String id, String name, String desc, Session session)
	{
		super(id, name, desc,session);

		String path = Common.getInstance().getImagePath() + Common.VIEW_IMG + "/";
		setThumbnailPath(path + TeamsI18n.getImage("set_thumb_sm.gif",session.getLocale()));
	}

	public String getType() { return "Set"; }

	public boolean isAggregate() { return true; }

	/**
	 * The id must parse as an int, or NumberFormatException is thrown; it goes in the eleventh
	 * argument, and seq goes in the fifth.
	 */
	public ItemInfo toItemInfo(int seq)
	{
		int itemID = Integer.parseInt(getId());
		return new ItemInfo(0,"",0,"SET",seq,getDescription(),"","","N","",itemID,0,0,"","","","","",0,null);
	}

	/**
	 * The inner path is encoded as one forwardAction value so its ?, & and = do not split the
	 * outer query; id 42 gives setInfo=42~0~ before encoding.
	 */
	public String getURL()
	{
		String url = getHostURL() + "/" + Common.getInstance().getLoginServletName() + "?action=6" +
								"&forwardAction=" + URLEncoder.encode("/" + Common.getInstance().getSetsServletName() +
								"?action=26" + "&setInfo=" + getId() + "~0~");
		return url;
	}
}
