/*
 * Builds two lookup tables between role names and role ids from an array of Role objects, which is
 * either fetched through UserAdminWrapper for a security context or passed in by the caller. Ids
 * are kept in both tables as the strings returned by asString. getRoleId parses that string back
 * to an int, and getRoleName turns an int into a string before the lookup, so both directions
 * share the same string key form. The Role[] factory keeps one shared instance built on its first
 * call, while the context factory builds a new one on every call.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Role;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import java.util.Hashtable;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class TeamsRoleInfo
{
	private static TeamsRoleInfo theInstance;

	/**
	 * The array the tables were built from, returned as is by getTeamsRoleList.
	 */
	private Role[] tRoles;
	/**
	 * Maps role name to id string; if two roles share a name, the later one in the array
	 * overwrites the earlier.
	 */
	private Hashtable idForName = new Hashtable();
	/**
	 * Maps id string to role name; for a duplicate id the last role in the array wins.
	 */
	private Hashtable nameForId = new Hashtable();
	
	private TeamsRoleInfo(TSecCtx myCtx) throws BaseTeamsException
	{
		UserAdminWrapper myWrapper = new UserAdminWrapper(myCtx);
		// Roles are fetched again on each construction, so every call to the context factory sees
		// the current role list.
		tRoles = myWrapper.getRoles(myCtx);
		
		for(int i=0;i <tRoles.length;i++)
		{
			idForName.put(tRoles[i].getName(),tRoles[i].getRoleId().asString());
			try
			{
				nameForId.put(tRoles[i].getRoleId().asString(),tRoles[i].getName());
			}
			catch(NumberFormatException e)
			{
				throw new BaseTeamsException("message.error.admin.invalidrole","TeamsRoleInfo::TeamsRoleInfo - retrieved invalid role id for Role: " + tRoles[i].getName() + " where Role_id: " + tRoles[i].getRoleId());
			}
		}
	}

	
	private TeamsRoleInfo(Role[] teamsRole, TSecCtx myCtx) throws TeamsException
	{
		tRoles = teamsRole;

		for(int i=0;i <tRoles.length;i++)
		{
			idForName.put(tRoles[i].getName(),tRoles[i].getRoleId().asString());
			
			try
			{
				nameForId.put(tRoles[i].getRoleId().asString(),tRoles[i].getName());
			}
			catch(NumberFormatException e)
			{
				throw new TeamsException("TeamsRoleInfo::TeamsRoleInfo - retrieved invalid role id for Role: " + tRoles[i].getName() + " where Role_id: " + tRoles[i].getRoleId());
			}
		}
	}
	
	public static TeamsRoleInfo getInstance(TSecCtx myCtx) throws BaseTeamsException
	{
		return new TeamsRoleInfo(myCtx);
	}

	public static TeamsRoleInfo getInstance(Role[] tRole, TSecCtx myCtx) throws TeamsException
	{
		// Only the first call builds the instance, so the roles passed to any later call are
		// ignored and the first array is kept.
		if(theInstance == null)
			theInstance = new TeamsRoleInfo(tRole, myCtx);
		return theInstance;
	}
	
	public int getRoleId(String name) throws TeamsException
	{
		// Every path either assigns a parsed value or throws, so -1 is never returned.
		int i=-1;
		try
		{
			// ids are stored as strings
			String tempId = (String)idForName.get(name);
			if(tempId == null)
			{
				throw new TeamsException("TeamsRoleInfo::getRoleId - encountered a role " + name + " with no corresponding ID!");
			}
			else
			{
				// For a role mapped to "3" this returns 3; text that is not a decimal integer
				// raises NumberFormatException, rethrown below as TeamsException.
				i = Integer.parseInt(tempId);
			}
		}
		catch(NumberFormatException e)
		{
			throw new TeamsException("TeamsRoleInfo::getRoleId - invalid role id input into hashtable.");
		}
		return i;
	}
	
	public String getRoleName(int id) throws TeamsException
	{
		try
		{
			// The int is looked up as its plain decimal text, so id 7 only matches a role whose
			// asString gave exactly "7".
			String tempString = (String)nameForId.get(Integer.toString(id));
			if(tempString == null)
				throw new TeamsException("TeamsRoleInfo::getRoleName - encountered no role for role where id: " + id);
			else
				return tempString;
		}
		catch(NumberFormatException e)
		{
			throw new TeamsException("TeamsRoleInfo::getRoleName - couldn't convert id: " + id + "to a string!");
		}
	}
	
	public Role[] getTeamsRoleList()
	{
		// Returns the same array this object holds, not a copy.
		return tRoles;
	}
}
