/*
 * Holds one view-name string, equal to the gallery view constant elsewhere.
 */
package com.eldanex.web.view;

public class ViewConstants {

	public static final String GALLERY_VIEW			= "gallery_view";
}
