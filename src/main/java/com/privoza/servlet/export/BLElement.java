package com.privoza.servlet.export;

import com.privoza.servlet.view.BasketItem;

import java.util.Vector;

import ttsg_teams.prodmgmt.builder.BuildListElement;

/**
 * Class to hold Build List Element attribute setting and BasketItem to
* Build List Element mapping 
 *
 */
class BLElement
{
    /**
     * This array stays null when the Vector constructor is given an empty vector. Callers of
     * getBlElts must handle null.
     */
    private BuildListElement[] blElts = null;
    /**
     * This flag is set when any transformer id equals INVALID_REQ (999). That id is then stored as
     * 0.
     */
    private boolean useDefaultTransformers = false;

    /**
    * Builds a single Build List Element for a UOI, SEARCH, SET or PDL.
    * @param name - name of export item
    * @param type - type of export item
    * @param id - id of export item
    * @param subtype - content type of a UOI item
    */
    public BLElement(String name, String type, String id, String subtype)
    {
        //-----PARSE AND SET VALUES ONTO NEW BUILD LIST object
        //populate bl with null element
        blElts = new BuildListElement[1];
        // Every field is given a non-null default before the type-specific ids are set. Types that
        // are not recognised still yield a complete element.
        blElts[0] = new BuildListElement();
        //set default blel values
        blElts[0].setName(name);
        // A single element always takes sequence number 0.
        blElts[0].setSeqNum(0); // basic default is 0   
        blElts[0].setIsLatestVersion("N");
        blElts[0].setTransformerId(0);
        blElts[0].setDesc("");
        blElts[0].setExternalUtility("");
        blElts[0].setExternalUtilityFilename("");
        blElts[0].setLogicalUoiId("");
        blElts[0].setNotes("");
        blElts[0].setTransformerArgs("");
        blElts[0].setUoiContentType("");
        blElts[0].setUoiId("");
        // The transformer id is set to 0 a second time here. This repeats the assignment above and
        // has no further effect.
        blElts[0].setTransformerId(0);
        blElts[0].setMemo("");
        
        //parse to respective ids
        if (type.equals(ExportConstants.UOI_EXPORT_TYPE))
        {
            blElts[0].setUoiId(id);
            blElts[0].setElementType(ExportConstants.UOI_EXPORT_TYPE);
            //subtype is the content type of a UOI
            blElts[0].setUoiContentType(subtype);
        }
        else if (type.equals(ExportConstants.SERACH_EXPORT_TYPE))
        {
            // For SEARCH, SET and PDL the id must be numeric, or NumberFormatException propagates
            // out of the constructor.
            int searchID = new Integer(id).intValue();
            blElts[0].setElementType(ExportConstants.SERACH_EXPORT_TYPE);
            blElts[0].setSrchId(searchID);
        }
        else if (type.equals(ExportConstants.SET_EXPORT_TYPE))
        {
            int setID = new Integer(id).intValue();
            blElts[0].setSetId(setID);
            blElts[0].setElementType(ExportConstants.SET_EXPORT_TYPE);
        }
        else if (type.equals("PDL"))
        {
            int pdlID = new Integer(id).intValue();
            // A PDL id is stored in the set-id field. Only the element type "PDL" tells it apart
            // from a SET.
            blElts[0].setSetId(pdlID);
            blElts[0].setElementType("PDL");
        }
    }

        /**
         * Builds one Build List Element per BasketItem in the vector.
         *
         * @param v BasketItems to map
         * @param trans transformer ids per item, or null
         * @param memo memos per item, or null
         * @param latest indexes of items to export as latest version, or null
         */
        public BLElement(Vector v, String[] trans, String[] memo, String[] latest)
        {
            // An empty vector leaves blElts null rather than making a zero-length array.
            if (v.size() > 0)
            {
                int vCount = v.size();
                BasketItem item = null;
                BuildListElement[] blEltTemp = new BuildListElement[vCount];
                blElts = blEltTemp;
                // Latest-version entries are item indexes sent as strings, for example {"0","2"}.
                // Items 0 and 2 are marked "Y" and the rest "N".
                Vector latestVec = new Vector(); //store latest version index in vector
                if (latest != null)
                    for (int i = 0; i < latest.length; i++)
                        latestVec.addElement(latest[i]);

                for (int i = 0; i < vCount; i++)
                {
                    item = (BasketItem)v.elementAt(i);
                    int eltType = item.getType();

                    //-----PARSE AND SET VALUES ONTO NEW BUILD LIST object
                    //populate bl with null element
                    blElts[i] = new BuildListElement();
                    //set default blel values
                    blElts[i].setName(item.getName());
                    // The sequence follows vector order, so three items get 0, 1 and 2.
                    blElts[i].setSeqNum(i);
                    blElts[i].setIsLatestVersion("N");
                    blElts[i].setTransformerId(0);
                    blElts[i].setDesc("");
                    blElts[i].setExternalUtility("");
                    blElts[i].setExternalUtilityFilename("");
                    blElts[i].setLogicalUoiId("");
                    blElts[i].setNotes("");
                    blElts[i].setTransformerArgs("");
                    blElts[i].setUoiContentType("");
                    blElts[i].setUoiId("");

                    // When trans is given, it must have at least one entry per item, or this
                    // throws ArrayIndexOutOfBoundsException. The same applies to memo.
                    if (trans != null)
                    {
                        // For example, a value of "999" sets the default-transformer flag and
                        // stores transformer 0. A value of "5" is stored as 5.
                        int transId = new Integer(trans[i]).intValue();
                        if (transId == ExportConstants.INVALID_REQ)
                        {
                            useDefaultTransformers = true;
                            transId = 0;
                        }
                        blElts[i].setTransformerId(transId);
                    }

                    String mem = (memo == null  ? "" : memo[i]);
                    blElts[i].setMemo(mem);

                    if (latestVec.contains(String.valueOf(i)))
                        blElts[i].setIsLatestVersion("Y");
                    else
                        blElts[i].setIsLatestVersion("N");

                    //parse to respective ids
                    if (eltType == 1)
                    {
                        blElts[i].setUoiId(item.getId());
                        blElts[i].setElementType(ExportConstants.UOI_EXPORT_TYPE);
                        //subtype is the content type of a UOI
                        blElts[i].setUoiContentType(item.getSubType());
                    }
                    else if (eltType == 4)
                    {
                        int searchID = new Integer(item.getId()).intValue();
                        blElts[i].setElementType(ExportConstants.SERACH_EXPORT_TYPE);
                        blElts[i].setSrchId(searchID);
                    }
                    else if (eltType == 2)
                    {
                        int setID = new Integer(item.getId()).intValue();
                        blElts[i].setSetId(setID);
                        blElts[i].setElementType(ExportConstants.SET_EXPORT_TYPE);
                    }
                    else if (eltType == 8)
                    {
                        int pdlID = new Integer(item.getId()).intValue();
                        blElts[i].setSetId(pdlID);
                        blElts[i].setElementType("PDL");
                    }
                }
            }
        }
                
            public BuildListElement[] getBlElts()
            {
                return blElts;
            }

            public boolean getUseDefaultTransformers()
            {
                return useDefaultTransformers;
            }
}
