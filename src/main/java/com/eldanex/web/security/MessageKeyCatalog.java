/*
 * Holds resource bundle key names, not display text: each value has to match a key in the bundle
 * exactly, spelling included, so renaming a value here breaks its pairing with the bundle entry.
 */
package com.eldanex.web.security;

// Resource bundle keys for security related messages
public class MessageKeyCatalog {

    /**
     * Only this constant carries a _KEY suffix; the others are named MESSAGE_ plus a topic.
     */
    public static final String MESSAGE_SEARCH_NO_CRITERIA_KEY = "message.error.search.nocriteria";
    public static final String MESSAGE_SECURITY_CACHE_ERROR = "message.error.security.cache";
    public static final String MESSAGE_SECURITY_MESSAGING_ERROR = "message.error.security.messaging";
    public static final String MESSAGE_SECURITY_INVALID_USERID = "message.error.security.invalid.userid";
    /**
     * The one key in the message.warn group; every other value here starts with message.error.
     */
    public static final String MESSAGE_WARN_SECURITY_SELECTIVE_EXPORT = "message.warn.security.selective.export";
    public static final String MESSAGE_SECURITY_RETRIEVE_ROOT_USER_GROUP = "message.error.security.usergroup.noroot";
    public static final String MESSAGE_SECURITY_SECURITY_POLICY_CREATION_ERROR = "message.error.security.securitypolicy.creation";
    public static final String MESSAGE_SECURITY_USER_GROUP_CREATION_ERROR = "message.error.security.usergroup.creation";
    public static final String MESSAGE_SECURITY_SECURITY_POLICY_RETRIEVAL_ERROR = "message.error.security.securitypolicy.retrieval";
    public static final String MESSAGE_SECURITY_USER_GROUP_RETRIEVAL_ERROR = "message.error.security.usergroup.retrieval";
    public static final String MESSAGE_SECURITY_ROLE_RETRIEVAL_ERROR = "message.error.security.role.retrieval";
    public static final String MESSAGE_SECURITY_SECURITY_POLICY_PERMISSIONS_SAVE_ERROR = "message.error.security.securitypolicy.permissions.save";
    public static final String MESSAGE_SECURITY_SECURITY_POLICY_SAVE_ERROR = "message.error.security.securitypolicy.save";
    /**
     * The value keeps the spelling "notedittable" of the constant name; the bundle entry has to
     * use it as written.
     */
    public static final String MESSAGE_SECURITY_USER_ATTRIBUTES_NOT_EDITTABLE = "message.error.security.userattributes.notedittable";
}
