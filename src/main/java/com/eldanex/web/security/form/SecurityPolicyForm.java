package com.eldanex.web.security.form;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecurityPermissions;
import com.eldanex.web.security.SecurityPolicyData;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.struts.BaseActionForm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

/**
 * A form for holding a single SecurityPolicy object
 */
public final class SecurityPolicyForm extends BaseActionForm
{
	private static final String[] EMPTY_ARRAY = new String[0];
	private static final Log log = LogFactory.getLog( SecurityPolicyForm.class );


	/**
	 * The SecurityPolicy object or a decorator thereof
	 */
	private SecurityPolicyData securityPolicyData;
	/**
	 * The selected UserGroup object or a decorator thereof that has the security
	 * policy assigned to it
	 */
	private UserGroupData userGroupData;
	/**
	 * List of all the permissions that can be assigned for the selected UserGroupData
	 */
	private SecurityPermissions securityPermissions;
	/**
	 * The permissions assigned to the selected user group as String array
	 */
	private String[] selectedPermissions;
	
	/**
	 * The selected permissions that are shown disabled, as String array
	 */
	private String[] disabledSelectedPermissions;
	
	
	/**
	 * A list of types of child user group permission differences.  The key is a String
	 * that is the name of the permission that differs from the parent selected UserGroup's
	 * permissions and the value is a List of child user group objects that have that
	 * difference
	 */
	private HashMap childUserGroupsWithPermissionDifferences;

	/**
	 * @return a SecurityPolicyData object
	 */
	public SecurityPolicyData getSecurityPolicyData()
	{
		return securityPolicyData;
	}
	public void setSecurityPolicyData( SecurityPolicyData securityPolicyData )
	{
		this.securityPolicyData = securityPolicyData;
	}

	/**
	 * @return a UserGroupData object that represents the selected UserGroup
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
	 * @return a SecurityPermissions object (not a Data object)
	 */
	public SecurityPermissions getSecurityPermissions()
	{
		return securityPermissions;
	}
	public void setSecurityPermissions( SecurityPermissions securityPermissions )
	{
		this.securityPermissions = securityPermissions;
	}

	/**
	 * @return the permissions assigned to the selected user group as an array of Strings
	 */
	public String[] getSelectedPermissions()
	{
		return selectedPermissions;
	}
	public void setSelectedPermissions( String[] selectedPermissions )
	{
		this.selectedPermissions = selectedPermissions;
	}


	/**
	 * @return the id of the security policy or null if there is none selected
	 */
	public String getSecurityPolicyId()
	{
		// Throws NullPointerException if securityPolicyData is null; reset always builds a fresh
		// SecurityPolicyData before the form is populated.
		if( securityPolicyData.getId() == null )
			return null;
		return securityPolicyData.getId().toString();
	}
	/**
	 * @param id the id of the security policy
	 */
	public void setSecurityPolicyId( String id )
	{
		// An empty or missing id leaves the current id unchanged, so a blank hidden field does not
		// clear an id already set.
		if( ( id == null ) || ( id.equals( "" ) ) )
			return;
		// A non-numeric id throws NumberFormatException; no conversion error is caught here.
		Long l = new Long( id );
		securityPolicyData.setId( new TeamsNumberIdentifier( l ) );
	}


	/**
	 * Name and description read from and write into securityPolicyData, so they rely on reset
	 * having created it.
	 */
	public String getPolicyName()
	{
		return securityPolicyData.getName();
	}
	public void setPolicyName( String name )
	{
		securityPolicyData.setName( name );
	}

	/**
	 * @return a description for the security policy
	 */
	public String getDescription()
	{
		return securityPolicyData.getDescription();
	}

	/**
	 * @param description a description of the security policy
	 */
	public void setDescription( String description )
	{
		securityPolicyData.setDescription( description );
	}

 	/**
 	 * Returns null until reset has run, because the field is only created in reset.
 	 */
 	public Map getChildUserGroupsWithPermissionDifferences()
    {
        return childUserGroupsWithPermissionDifferences;
    }
	public void setChildUserGroupsWithPermissionDifferences( HashMap childUserGroupsWithPermissionDifferences )
    {
        this.childUserGroupsWithPermissionDifferences = childUserGroupsWithPermissionDifferences;
    }

	/**
	 * @param permissionName the security permission to set
	 * @param userGroups the child user groups that have a different value for the same permission
	 */
	public void setChildUserGroupsWithPermissionDifferencesByUser( String permissionName, List userGroups )
	{
		// Throws NullPointerException if reset has not yet created the map; a second call with the
		// same permission name replaces the earlier list.
		childUserGroupsWithPermissionDifferences.put( permissionName, userGroups );
	}
	/**
	 * @param permissionName the name of the permission whose permission difference should be
	 * retrieved
	 * @return all the child user groups who have a different value for the given permission
	 */
	public List getChildUserGroupsWithPermissionDifferencesByUser( String permissionName )
	{
		// Returns null for a permission name that was never stored.
		return (List)childUserGroupsWithPermissionDifferences.get( permissionName );
	}

    public String[] getDisabledSelectedPermissions()
    {
        return disabledSelectedPermissions;
    }
    public void setDisabledSelectedPermissions(String[] disabledSelectedPermissions)
    {
        this.disabledSelectedPermissions = disabledSelectedPermissions;
    }
	/**
	 * Clear out the form
	 */
	@Override
	public void reset( ActionMapping mapping, HttpServletRequest request )
	{
		securityPolicyData = null;
		// A fresh SecurityPolicyData is needed because the id, name and description setters write
		// straight into it when the request is populated.
		securityPolicyData = new SecurityPolicyData();
		userGroupData = null;
		securityPermissions = null;
		// Empty arrays rather than null, so unchecked boxes produce no permissions instead of
		// keeping values from the last request.
		selectedPermissions = EMPTY_ARRAY;
		disabledSelectedPermissions = EMPTY_ARRAY;
		
		childUserGroupsWithPermissionDifferences = null;
		// A new map each reset keeps permission differences from an earlier policy or group from
		// carrying over.
		childUserGroupsWithPermissionDifferences = new HashMap();
	}
}
