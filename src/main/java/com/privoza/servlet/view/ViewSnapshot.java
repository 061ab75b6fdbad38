package com.privoza.servlet.view;

import com.privoza.servlet.view.model.HitListManager;

import java.io.Serializable;

/**
 * Stores one rendered view (attributes plus hit list) so it can be shown again later. It is held
 * in the session, so its fields should stay Serializable.
 */
public class ViewSnapshot implements Serializable
{
	private String m_name = null;
	private ViewAttributes m_viewAttributes = null;
	private HitListManager m_hitListManager = null;

	/**
	 * Links view history attached to this snapshot.  By default, null.
	 */
	private ViewHistory m_linksViewHistory = null;

	private String m_externalPage = null;
	private Object m_externalObject = null;
	private String m_subtitle = null;

	/**
	 * For use in conjunction w/ViewSnapshotsManager object in session.
	 */
	public ViewSnapshot(String _name, ViewAttributes _attribs, HitListManager _hitListManager)
	{
		m_name = _name;
		m_viewAttributes = _attribs;
		m_hitListManager = _hitListManager;
	}

	/**
	 * @return the current ViewAttributes instance
	 */
	public ViewAttributes getViewAttributes()
	{
		return m_viewAttributes;
	}

	/**
	 * AS in 'key' for ViewSnapshotsManager's internal Hashtable.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @return the attached HitListManager object
	 */
	public HitListManager getHitListManager()
	{
		return m_hitListManager;
	}

	public String toString()
	{
		StringBuffer xstr = new StringBuffer().append(">>> VIEWSNAPSHOT " + m_name);
		// Throws if the snapshot was built with null ViewAttributes.
		xstr.append("\n" + m_viewAttributes.toString());
		xstr.append("\n  PLUS ==> HitListManager: " + m_hitListManager);
		xstr.append("\nExternal stuff: " + getExternalPage() + " ::: " + getExternalObject());
		return xstr.toString();
	}

	public void setLinksViewHistory(ViewHistory _history)
	{
		this.m_linksViewHistory = _history;
	}

	public ViewHistory getLinksViewHistory()
	{
		return m_linksViewHistory;
	}

	/**
	 * Holds whatever is contained in request.getAttribute(EXTERNAL_OBJECT).
	 */
	public void setExternalObject(Object _object)
	{
		this.m_externalObject = _object;
	}

	public Object getExternalObject()
	{
		return this.m_externalObject;
	}

	public void setExternalPage(String _page)
	{
		this.m_externalPage = _page;
	}

	public String getExternalPage()
	{
		return this.m_externalPage;
	}

	public void setSubtitle(String _subtitle)
	{
		this.m_subtitle = _subtitle;
	}

	public String getSubtitle()
	{
		return this.m_subtitle;
	}
}
