package com.eldanex.web.security;

/**
 * Catalog of message keys
 * 
 */
public class MessageKeyCatalog
{
	/**
	 * Search criteria are missing
	 */
	public static final String MESSAGE_SEARCH_NO_CRITERIA_KEY = "message.error.search.nocriteria";

	/**
	 * Error obtaining Role Cache
	 */
	public static final String MESSAGE_SECURITY_CACHE_ERROR = "message.error.security.cache";

	/**
	 * Error posting message to the ADM
	 */
	public static final String MESSAGE_SECURITY_MESSAGING_ERROR = "message.error.security.messaging";

	/**
	 * Invalid User id specified
	 */
	public static final String MESSAGE_SECURITY_INVALID_USERID = "message.error.security.invalid.userid";

	/**
	 * The currently authenticated user does not have permission to
	 * selectively export. So its not enabled
	 */
	public static final String MESSAGE_WARN_SECURITY_SELECTIVE_EXPORT = "message.warn.security.selective.export";

	/**
	 * Error creating the user group
	 */
	public static final String MESSAGE_SECURITY_USER_GROUP_CREATION_ERROR = "message.error.security.usergroup.creation";

	/**
	 * Error creating the security policy
	 */
	public static final String MESSAGE_SECURITY_SECURITY_POLICY_CREATION_ERROR = "message.error.security.securitypolicy.creation";

	/**
	 * Error retrieving the root user group
	 */
	public static final String MESSAGE_SECURITY_RETRIEVE_ROOT_USER_GROUP = "message.error.security.usergroup.noroot";

	/**
	 * Error finding the specified user group
	 */
	public static final String MESSAGE_SECURITY_USER_GROUP_RETRIEVAL_ERROR = "message.error.security.usergroup.retrieval";

	/**
	 * Error finding the specified role
	 */
	public static final String MESSAGE_SECURITY_ROLE_RETRIEVAL_ERROR = "message.error.security.role.retrieval";

	/**
	 * Error finding the specified security policy
	 */
	public static final String MESSAGE_SECURITY_SECURITY_POLICY_RETRIEVAL_ERROR = "message.error.security.securitypolicy.retrieval";

	/**
	 * Error saving the permissions of a security policy
	 */
	public static final String MESSAGE_SECURITY_SECURITY_POLICY_PERMISSIONS_SAVE_ERROR = "message.error.security.securitypolicy.permissions.save";

	/**
	 * Error saving the security policy
	 */
	public static final String MESSAGE_SECURITY_SECURITY_POLICY_SAVE_ERROR = "message.error.security.securitypolicy.save";
}
