package com.eldanex.web.security.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.security.UserGroupNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class to get User Group hierarchy.
 * 
 */
public class UserGroupHierarchyHelper
{
	private static final Log log = LogFactory
			.getLog(UserGroupHierarchyHelper.class);

	/**
	 * Get the complete User Group hierarchy.
	 * 
	 * @param securitySession
	 * @throws Exception
	 */
	public static UserGroupNode createUserGroupNode (
			SecuritySession securitySession) throws Exception
	{
		// The root group is the single entry point of the whole tree; a null result is treated as
		// fatal rather than returning an empty hierarchy.
		UserGroup rootUserGroup = UserGroupServices.getInstance()
				.retrieveSystemRootUserGroup(securitySession);

		if (rootUserGroup != null)
		{
			if (log.isDebugEnabled())
			{
				log.debug("Retrieved Root User Group: "
						+ rootUserGroup.getName() + " successfully.");
			}
			// The root is built with no parent node, so its parent reference stays null.
			return refreshUserGroupNode(rootUserGroup, null, securitySession);
		}
		else
		{
			log.error("Could not retrieve root User Group");
			throw new Exception("Could not retrieve root User Group");
		}
	}

	/**
	 * Refresh User Group node - fills in parent UG node and retrieves children.
	 * 
	 * @param userGroup
	 * @param parentUserGroupNode
	 * @param securitySession
	 * @throws Exception
	 */
	public static UserGroupNode refreshUserGroupNode (UserGroup userGroup,
			UserGroupNode parentUserGroupNode, SecuritySession securitySession)
			throws Exception
	{
		if (userGroup == null)
		{
			return null;
		}
		if (log.isDebugEnabled())
		{
			log.debug("Refreshing User Group: " + userGroup.getName()
					+ " with ID: " + userGroup.getId());
		}
		// Build a node holding the basic User Group properties
		UserGroupNode currentUserGroupNode = new UserGroupNode(userGroup);

		// Retrieve User Group's children
		ArrayList childUserGroupNodes = null;
		// Only groups flagged as parents cost a service call; leaf nodes never get setChildren
		// called here.
		if (userGroup.isParent())
		{
			childUserGroupNodes = new ArrayList();
			// Retrieving all children
			List childUserGroups = null;
			UserGroup[] childUserGroupsArray = UserGroupServices.getInstance()
					.retrieveUserGroupChildern(userGroup.getId(),
							securitySession);
			// Arrays.asList gives a fixed-size list backed by the returned array, so it is only
			// read from, never resized.
			childUserGroups = Arrays.asList(childUserGroupsArray);

			if (log.isDebugEnabled())
			{
				log.debug("User Group: "
						+ userGroup.getName()
						+ " (ID: "
						+ userGroup.getId()
						+ ", PID: "
						+ (userGroup.getParentId() != null ? userGroup
								.getParentId().toString() : "No Parent")
						+ ") has " + childUserGroups.size() + " children.");
			}
			// Depth-first recursion loads the entire subtree in one pass, one children lookup per
			// parent group, with sibling order kept as the service returned it.
			for (int i = 0; i < childUserGroups.size(); i++)
			{
				childUserGroupNodes.add(refreshUserGroupNode(
						(UserGroup) childUserGroups.get(i),
						currentUserGroupNode, securitySession));
			}
			currentUserGroupNode.setChildren(childUserGroupNodes);
		}
		else
		{
			if (log.isDebugEnabled())
			{
				log.debug("User Group: "
						+ userGroup.getName()
						+ " (ID: "
						+ userGroup.getId()
						+ ", PID: "
						+ (userGroup.getParentId() != null ? userGroup
								.getParentId().getTeamsNumberId() : "No Parent")
						+ ") has " + 0 + " children.");
			}
		}
		// Finally set parent of current UserGroup node to input parent
		// UserGroup node
		currentUserGroupNode.setParent(parentUserGroupNode);

		return currentUserGroupNode;
	}

