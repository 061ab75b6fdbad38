/*
 * Adds a second Selection and a hiddenName string to SingleSelection, both set once at
 * construction and read-only after; the first item and title go to the superclass.
 */
package com.privoza.servlet.personal;

public class MultiSelection extends SingleSelection
{
	private Selection secondItem;
	private String hiddenName;
	
	public MultiSelection(Selection firstItem_, Selection secondItem_, 
		String selectionTitle_, String hiddenName_)
	{
		super(firstItem_, selectionTitle_);
		secondItem = secondItem_;
		hiddenName = hiddenName_;
	}
	
	public Selection getSecondItem()
	{
		return secondItem; 
	}

	public String getHiddenName()
	{
		return hiddenName;
	}
}
