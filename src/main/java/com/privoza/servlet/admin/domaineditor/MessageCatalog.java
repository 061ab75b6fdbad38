/*
 * Fixed English texts for the domain editor's user messages, kept as public string constants.
 * ManageDomainAction passes ERROR_SETTING_DOMAIN_EDITOR to setErrorMessage when a domain's values
 * cannot be fetched.
 */
package com.privoza.servlet.admin.domaineditor;

/**
 * Each field is a compile-time constant, so Java copies its text into every class that reads it.
 * After changing a text, recompile those classes as well.
 */
public class MessageCatalog {

    static final public String DUPLICATE_CODE_VALUE_ENTERED =
            "This code is already defined for the domain. Please enter a code unique to the domain";

    static final public String INVALID_CODE_VALUE_SPECIFIED =
            "An invalid code value was specified. This domain takes integer values for code";

    static final public String ERROR_ADDING_DOMAIN_VALUE =
            "An error occurred while adding new domain value. Please check all input values try again";

    static final public String ERROR_DISPLAYING_DOMAIN_VALUES =
            "An error occured while displaying domain values";

    static final public String DOMAIN_VALUE_ADDED_SUCCESS =
            "The domain value has been successfully added to the domain";

    static final public String VALUE_IN_USE_CANNOT_DELETE =
            "This value is in use and cannot be deleted from the domain.";

    static final public String ERROR_DELETING_DOMAIN_VALUE =
            "An error occurred while deleting domain Value.  Contact your administrator.";

    static final public String DOMAIN_VALUE_DELETE_SUCCESS =
            "The value was successfully deleted from the domain";

    static final public String CANNOT_DELETE_DOMAIN_VALUE =
            "The domain value could not be deleted.";

    static final public String ERROR_SETTING_DOMAIN_EDITOR =
            "Unexpected error occurred while setting up Domain Editor.  Contact your administrator.";
}
