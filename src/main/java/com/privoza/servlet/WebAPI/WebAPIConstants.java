/*
 * Groups five numbered action codes, 1 to 5, as public static int constants for the web client
 * API.
 */
package com.privoza.servlet.WebAPI;

/**
 * Constants for Web Client API
 */
public class WebAPIConstants {

	public static final int ACT_IMPT_DISPLAY_LOAD_FILES = 1;
	public static final int START_EXPORT = 2;
	public static final int User_Groups = 3;
	public static final int Security_Policy = 4;
	public static final int Metadata_Profiles = 5;
}
