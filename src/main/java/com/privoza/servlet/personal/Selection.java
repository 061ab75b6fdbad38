package com.privoza.servlet.personal;

import ttsg_teams.common.common.NameValue;

/**
 * A NameValue dropdown list.
 * Wrapped by SingleSelection and used as the elements of a
 * MultiSelection.
 */
public class Selection
{
	private NameValue[] items;		// List of choices for this dropdown
	private String 		name;			// The name of the dropdown, used by the processing Servlet for input retrieval
	private String 		title;		// Its title to the user
    private int 		selectedIndex;	// Index of choice currently selected
	/**
	 * A size of 1 gives a dropdown; callers pass 3, 6 or 8 for scrolling lists.
	 */
	private int			size; 		// 1 means a dropdown, 2+ means a select list
    
	/**
	 * Creates a Selection from the given parameters.
	 */
	public Selection(String title_, String name_, NameValue[] items_, int selectedIndex_, int size_)
	{
		name = name_;
		size = size_;
        items = items_;
        title = title_;
        // Not range-checked; callers must pass an index within the items array, and 0 is the first
        // item.
        selectedIndex = selectedIndex_;
	}


	/**
	 * Returns the items list.
	 */
	public NameValue[] getItems() { return items; }


   /**
   * Returns the name of this dropdown.
   */
   public String getName() { return name; }


    /**
	 * Returns the size of this dropdown.
	 */
	public int getSize() { return size; }

    /**
     * Returns our title.
     */
    public String getTitle() { return title; }


    /**
     * Returns our selected index.
     */
    public int getSelectedIndex() {return selectedIndex;}
}
