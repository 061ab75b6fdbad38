package com.eldanex.web.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.UserGroup;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserGroupNode extends UserGroup {
	private static final Log log = LogFactory.getLog(UserGroupNode.class);

	// linked userGroups
	private UserGroupNode _parent;

	private List _children;

	public UserGroupNode() {
	}

	/**
	 * Starts with no parent and the shared empty child list, which marks the children as not yet
	 * loaded.
	 */
	public UserGroupNode(UserGroup userGroup) throws BaseTeamsException {
		// copy user group attributes using BeanUtils
		try {

			PropertyUtils.copyProperties(this, userGroup);

		} catch (InvocationTargetException e) {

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

		_parent = null;
		_children = Collections.EMPTY_LIST;

	}

	public UserGroupNode getParent() {
		return _parent;
	}

	public void setParent(UserGroupNode parent) {
		_parent = parent;
	}

	public List getChildren() {
		return _children;
	}

	public void setChildren(List children) {
		_children = children;
	}

	/**
	 * Updates this User Group node with the supplied user group details.
	 * 
	 * @param userGroup
	 *            The supplied User Group details.
	 * @throws BaseTeamsException
	 */
	public void update(UserGroup userGroup) throws BaseTeamsException {

		// copy User Group attributes using BeanUtils
		try {

			// Refreshes only the copied group properties; the parent and children links are kept.
			PropertyUtils.copyProperties(this, userGroup);

		}

		catch (InvocationTargetException e) {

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

	}

	/**
	 * Convenience method for determining whether this User Group Node has been
	 * linked to child nodes, i.e. this node has been opened to reveal the nodes
	 * below.
	 * 
	 * @return Flag indicating whether this node has been opened to reveal child
	 *         nodes.
	 */
	public boolean getHaveChildrenBeenResolved() {
		// True only for a group that has children and whose child list has been replaced by a
		// loaded list; the shared empty list counts as not resolved, checked by identity.
		return isParent() && _children != null
				&& _children != Collections.EMPTY_LIST;
	}

}
