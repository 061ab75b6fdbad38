/*
 * Puts an "ANY" choice with value -1 at the front of a search choice list.
 */
package com.eldanex.web.common.helper;

import java.util.List;

import org.apache.struts.util.LabelValueBean;

public class PresentationHelper {

	/**
	 * Changes and returns the given list itself, so it must support add at index 0; null gives
	 * null.
	 */
	public static List prepareSearchChoices(List choices) {
		if(choices == null)
			return null;
		
		// add this choice to the beginning
		choices.add(0, new LabelValueBean("------ANY------", "-1"));
		
		return choices;
	}
}
