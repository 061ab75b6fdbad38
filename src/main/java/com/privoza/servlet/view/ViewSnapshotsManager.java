/*
 * Holds view snapshots in a table keyed by snapshot name, so a later request can restore an
 * earlier view by name.
 */
package com.privoza.servlet.view;

import java.io.Serializable;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ViewSnapshotsManager implements Serializable
{
	private static final Log log = LogFactory.getLog(ViewSnapshotsManager.class);

	public static final String LAST_VIEW_BEFORE_ASSET_HISTORY = "lastBeforeHistory";

	private Hashtable m_snapshots = new Hashtable();

	public void addSnapshot(ViewSnapshot snapshot)
	{
		String xname = snapshot.getName();

		// A null name is stored under the empty-string key, and put replaces any earlier snapshot
		// with the same name.
		if (xname == null) xname = "";

		m_snapshots.put(xname, snapshot);
		if (log.isDebugEnabled())
		{
			log.debug("\nViewSnapShotsManager added snapshot: " + xname + "\n" + snapshot.toString());
		}
	}

	/**
	 * @return null whn non-existing key supplied, else existing ViewSnapshot for key supplied
	 */
	public ViewSnapshot getSnapshot(String _name)
	{
		// Applies the same null-to-empty mapping as addSnapshot, so a null lookup finds a snapshot
		// saved with a null name; unknown names return null.
		if (_name == null) _name = "";
		ViewSnapshot xsnap = (ViewSnapshot) m_snapshots.get(_name);
		if (log.isDebugEnabled())
		{
			log.debug("\nViewSnapShotsManager fetched snapshot: " + _name + "\n" + xsnap);
		}
		return xsnap;
	}

}
