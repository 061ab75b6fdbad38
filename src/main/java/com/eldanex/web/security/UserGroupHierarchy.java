/*
 * Keeps a tree view of user groups built from three pieces of shared state: a map from group id to
 * node, the single root node, and a list of ids of open groups. initialize must run first; it
 * loads the system root group, registers it and opens it. addToOpenUserGroupNodeList records ids
 * to open, and refreshOpenUserGroupNodeList reloads each of them. Each reloaded node is passed to
 * UserGroupHierarchyHelper with the horizon, and the result is registered recursively into the
 * map. reset clears all of this state, and isUninitialized then reports true again.
 */
package com.eldanex.web.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.util.UniqueArrayList;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.security.helper.UserGroupHierarchyHelper;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserGroupHierarchy implements Serializable {
	private static final Log log = LogFactory
		.getLog(UserGroupHierarchy.class);
	/**
	 * Passed unchanged as the third argument of UserGroupHierarchyHelper.refreshUserGroupNode on
	 * every refresh; it starts at 1 and only setHorizon changes it.
	 */
	private int horizon = 1;

	// contains root and opened child nodes
	private HashMap userGroupNodeLookup;

	// contains the single root node
	private UserGroupNode rootUserGroupNode;

	/**
	 * Holds TeamsNumberIdentifier ids, not nodes; the refresh walks these ids and reset clears
	 * them.
	 */
	private UniqueArrayList openUserGroupNodeList = new UniqueArrayList();

	// request params
	private String type;
	private String selectedUserGroupId;
	private String userGroupIdToOpen;

	/**
	 * The request params start as empty strings rather than null, and the root stays null, so
	 * isUninitialized is true until initialize runs.
	 */
	public UserGroupHierarchy() {
		userGroupNodeLookup = new HashMap();
		rootUserGroupNode = null;

		type = "";
		userGroupIdToOpen = "";
		selectedUserGroupId = "";
	}

	/**
	 * Returns null for an id that was never registered or has been unregistered; HashMap matching
	 * depends on TeamsNumberIdentifier's equals and hashCode.
	 */
	public UserGroupNode findUserGroupNodeById(TeamsNumberIdentifier userGroupId) {
		return (UserGroupNode) userGroupNodeLookup.get(userGroupId);
	}

	/**
	 * Updates each open node in openUserGroupNodeList as well as all of its
	 * parents and children.
	 */
	public void refreshOpenUserGroupNodeList(SecuritySession securitySession) {
		// A ListIterator lets the walk drop the current id through i.remove.
		ListIterator i = openUserGroupNodeList.listIterator();

		// Walk through the open nodes and update their value from db
		// and then update
		// their ancestors as well
		while (i.hasNext()) {
			TeamsNumberIdentifier userGroupId = (TeamsNumberIdentifier) i
				.next();
			try {
				UserGroupData currentUserGroupData = UserGroupHelper
					.retrieveUserGroupData(userGroupId, securitySession);

				// A null result means the group could not be retrieved, so its id leaves both the
				// open list and the lookup map.
				if (currentUserGroupData == null) {
					// TODO: what happens if user creates group with same name
					// as deleted
					// one.
					i.remove();
					unregister(userGroupId);
					continue;
				}

				UserGroupNode userGroupNode = findUserGroupNodeById(userGroupId);

				// An id that was opened but never registered gets a new node; otherwise the
				// existing object is updated in place, so other nodes that reference it see the
				// new values.
				if (userGroupNode == null) {
					userGroupNode = new UserGroupNode(currentUserGroupData);
				}

				else {
					userGroupNode.update(currentUserGroupData);
				}

				// The helper's result replaces the local node, and register then stores it and,
				// recursively, every child.
				userGroupNode = UserGroupHierarchyHelper.refreshUserGroupNode(
						userGroupNode, null, getHorizon(), securitySession);
				register(userGroupNode);
			} catch (BaseTeamsException e) {
				log.error("Exception when retrieving or refreshing User Groups: "
						+ userGroupId);
				throw new RecoverableException("Exception when retrieving or refreshing User Groups: ");
			}

		}
	}

	/**
	 * A null id is ignored; otherwise the id and each ancestor are added, so id 7 with parentage
	 * {"1","3"} adds 7, 1 and 3.
	 */
	public void addToOpenUserGroupNodeList(TeamsNumberIdentifier userGroupId,
			String[] parentage, SecuritySession securitySession)
			throws BaseTeamsException {

		if (userGroupId == null)
			return;

		openUserGroupNodeList.add(userGroupId);

		if (parentage != null) {
			for (int i = 0; i < parentage.length; i++) {
				TeamsNumberIdentifier parentUserGroupId = new TeamsNumberIdentifier(
					new Long(parentage[i]));

				openUserGroupNodeList.add(parentUserGroupId);
			}
		}
	}

	public void addToOpenUserGroupNodeList(UserGroupNode userGroupNode,
			SecuritySession securitySession) throws BaseTeamsException {

		if (userGroupNode != null)
			addToOpenUserGroupNodeList(userGroupNode.getId(), null,
					securitySession);
	}

	/**
	 * A null or non-numeric string makes new Long throw NumberFormatException before anything is
	 * added.
	 */
	public void addToOpenUserGroupNodeList(String userGroupString,
			String[] parentage, SecuritySession securitySession)
			throws BaseTeamsException {
		TeamsNumberIdentifier userGroupId = new TeamsNumberIdentifier(new Long(
			userGroupString));

		addToOpenUserGroupNodeList(userGroupId, parentage, securitySession);
	}

	public int getHorizon() {
		return horizon;
	}

	public void setHorizon(int horizon) {
		this.horizon = horizon;
	}

	public void unregister(TeamsNumberIdentifier userGroupId){
		userGroupNodeLookup.remove(userGroupId);
	}

	public void unregister(UserGroupNode userGroupNode) {
		if (userGroupNode == null)
			return;

		TeamsNumberIdentifier userGroupId = userGroupNode.getId();
		userGroupNodeLookup.remove(userGroupId);
	}

	public void register(UserGroupNode userGroupNode) {
		if (userGroupNode == null)
			return;

		TeamsNumberIdentifier userGroupId = userGroupNode.getId();

		userGroupNodeLookup.put(userGroupId, userGroupNode);

		List childUserGroups = userGroupNode.getChildren();

		// The identity check against Collections.EMPTY_LIST stops the recursion at nodes whose
		// children were never resolved; any other empty list just loops zero times.
		if (childUserGroups == null || childUserGroups == Collections.EMPTY_LIST)
			return;

		for (int i = 0; i < childUserGroups.size(); i++)
			register((UserGroupNode) childUserGroups.get(i));
	}

	public void clearUserGroupNodeLookup() {
		userGroupNodeLookup.clear();
	}

	/**
	 * Sets up the root User Group Node and adds it to the list of nodes open by
	 * default.
	 * 
	 * @param securitySession
	 *            The security session.
	 * @throws BaseTeamsException 
	 */
	public void initialize(SecuritySession securitySession) throws BaseTeamsException {

		// first attempt to retrieve root UserGroup
		UserGroup rootUserGroup = UserGroupServices.getInstance()
				.retrieveSystemRootUserGroup(securitySession);
		
		if(rootUserGroup == null){
			log.error("Could not retrieve root User Group");			
			throw new BaseTeamsException("message.error.security.usergroup.retrieval", "Could not retrieve root User Group");
		}
		
		// The root is registered and then opened, so every later refresh reloads it together with
		// its children.
		rootUserGroupNode = new UserGroupNode(rootUserGroup);	
		register(rootUserGroupNode);
		addToOpenUserGroupNodeList(rootUserGroupNode, securitySession);
		
	}

	/**
	 * Horizon is left unchanged.
	 */
	public void reset() {
		openUserGroupNodeList.clear();
		userGroupNodeLookup.clear();
		rootUserGroupNode = null;

		// request params
		type = "";
		userGroupIdToOpen = "";
		selectedUserGroupId = "";

	}

	public boolean isUninitialized() {
		return rootUserGroupNode == null;
	}

	public UserGroupNode getRootUserGroupNode() {
		return rootUserGroupNode;
	}

	public void setRootUserGroupNode(UserGroupNode rootUserGroupNode) {
		this.rootUserGroupNode = rootUserGroupNode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSelectedUserGroupId() {
		return selectedUserGroupId;
	}

	public void setSelectedUserGroupId(String selectedUserGroupId) {
		this.selectedUserGroupId = selectedUserGroupId;
	}

	public String getUserGroupIdToOpen() {
		return userGroupIdToOpen;
	}

	public void setUserGroupIdToOpen(String userGroupIdToOpen) {
		this.userGroupIdToOpen = userGroupIdToOpen;
	}
	
}
