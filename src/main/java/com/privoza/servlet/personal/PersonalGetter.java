/*
 * Declares the read-only lookups a caller uses for one user's settings within a section. It covers
 * resource strings at section, property and sub-property depth, id lists per web tab as both int[]
 * and Vector, media types and ordering per client player, sort field and category, and whether a
 * model holds a given field, meta table or category. Most lookups take a SecuritySession and may
 * throw TeamsException.
 */
package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;

import java.util.Hashtable;
import java.util.Vector;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.imprt.xdr.content.MimeInfo;

public interface PersonalGetter
{

	/**
	 * Unlike the two-argument overload, this declares no checked exception, so callers need no
	 * catch block for it.
	 */
	public String getResource(String sSection);
	
	public String getSubResource(String sSection, String sPropertyName);

	public Hashtable getSubResources(String sSection);

	/**
	 * The id list comes back as an int[] here, while getFieldsAsVector offers the same lookup with
	 * a Vector result.
	 */
	public int[] getFields(int iWebTabID, SecuritySession session)
	throws TeamsException;

	public Vector getFieldsAsVector(int iWebTabID, SecuritySession session)
	throws TeamsException;
	
	/**
	 * Needs only the web tab id and no session, unlike getFields and getGroups.
	 */
	public int[] getMetaTables(int iWebTabID)
	throws TeamsException;

	public Vector getMetaTablesAsVector(int iWebTabID)
	throws TeamsException;
	
	public Vector getGroupsAsVector(int iWebTabID, SecuritySession session)
	throws TeamsException;
	
	public int[] getGroups(int iWebTabID, SecuritySession session)
	throws TeamsException;

	public int[] getFullTextScopes(int iWebTabID, SecuritySession session)
	throws TeamsException;

	public Vector getFullTextScopesAsVector(int iWebTabID, SecuritySession session)
	throws TeamsException;
	
	public MimeInfo[] getMimesForPlayer(String sClientPlayername, SecuritySession session)
	throws TeamsException;

	/**
	 * Declares no checked exception, whereas getPlayerOrder, which takes the same arguments,
	 * throws TeamsException.
	 */
	public int getVideoOrder(String sClientPlayername, SecuritySession session);
	
	public int getPlayerOrder(String sClientPlayername, SecuritySession session)
	throws TeamsException;

	public int getSortField(int iWebTabID, SecuritySession session)
	throws TeamsException;
	
	public int getSortCategory(int iWebTabID)
	throws	TeamsException;

	public Resource[] getAllResources();
	
	public boolean doesModelContainField(int iModelID, int iFieldID, SecuritySession session)
	throws TeamsException;
	
	public boolean doesModelContainMetaTable(int iModelID, int iMetaTableID, SecuritySession session)
	throws TeamsException;
	
	public boolean doesModelContainCategory(int iModelID, int iCategoryID, SecuritySession session)
	throws TeamsException;

	public String getResource(String sSection, String sPropertyName)
	throws TeamsException;

	public String getSubResource(String sSection, String sPropertyName, String sSubPropertyName)
	throws TeamsException;
	
	public Hashtable getSubResources(String sSection, String sPropertyName)
	throws TeamsException;
	
	/**
	 * Takes a model-type string ahead of the web tab id, which the earlier getFields overload does
	 * not.
	 */
	public int[] getFields(String sModelType, int iWebTabID, SecuritySession session)
	throws TeamsException;

	public int[] getFullTextScopes(String sModelType, int iWebTabID, SecuritySession session)
	throws TeamsException;

	public int getSortField(String sModelType, int iWebTabID, SecuritySession session)
	throws TeamsException;	
}
