/*
 * Struts form bean for a role: name, description and id are read and written straight through a
 * Role object, while feature ids and a back URL are held in the form itself. reset swaps in a
 * fresh Role so no values carry over between requests.
 */
package com.eldanex.web.rolemanager.form;

import com.eldanex.role.Feature;
import com.eldanex.role.Role;
import com.eldanex.web.struts.BaseActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

public class RoleManagerForm extends BaseActionForm {
	
	private static final Log log = LogFactory.getLog(RoleManagerForm.class);
                                                       
	Role role = null;
	Feature feature = null;

	private String roleName;

	private String roleDescription;

	private String[] fetIds;

	private String backURL;

	public RoleManagerForm() {
		role = new Role();
	}

	/**
	 * Returns the id as decimal text, so 7 gives "7".
	 */
	public String getId() {
		if (role.getId() == null) {
			return null;
		} else {
			return role.getId() + "";
		}
	}

	/**
	 * A null or empty id leaves the role's id unchanged; non-numeric text makes Long.parseLong
	 * throw NumberFormatException.
	 */
	public void setId(String id) {
		if (id == null || id.equals("")) {
			return;
		}

		role.setId(Long.parseLong(id));
	}

	public String getRoleName() {
		return role.getName();
	}

	public void setRoleName(String name) {
		role.setName(name);
	}

	public String getRoleDescription() {
		return role.getDescription();
	}

	public void setRoleDescription(String description) {
		role.setDescription(description);
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		role = null;
		role = new Role();
	}

	public void setFetIds(String[] fets) {
		this.fetIds=fets;
	}
	
	public String[] getFetIds() {
		return this.fetIds;
	}

	public String getBackURL() {
		return backURL;
	}

	public void setBackURL(String backURL) {
		this.backURL = backURL;
	}

}
