package com.eldanex.web.common;

/**
 *
 * Contains the constant values from the message resources bundle MessageResources.
 */
public class MessageCatalog
{
    public static final String ANY = "any";
    public static final String ALL = "all";

}
