package com.eldanex.web.security.form;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.UserGroup;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

/**
 * A form for holding a single user group object
 */
public final class UserGroupForm extends BaseActionForm
{
	private static final Log log = LogFactory.getLog( UserGroupForm.class );
	
	
	private UserGroupData userGroupData = null;
	
	/**
	 * OTDS integration
	 */
	private List<UserGroup> otdsGroups = null;
	private Map<String, String> otmmToOtdsGroupMap = null;

	
	/**
	 * Whether or not to display the "can administer" checkbox
	 */
	private boolean _canAdminister = false;


	/**
	 * Constructor
	 */
	public UserGroupForm()
	{
		super();

		// Created here as well as in reset, so the delegating getters and setters never see a null
		// userGroupData.
		userGroupData = new UserGroupData();
	}

	/**
	 * @return a UserGroupData object
	 */
	public UserGroupData getUserGroupData()
	{
		return userGroupData;
	}
	public void setUserGroupData( UserGroupData userGroupData )
	{
		this.userGroupData = userGroupData;
	}

	/**
	 * @return the id of the parent user group or null if there is none selected
	 */
	public String getParentId()
	{
		// Throws NullPointerException if userGroupData was set to null through the setter.
		if( userGroupData.getParentId() == null )
			return null;
		return userGroupData.getParentId().toString();
	}

	/**
	 * @param id the id of the parent user group
	 */
	public void setParentId( String id )
	{
		// An empty or missing parent id leaves the current parent unchanged.
		if( ( id == null ) || ( id.equals( "" ) ) )
			return;
		Long l = new Long( id );
		userGroupData.setParentId( new TeamsNumberIdentifier( l ) );
	}



	/**
	 * @return the id of the user group or null if there is none selected
	 */
	public String getUserGroupId()
	{
		if( userGroupData.getId() == null )
			return null;
		return userGroupData.getId().toString();
	}

	/**
	 * @param id the id of the user group
	 */
	public void setUserGroupId( String id )
	{
		// Unlike setParentId, there is no null or empty check, so a blank id throws
		// NumberFormatException.
		Long l = new Long( id );
		userGroupData.setId( new TeamsNumberIdentifier( l ) );
	}

	public String getGroupName()
	{
		return userGroupData.getName();
	}
	public void setGroupName( String name )
	{
		userGroupData.setName( name );
	}

	/**
	 * Both isCanAdminister and getCanAdminister return the same flag; either accessor name may be
	 * used.
	 */
	public boolean isCanAdminister()
    {
        return _canAdminister;
    }
    public boolean getCanAdminister()
    {
        return _canAdminister;
    }
    public void setCanAdminister( boolean administer )
    {
        _canAdminister = administer;
    }

    /**
	 * @return a description of the group
	 */
	public String getDescription()
	{
		return userGroupData.getDescription();
	}

	/**
	 * @param description the description of the group
	 */
	public void setDescription( String description )
	{
		userGroupData.setDescription( description );
	}
	
	/**
	 * @return the <otmmGroup> to <otdsGroup> mapping
	 */
	public String getOtdsGroupMapping()
	{
		return userGroupData.getOtdsGroupMapping();
	}

	/**
	 * @param otdsGroupMapping the <otmmGroup> to <otdsGroup> mapping
	 */
	public void setOtdsGroupMapping( String otdsGroupMapping )
	{
		userGroupData.setOtdsGroupMapping( otdsGroupMapping );
	}
	
	/**
	 * @return otds domain names
	 */
	public List<String> getOtdsDomainName()
	{
		return userGroupData.getOtdsDomainName();
	}

	/**
	 * @param domainName - otds domain name
	 */
	public void setOtdsDomainName( List<String> domainName )
	{
		userGroupData.setOtdsDomainName( domainName );
	}
    
    /**
     * @return map of otmm business group and otds group mapping
     */
    public Map<String, String> getOtmmToOtdsGroupMap()
    {
    	return otmmToOtdsGroupMap;
    }
    
    /**
     * @param otmmToOtdsGroupMap - map of otmm business group and otds group mapping
     */
    public void setOtmmToOtdsGroupMap(Map<String, String> otmmToOtdsGroupMap)
    {
    	this.otmmToOtdsGroupMap = otmmToOtdsGroupMap;
    }
    
    /**
     * @return list of otds groups
     */
    public List<UserGroup> getOtdsGroups()
    {
    	return otdsGroups;
    }
    
    /**
     * @param otdsGroups - list of otds groups
     */
    public void setOtdsGroups(List<UserGroup> otdsGroups)
    {
    	this.otdsGroups = otdsGroups;
    }

	/**
	 * Empty out the group data so that it is constantly regenerated
	 */
	@Override
	public void reset( ActionMapping mapping, HttpServletRequest request )
	{
		userGroupData = null;
		// Only the group data is rebuilt; the OTDS lists, the group map and the administer flag
		// keep their values across requests.
		userGroupData = new UserGroupData();
	}
}
