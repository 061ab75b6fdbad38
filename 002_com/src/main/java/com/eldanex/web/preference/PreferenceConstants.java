/*
 * Holds the preference key names used by the web layer.
 */
package com.eldanex.web.preference;

public class PreferenceConstants {

	/*
	 * preference keys
	 */
	public static final String PREFERENCE_PREFERRED_VIEW = "preferred view";
}
