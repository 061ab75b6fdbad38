/*
 * Holds shared user-facing message text, such as the empty-result notice.
 */
package com.eldanex.web.system;

public class MessageCatalog
{
	public static final String NO_DATA = "No data found";
	

}
