package com.eldanex.web.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.UserGroup;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extension of a User Group intended to store additional data related to
 * "user groups" when they are displayed on the JSP pages.
 */
public class UserGroupData extends UserGroup {

	private static final Log log = LogFactory.getLog(UserGroupData.class);

	// States
	private List _administrators;
	private List _users;
	private List _fieldRestriction;
	private List _parentFieldRestrictions;
	/**
	 * Held as the text "true" or "false" rather than a boolean; it starts as "false".
	 */
	private String _isFieldRestrcitionTab = "false";

	private String selectedfieldRestriction[];
	// this is group hierarchy till indicated parent
	private List _parentage;

	/**
	 * Starts as an empty list, but the setter may replace it with null.
	 */
	private List<String> _otdsDomainName = new ArrayList<String>();

	/**
	 * Constructor that copies the attributes from a base UserGroup.
	 * 
	 * @param userGroup
	 *            The base object from which attributes are to be copied.
	 * @throws BaseTeamsException
	 */
	public UserGroupData(UserGroup userGroup) throws BaseTeamsException {

		// copy user group attributes using BeanUtils
		try {

			// Copies every readable property of the base group that this object can also write, so
			// the subclass fields below are untouched by the copy.
			PropertyUtils.copyProperties(this, userGroup);

		}

		catch (InvocationTargetException e) {

			// Reports the exception thrown inside the accessor rather than the reflection wrapper;
			// the wrapper itself is used only when it carries no target.
			Throwable t = e.getTargetException();

			if (t == null)
				t = e;

			log.error("Exception occurred during copy of UserGroup");
			throw new BaseTeamsException(
					"message.error.security.usergroup.creation",
					"Exception occurred during copy of UserGroup", t);

		}

		catch (Throwable t) {
			log.error("Exception occurred during copy of UserGroup", t);
			throw new BaseTeamsException(
					"message.error.security.usergroup.creation",
					"Exception occurred during copy of UserGroup", t);

		}

		// Initialize administrators, users, parentage and field restrictions
		_administrators = Collections.EMPTY_LIST;
		_users = Collections.EMPTY_LIST;

		_parentage = Collections.EMPTY_LIST;

		_fieldRestriction = Collections.EMPTY_LIST;

	}

	/**
	 * Leaves the lists null and the OTDS domain list empty; only the copying constructor sets the
	 * empty defaults.
	 */
	public UserGroupData() {
		super();
	}

	/**
	 * Returns the list of users.
	 * 
	 * @return The list of users.
	 */
	public List getUsers() {

		return _users;

	}

	/**
	 * Sets the list of users.
	 * 
	 * @param users
	 *            The list of users.
	 */
	public void setUsers(List users) {

		_users = users;

	}

	/**
	 * Returns the list of administrators linked to the User Group.
	 * 
	 * @return The list of administrators linked to the User Group.
	 */
	public List getAdministrators() {

		return _administrators;

	}

	/**
	 * Sets the list of administrators linked to the User Group.
	 * 
	 * @param administrators
	 *            The list of administrators linked to the User Group.
	 */
	public void setAdministrators(List administrators) {

		_administrators = administrators;

	}

	/**
	 * Returns the parent accesses.
	 * 
	 * @return The parent accesses.
	 */
	public List getParentage() {

		return _parentage;

	}

	/**
	 * Sets the parent accesses
	 * 
	 * @param parentage
	 *            The parent accesses.
	 */
	public void setParentage(List parentage) {

		_parentage = parentage;

	}

	/**
	 * Convenience method to determine whether this User Group is the system root
	 * User Group.
	 * 
	 * @return The system root User Group flag.
	 */
	public boolean getIsSystemRootUserGroup() {

		return this.isSystemRootUserGroup();

	}

	public List getFieldRestriction() {
		return _fieldRestriction;
	}

	public void setFieldRestriction(List restriction) {
		_fieldRestriction = restriction;
	}

	public String[] getSelectedfieldRestriction() {
		// Gives an empty array instead of null so callers can always iterate, even when no
		// restriction was selected.
		if (selectedfieldRestriction == null)
			return new String[0];

		return selectedfieldRestriction;
	}

	public void setSelectedfieldRestriction(String[] restriction) {
		this.selectedfieldRestriction = restriction;
	}

	public String getIsFieldRestrcitionTab() {
		return _isFieldRestrcitionTab;
	}

	public void setIsFieldRestrcitionTab(String isFieldRestrcitionTab) {
		_isFieldRestrcitionTab = isFieldRestrcitionTab;
	}

	public List getParentFieldRestrictions() {
		return _parentFieldRestrictions;
	}

	public void setParentFieldRestrictions(List fieldRestrictions) {
		_parentFieldRestrictions = fieldRestrictions;
	}

	/**
	 * Retrieve OTDS domain names
	 * @return List<String> domain names
	 */
	public List<String> getOtdsDomainName() {
		return _otdsDomainName;
	}

	/**
	 * Set OTDS domain names
	 * 
	 * @param _otdsDomainName domain names
	 */
	public void setOtdsDomainName(List<String> _otdsDomainName) {
		this._otdsDomainName = _otdsDomainName;
	}

}
