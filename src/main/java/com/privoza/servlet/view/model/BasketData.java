package com.privoza.servlet.view.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.AssetsAndFields;
import ttsg_teams.uoi.engine.DisplayPrefsForModel;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetaFields;

/**
 * The <code>BasketData</code> class is a <code>ListData</code> holding the
 * uoi ids of a basket.
 */
public class BasketData extends ListData implements Serializable	 
{
	private static final Log log = LogFactory.getLog(BasketData.class);
	/**
	 * Shared type code -1 with CollectionData.
	 */
	private final static int TYPE = -1;	
	private String[] m_uois = null;
    
	/**
     * Class constructor
     * @param id id of the basket or folder 
     * @param numHits number of the uois in the basket or folder 
     * @param name name (as displayed to users) of the basket or folder 
     */
    public BasketData(String id, int numHits, String name)
    {
        super(id, numHits, name);
    }
    
    /**
     * This method is used for setting the list of the uois for basket
     * @param uois list of the uois
     */
    public void setUoiIds(String[] uois)
    {
        // The array is stored as given, not copied, so later changes by the caller show here.
        m_uois = uois;
    }
    
    /**
     * This method is used for getting the list of the uois for basket
     * @return String[] list of the uois
     */
    public String[] getUoiIds()
    {
        return m_uois;
    }

	/**
	 * This method is used for getting the complete metadata fields data for the uois given for display
	 * metadata in spreadsheet view.
	 * @param engine engine used to fetch the metadata
	 * @param posn list of the 1-based Integer positions of the uois in the uoi array whose metadata is to be fetched
	 * @param dispPrefs array of the DisplayPrefsForModel for all the models of the user assets
	 * @param noThumb boolean used to specify whether thumbnail image is required in the result or not
	 * @return UoiMetaFields array of the requested uois, or null if no uoi ids were set
	 * @exception TUoiException
	 */
	public UoiMetaFields[] getMetaFieldsSync(
			UoiEngine engine,
		    java.util.List posn,  	
            DisplayPrefsForModel[] dispPrefs,
            boolean noThumb)	 throws TUoiException
	{
        log.debug("BasketData:: Getting Assets Sync");

        String[] uois = getUoiIds();
        
        if (uois == null)
        {
            log.debug("BasketData:: No asset IDs were specified.");
            return null;
        }

	    ArrayList reqUois = new ArrayList();
	    
	    // Positions are 1 based; position 3 picks uois[2]. A null entry is skipped, and 0 or a
	    // value past the array length throws an index exception.
	    for (int i = 0; i < posn.size(); i++) 
	    {
	        Integer pos = (Integer) posn.get(i);
	        if (pos != null) 
	        {
	            int index = pos.intValue() - 1;
	            reqUois.add(uois[index]);
	        }
	    }

	    String[] reqUoisArr = new String[reqUois.size()];
	    reqUois.toArray(reqUoisArr);

	    UoiMetaFields[] flds = null;

	    // Now get the assets on the page.
        AssetsAndFields assets = new AssetsAndFields
			(reqUoisArr, dispPrefs, noThumb);
	    // Results follow the order of posn, not the order of the basket.
	    flds = engine.getUoiMetadataFieldsForIds(assets);
		
		return flds;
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
		// Always null because basket data is kept in memory, not in a table.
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
	
	/**
	 * Empty icon file name, so no icon is shown.
	 */
	public String getIconFile() { return ""; };	
}
