/*
 * Shared string constants for the web layer: request attribute keys, Struts forward names, request
 * parameter names and values, search choice markers, operators, the encoding and the message
 * bundle name. The class holds no state or logic. Each value is matched by string elsewhere, so
 * changing one changes what the code using it looks up.
 */
package com.eldanex.web.common;

public class CommonConstants {

    /* ********************************
     * Request Attributes Constants   *
     *********************************/
    public static final String REQUEST_ATTRIBUTE_SECURITY_SESSION = "securitySession";
    /**
     * Keys under which error and info messages are stored as request attributes; code that reads
     * them must use the same strings.
     */
    public static final String REQUEST_ATTRIBUTE_ERROR_MESSAGE = "errMsgs";
    public static final String REQUEST_ATTRIBUTE_INFO_MESSAGE = "infoMsgs";
    
    /* ********************************
     * Common Forwards                *
     *********************************/
    public static final String FORWARD_SUCCESS = "success";
    /**
     * Forward names are resolved by string, so each must match a forward name defined in the
     * action mapping that uses it.
     */
    public static final String FORWARD_FAILURE = "failure";
    public static final String FORWARD_EDIT_FAILURE = "edit_failure";
    public static final String FORWARD_NEW_FAILURE = "new_failure";
    public static final String FORWARD_NO_RESULTS = "no_results";
    public static final String FORWARD_NO_CRITERIA = "no_criteria";
    public static final String FORWARD_NO_SESSION_URL = "no_session_url";
    public static final String FORWARD_EDIT_CANCEL = "edit_cancel";
    public static final String FORWARD_NEW_CANCEL = "new_cancel";
    public static final String FORWARD_MESSAGE_WINDOW = "message";
    public static final String FORWARD_EDIT_SUCCESS = "edit_success";
    public static final String FORWARD_INVALID_SESSION = "no_session";

    /* ********************************
     * Request Parameter Names        *
     *********************************/
    public static final String REQUEST_PARAM_STATE = "state";
    public static final String REQUEST_PARAM_MESSAGE = "message";
    public static final String REQUEST_PARAM_HIDE_HEADER = "hide_header";
    public static final String REQUEST_PARAM_HIDE_PREV_BUTTON = "hidePrevBtn";
    /**
     * These names equal the keys StreamAssetContentAction reads from the request, but that action
     * declares its own copies, so changing a value here does not change what it reads.
     */
    public static final String REQUEST_PARAM_MIME_TYPE = "mimetype";
    public static final String REQUEST_PARAM_DISPOSITION = "disposition";
    public static final String REQUEST_PARAM_STREAM_ID = "stream_id";
    public static final String REQUEST_PARAM_STREAM_ID_TYPE = "stream_id_type";
    public static final String REQUEST_PARAM_CONTENT_KIND = "content_kind";
    public static final String REQUEST_PARAM_CACHE = "cache";

    /* ********************************
     * Request Parameter Values       *
     *********************************/
    public static final String REQUEST_PARAM_FILE = "file";

    /**
     * Same values as the stream id types StreamAssetContentAction accepts; REQUEST_PARAM_FILE also
     * holds "file".
     */
    public static final String REQUEST_PARAM_VALUE_TYPE_ASSET = "asset";
    public static final String REQUEST_PARAM_VALUE_TYPE_FILE = "file";


    /**
     * The three content kinds the stream action allows for asset streaming; it rejects any other
     * value as a bad parameter.
     */
    public static final String REQUEST_PARAM_VALUE_CONTENT_MASTER = "master";
    public static final String REQUEST_PARAM_VALUE_CONTENT_SCREEN_RES = "screen_res";
    public static final String REQUEST_PARAM_VALUE_CONTENT_THUMBNAIL = "thumbnail";

    /**
     * The stream action accepts only "none" for cache, which turns caching off, and only
     * "attachment" for disposition.
     */
    public static final String REQUEST_PARAM_VALUE_NONE = "none";
    public static final String REQUEST_PARAM_VALUE_ATTACHMENT = "attachment";


    /* ********************************
     * Search Input Values            *
     *********************************/
    public static final String SEARCH_ANY_CHOICE_VALUE = "------ANY------";
    public static final String SEARCH_ANY_CHOICE_KEY = "-1";

    /* ********************************
     * Search Operators               *
     *********************************/
    public static final String AND = "and";
    public static final String OR = "or";

    /* ********************************
     * Encoding                       *
     *********************************/
    public static final String CHAR_ENCODING__UTF_8 = "UTF-8";

    /* ********************************
     * Resources Bundle               *
     *********************************/
    public static final String MESSAGE_RESOURCES_BUNDLE = "com.eldanex.web.resources.MessageResources";

}
