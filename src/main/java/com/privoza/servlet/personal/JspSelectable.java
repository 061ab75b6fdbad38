/*
 * Declares a static factory that builds a SelectionJsp from a session.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;

public abstract class JspSelectable {

	public static SelectionJsp createSelectionJsp(Session session) {
		SelectionJsp selectJsp = null;
		
		return selectJsp;
		
	}

}
