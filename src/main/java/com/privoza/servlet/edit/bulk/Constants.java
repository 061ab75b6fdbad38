/*
 * Action ids and the JSP folder used by the bulk edit servlet. It extends the import constants, so
 * import values are also reachable through this class. Each ACT_ value is an "action" request
 * parameter that PropertyServlet maps to an action object.
 */
package com.privoza.servlet.edit.bulk;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.imprt.ImportConstants;

/**
 * Constants
 */
 
 
public class Constants
extends ImportConstants
{

/*****************************************************************
 * MEMBER VARIABLES
 ****************************************************************/

	public static final String  BEDIT_JSPS =
		ImportConstants.JSP_DIR + Common.BULKEDIT_JSP;
		
	/**
	 * Id 1 is also hard-coded as "?action=1" in the servlet's redisplay URLs, so renumbering it
	 * breaks those forwards.
	 */
	public static final int ACT_DISPLAY_BASIC_PROP = 1;
	public static final int ACT_DISPLAY_ADV_PROP   = 2;
	public static final int ACT_CHANGE_MODEL       = 3;
	public static final int ACT_FIND_TERM          = 4;
	public static final int ACT_EXEC_FROM_PROP     = 5;
	public static final int ACT_EDIT_ADD_ROW       = 6;
	public static final int ACT_BULK_CANCEL        = 7;

/*****************************************************************
 * MEMBER FUNCTIONS
 ****************************************************************/

	//
	// NONE
	//

} // end class Constants
