/*
 * Holds the web layer's shared string literals: request attribute names, forward names, request
 * parameter names with their allowed values, the combo-box "any" entry, the conjunction words, the
 * UTF-8 charset name and a message bundle base name. Every member is a public static final String
 * compile-time constant, so a class that reads one gets the literal copied in when it is compiled.
 * After changing a value, every user must be recompiled or it keeps the old text.
 */
package com.eldanex.web.common;

public class CommonConstants
{
    // Request Attributes
    public static final String REQUEST_ATTRIBUTE_SECURITY_SESSION                = "securitySession";
    /**
     * Request attribute key "errMsgs"; its counterpart on the next line is "infoMsgs", so error
     * and info messages sit under separate keys and one never overwrites the other.
     */
    public static final String REQUEST_ATTRIBUTE_ERROR_MESSAGE                   = "errMsgs";
    public static final String REQUEST_ATTRIBUTE_INFO_MESSAGE                    = "infoMsgs";

    public static final String FORWARD_SUCCESS                                   = "success";
    public static final String FORWARD_FAILURE                                   = "failure";
    /**
     * The edit and new variants come in pairs: edit_failure and new_failure here, edit_cancel and
     * new_cancel below, so edit outcomes and create outcomes have distinct names.
     */
    public static final String FORWARD_EDIT_FAILURE                              = "edit_failure";
    public static final String FORWARD_NEW_FAILURE                               = "new_failure";
    public static final String FORWARD_NO_RESULTS                                = "no_results";
    public static final String FORWARD_NO_CRITERIA                               = "no_criteria";
    public static final String FORWARD_NO_SESSION_URL                            = "no_session_url";
    public static final String FORWARD_EDIT_CANCEL                               = "edit_cancel";
    public static final String FORWARD_NEW_CANCEL                                = "new_cancel";

    // Reusable popup windows for showing a message.
    public static final String FORWARD_MESSAGE_WINDOW                            = "message";

    // Request parameters
    public static final String REQUEST_PARAM_STATE                               = "state";
    /**
     * Same literal "message" as FORWARD_MESSAGE_WINDOW above; one is a parameter name and the
     * other a forward name, so equal values don't make them interchangeable.
     */
    public static final String REQUEST_PARAM_MESSAGE                             = "message";
    public static final String REQUEST_PARAM_HIDE_HEADER                         = "hide_header";
    public static final String REQUEST_PARAM_HIDE_PREV_BUTTON                    = "hidePrevBtn";
    public static final String REQUEST_PARAM_MIME_TYPE                           = "mimetype";
    public static final String REQUEST_PARAM_DISPOSITION                         = "disposition";

    // Streaming request parameters
    public static final String REQUEST_PARAM_STREAM_ID                           = "stream_id";
    public static final String REQUEST_PARAM_STREAM_ID_TYPE                      = "stream_id_type";
    public static final String REQUEST_PARAM_CONTENT_KIND                        = "content_kind";
    public static final String REQUEST_PARAM_CACHE                               = "cache";
    /**
     * Parameter name "file" equals the value REQUEST_PARAM_VALUE_TYPE_FILE; in a query such as
     * stream_id_type=file&file=x the first "file" is a value and the second a name.
     */
    public static final String REQUEST_PARAM_FILE                                = "file";
    // Possible values for REQUEST_PARAM_STREAM_ID_TYPE.
    public static final String REQUEST_PARAM_VALUE_TYPE_ASSET                    = "asset";
    public static final String REQUEST_PARAM_VALUE_TYPE_FILE                     = "file";
    // Possible values for REQUEST_PARAM_CONTENT_KIND.
    public static final String REQUEST_PARAM_VALUE_CONTENT_MASTER                = "master";
    public static final String REQUEST_PARAM_VALUE_CONTENT_SCREEN_RES            = "screen_res";
    public static final String REQUEST_PARAM_VALUE_CONTENT_THUMBNAIL             = "thumbnail";
    // Possible values for REQUEST_PARAM_DISPOSITION.
    public static final String REQUEST_PARAM_VALUE_NONE                          = "none";
    public static final String REQUEST_PARAM_VALUE_ATTACHMENT                    = "attachment";

    // Static constants used for setting combo boxes to "All" choice.
    public static final String SEARCH_ANY_CHOICE_VALUE                           = "------ANY------";
    /**
     * The pair gives the "All" combo choice a key, "-1", kept separate from its label
     * "------ANY------".
     */
    public static final String SEARCH_ANY_CHOICE_KEY                             = "-1";

    public static final String AND                                               = "and";
    public static final String OR                                                = "or";

    /**
     * The character encoding value to use across the application for uses of
     * (en|de)coding classes when (un)marshalling.
     */
    public static final String CHAR_ENCODING__UTF_8                              = "UTF-8";

    /**
     * Fully qualified base name in dotted form, with no locale suffix or file extension.
     */
    public static final String MESSAGE_RESOURCES_BUNDLE                          = "com.eldanex.web.resources.MessageResources";
}
