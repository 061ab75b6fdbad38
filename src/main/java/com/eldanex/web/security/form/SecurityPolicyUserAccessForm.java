/*
 * Struts form bean carrying a login name, one asset's id, name and index, and the permissions
 * summary for that login and asset. Accessors only store or return fields, and reset returns most
 * of them to their starting values.
 */
package com.eldanex.web.security.form;

import com.eldanex.security.SecurityPermissionsSummary;
import com.eldanex.web.struts.BaseActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

/**
 * A form for holding a user's security permissions summary for an asset
 */
public final class SecurityPolicyUserAccessForm extends BaseActionForm
{
	private static final Log log = LogFactory.getLog( SecurityPolicyUserAccessForm.class );

	/**
	 * Text fields start as the empty string, so their getters give "" rather than null until a
	 * setter passes null.
	 */
	private String loginName = "";
	private SecurityPermissionsSummary securityPermissionsSummary = null;

	/**
	 * Unlike the other text fields, the asset id starts and resets as null.
	 */
	private String assetId = null;
	private String assetName = "";
	private String assetIndex = "";

	public String getLoginName()
	{
		return loginName;
	}
	public void setLoginName( String loginName )
	{
		this.loginName = loginName;
	}

	public SecurityPermissionsSummary getSecurityPermissionsSummary()
	{
		return securityPermissionsSummary;
	}
	public void setSecurityPermissionsSummary( SecurityPermissionsSummary securityPermissionsSummary )
	{
		this.securityPermissionsSummary = securityPermissionsSummary;
	}

	public String getAssetId()
	{
		return assetId;
	}
	public void setAssetId( String assetId )
	{
		this.assetId = assetId;
	}

	public String getAssetName()
	{
		return assetName;
	}
	public void setAssetName( String assetName )
	{
		this.assetName = assetName;
	}

	public String getAssetIndex()
	{
		return assetIndex;
	}
	public void setAssetIndex( String assetIndex )
	{
		this.assetIndex = assetIndex;
	}

	/**
	 * Empty out fields as needed so the form resets
	 */
	@Override
	public void reset( ActionMapping mapping, HttpServletRequest request )
	{
		// assetIndex is not cleared here, so it keeps the last value set on this form instance.
		loginName = "";
		assetId = null;
		assetName = "";
		securityPermissionsSummary = null;
	}
}
