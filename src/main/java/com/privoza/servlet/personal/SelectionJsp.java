/*
 * Holds what one setup selection page needs: the name of the saver class to use, the instruction
 * text, its selection boxes, and a side table of extra values that callers store and fetch by key.
 */
package com.privoza.servlet.personal;

import java.util.Hashtable;

/**
 * A collection of SelectionBoxes to appear on the user setup jsp.
 */
public class SelectionJsp
{

	private String saverClassName;
	private String instruction;
	private SelectionBox[] selectionBoxes;
	/**
	 * Because this is a Hashtable, a null key or value makes getValue or setValue throw
	 * NullPointerException; setValue returns the value it replaced, or null.
	 */
	private Hashtable hash = new Hashtable();

	public SelectionJsp(String saverClassName_, String instruction_, SelectionBox[] selectionBoxes_)
	{
		instruction = instruction_;
		saverClassName = saverClassName_;
		selectionBoxes = selectionBoxes_;
	}

	public String getSaverClassName()
	{
		return saverClassName;
	}

	public String getInstruction()
	{
		return instruction;
	}

	public SelectionBox[] getSelectionBoxes()
	{
		return selectionBoxes;
	}

	public Object getValue( Object key )
	{
		return hash.get( key );
	}

	public Object setValue( Object key, Object value )
	{
		return hash.put( key, value );
	}
	
}
