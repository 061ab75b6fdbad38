package com.privoza.servlet.view.model;

import java.io.Serializable;

import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;

/**
 * The <code>CollectionData</code> class is a <code>ListData</code> for a collection.
 */
public class CollectionData extends ListData implements Serializable	 
{
	/**
	 * Instance field, not a constant as in BasketData, but with the same value -1.
	 */
	private int TYPE = -1;	
    
	/**
     * Class constructor
     * @param id id of the collection
     * @param numHits number of the uois in the collection
     */
    public CollectionData(String id, int numHits)
    {
        super(id, numHits);
    }

    public int getType()
    {
    	return TYPE;
    }

	/**
	 * Overrides the Data <code>getTableName</code> method; no table is used
	 * 
	 * @return 	String: always null
	 */
	public String getTableName()
	{
		// No table stands behind collection data, so this is always null.
		return null;
	}

	/**
	 * Overrides the Data <code>reload</code> method
	 * 
	 */
	public void reload(UoiEngine engine)
	{
	}

	/**
	 * Overrides the Data <code>destroy</code> method
	 */
	public void destroy(UoiEngine engine) throws TUoiException
    {
	}	
	
	public String getIconFile() { return ""; };	
}