	/**
	 * Recursively populate all levels of User Group nodes with each level's
	 * children.
	 * 
	 * @param userGroupNode -
	 *            currently being processed User Group node
	 * @param parentUserGroupNode -
	 *            parent of current User Group node
	 * @param levelsRemaining - levels remaining for populating the hierarchy
	 * @param securitySession
	 * @throws BaseTeamsException
	 */
	public static UserGroupNode refreshUserGroupNode (
			UserGroupNode userGroupNode, UserGroupNode parentUserGroupNode,
			int levelsRemaining, SecuritySession securitySession)
			throws BaseTeamsException
	{
		// A null node yields null, so a caller looping over children would store null in that
		// slot.
		if (userGroupNode == null)
		{
			return null;
		}
		if (log.isDebugEnabled())
		{
			// levelsRemaining bounds the depth: with 2 this loads children and grandchildren, and
			// with 0 or less no children are fetched at all.
			log.debug("Refreshing User Group: " + userGroupNode.getName()
					+ " with ID: " + userGroupNode.getId());
		}
		// Retrieve User Group's children
		if (userGroupNode.isParent() && (levelsRemaining > 0))
		{
			List childUserGroupNodes = retrieveUserGroupNodeChildren(
					userGroupNode, securitySession);

			if (log.isDebugEnabled())
			{
				log.debug("User Group: "
						+ userGroupNode.getName()
						+ " (ID: "
						+ userGroupNode.getId()
						+ ", PID: "
						+ (userGroupNode.getParentId() != null ? userGroupNode
								.getParentId().toString() : "No Parent")
						+ ") has " + childUserGroupNodes.size() + " children.");
			}
			// Each child is replaced in place with its refreshed node, which is the same object
			// passed in, so list order and identity stay unchanged while deeper levels are filled
			// with levelsRemaining - 1.
			for (int i = 0; i < childUserGroupNodes.size(); i++)
			{
				childUserGroupNodes
						.set(
								i,
								refreshUserGroupNode(
										(UserGroupNode) childUserGroupNodes
												.get(i), userGroupNode,
										levelsRemaining - 1, securitySession));
			}
			// Setting children for current User Group node
			userGroupNode.setChildren(childUserGroupNodes);
		}
		else
		{
			if (log.isDebugEnabled())
			{
				log.debug("User Group: "
						+ userGroupNode.getName()
						+ " (ID: "
						+ userGroupNode.getId()
						+ ", PID: "
						+ (userGroupNode.getParentId() != null ? userGroupNode
								.getParentId().toString() : "No Parent")
						+ ") has " + 0 + " children.");
			}
		}
		// Finally set parent of current UserGroup node to input parent
		// UserGroup node
		userGroupNode.setParent(parentUserGroupNode);

		// The node passed in is updated and returned, not copied.
		return userGroupNode;
	}

	/**
	 * Retrieve children for given User Group node.
	 * 
	 * @param parentUserGroupNode
	 * @param securitySession
	 * @throws BaseTeamsException
	 */
	public static List retrieveUserGroupNodeChildren (
			UserGroupNode parentUserGroupNode, SecuritySession securitySession)
			throws BaseTeamsException
	{
		// Returns null rather than an empty list when there is no parent node to query.
		if (parentUserGroupNode == null)
		{
			return null;
		}
		ArrayList childUserGroupNodes = new ArrayList();

		// Retrieving all children
		UserGroup[] childUserGroupsArray = UserGroupServices.getInstance()
				.retrieveUserGroupChildern(parentUserGroupNode.getId(),
						securitySession);

		// An empty children array yields an empty list, not null.
		for (int i = 0; i < childUserGroupsArray.length; i++)
		{
			UserGroupNode userGroupNode = new UserGroupNode(
					childUserGroupsArray[i]);
			// Set parent for each child
			userGroupNode.setParent(parentUserGroupNode);
			// The parent link is set here already, so the list is usable before any recursive
			// refresh resets it to the same node.
			childUserGroupNodes.add(userGroupNode);
		}
		return childUserGroupNodes;
	}
}
