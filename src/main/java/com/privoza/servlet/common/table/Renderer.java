package com.privoza.servlet.common.table;

/**
 * Renders the content of a cell into an HTML string. This allows for 
 * logic to be included in rendering -i.e. format the date or format the
 * currency.
 * <P>
 * For parameterized formatting, create a constructor and a data member
 * that keeps the data.
 *
 */
public interface Renderer {

	// returns the HTML to be used within an <td></td> block.
	public String render(Object data, int row, int col);
}
