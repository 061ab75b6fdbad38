/*
 * Holds the shared "SectionName" key string as a constant.
 */
package com.privoza.servlet.personal;

public class PersonalConstants 
{
	public static final String SECTION_NAME = "SectionName";
}
