/*
 * Fetches the asset-content transformer listing from an ExportClient once and sorts it into lookup
 * structures: a table keyed by content type, and three lists of name/id pairs for compression,
 * delivery and XML job transformers. Every public getter is synchronized and starts the load while
 * transformers_ is still null, so the first caller's client does the fetch and later callers get
 * the same cached objects. If the server returns a nonzero status, transformers_ stays null,
 * getTransformers returns null, and the next getter call tries the fetch again. The getters hand
 * out the cache's own collections, so a change made by one caller is seen by every later caller.
 */
package com.privoza.servlet.common;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.export.ExportClient;
import ttsg_teams.export.Transformer;
import ttsg_teams.uoi.engine.export.GetTransformerListingReply;

class TransformerCache
{
    private static final Log log =
        LogFactory.getLog (TransformerCache.class);

// Variables

    private Transformer[] transformers_ = null;
    /**
     * Maps each content type string to a Vector of NameValue entries; each Vector is created with
     * a "no transformation" entry of value "0" at index 0.
     */
    private Hashtable transformerHash_ = new Hashtable ();
    /**
     * Compression job transformers, led by a "-- none --" entry with value "0" once loaded.
     */
    private Vector compressionVec_ = new Vector ();    
    /**
     * Delivery job transformers, led by a "Download" entry with value "0" once loaded.
     */
    private Vector deliveryVec_ = new Vector ();        
    /**
     * XML job transformers, led by a "-- none --" entry with value "0" once loaded.
     */
    private Vector xmlVec_ = new Vector ();       

// Constructor

    public TransformerCache ()
    {
    }              
    
// Getter methods

    public synchronized Transformer[] getTransformers (ExportClient eng)
        throws TeamsException
    {
        log.trace (">>>GetTransformers");      
        // If an earlier fetch failed, this call fetches again; if that fetch also fails, null is
        // returned.
        if (transformers_ == null) initTransformers (eng);
        log.trace ("<<<GetTransformers");
        return transformers_;            
    }
    public synchronized Hashtable getTransformerHash (ExportClient eng)
        throws TeamsException
    {
        if (transformers_ == null) initTransformers (eng);
        return transformerHash_;            
    }
    public synchronized Vector getCompressionVec (ExportClient eng)
        throws TeamsException
    {
        if (transformers_ == null) initTransformers (eng);
        return compressionVec_;            
    }
    public synchronized Vector getDeliveryVec (ExportClient eng)
        throws TeamsException
    {
        if (transformers_ == null) initTransformers (eng);
        return deliveryVec_;            
    }
    public synchronized Vector getXmlVec (ExportClient eng)
        throws TeamsException
    {
        if (transformers_ == null) initTransformers (eng);
        return xmlVec_;            
    }

// Initializer methods

    private synchronized void initTransformers (ExportClient eng)
        throws TeamsException
    {
        log.trace (">>>InitTransformers");

        log.debug ("Fetching transformers from the server ...");
        // A status of 0 is treated as success below, and the reply is read from the client only
        // after this call, so the two calls must stay in this order.
        int status = eng.GetTransformerListing (0, "ASSET_CONTENT", 0, null, 1);
        log.debug ("Transformers fetch complete.");

        if (status == 0) 
        {
            GetTransformerListingReply results = 
                eng.getGetTransformerListingReply ();        
            // Setting transformers_ marks the cache as loaded, and organizeTransformers fills
            // transformerHash_ itself because that instance is what is passed in.
            transformers_ = results.getTransformers ();        
            organizeTransformers (transformers_, transformerHash_);
        }
        log.trace ("<<<InitTransformers");            
    }
    
// Private methods        

    private void organizeTransformers 
        (Transformer[] transformers, Hashtable tHash_)
    {
        log.trace (">>>OrganizeTransformers");
        String[] types = null;
        Vector vec = null;
        int filterMask = 0;

        // Each placeholder is added before the loop, so it sits at index 0 ahead of every server
        // entry.
        if (compressionVec_ == null) compressionVec_ = new Vector ();
        compressionVec_.addElement (new NameValue ("-- none --", "0"));
        if (xmlVec_ == null) xmlVec_ = new Vector ();
        xmlVec_.addElement (new NameValue ("-- none --", "0"));
        if (deliveryVec_ == null) deliveryVec_ = new Vector ();
        deliveryVec_.addElement (new NameValue ("Download", "0"));        
        if (tHash_ == null) tHash_ = new Hashtable ();

        // ASSET_CONTENT transformers go under every content type they list, JOB transformers go to
        // at most one of the three lists by filter mask, and other types are only logged.
        for (int i = 0; i < transformers.length; i++) 
        {
            if (log.isDebugEnabled ())
            {
                log.debug 
                ("Transformer -" 
                 + " id [" + transformers [i].getId () + "]," 
                 + " name [" + transformers [i].getName () + "],"     
                 + " type [" + transformers [i].getTransformerType () + "],"
                 + " filter mask [" 
                     + transformers [i].getFilterMask () + "," 
                     + Integer.toBinaryString 
                         (transformers [i].getFilterMask ()) + "],"                
                 + " content types [" + 
                     (transformers [i].getTypes () == null ? "" :
                          StringUtils.join 
                              (transformers [i].getTypes (), ",")) + "].");
            }
            if (transformers [i].getTransformerType ().equals 
                ("ASSET_CONTENT"))
            {
                log.debug 
                    ("--- Transformer is transformer type [ASSET_CONTENT].");
                types = transformers [i].getTypes ();
                // A null types array is treated as no content types, as in the debug log above.
                for (int j = 0; types != null && j < types.length; j++) 
                {
                    // The first transformer seen for a type creates that type's Vector with the
                    // placeholder, and later ones append after it; for example, two transformers
                    // for type T give [placeholder, first, second].
                    if (! tHash_.containsKey (types [j])) 
                    {
                        Vector v = new Vector ();
                        v.addElement 
                            (new NameValue ("----- no transformation -----", "0"));
                        tHash_.put (types [j], v);
                    }
                    vec = (Vector) tHash_.get (types [j]);
                    // The display name is the transformer's name and the value is its id as a
                    // decimal string.
                    vec.addElement 
                        (new NameValue (transformers [i].getName (), 
                                        String.valueOf (transformers [i].getId ())));
                    log.debug 
                        ("--- Transformer added to transformer content type vector for type [" 
                         + types [j] + "].");                        
                }
            }
            else if (transformers [i].getTransformerType ().equals 
                ("JOB"))
            {
                log.debug 
                    ("--- Transformer is transformer type [JOB].");                        
                filterMask = transformers [i].getFilterMask ();
                // The bits are tested in the order 0x04, 0x08, 0x40, so a mask with several of
                // them set goes only to the first match: 0x0C lands in compression only and 0x48
                // in delivery only. A mask with none of these bits set is not added to any list.
                if ((filterMask & 0x04) == 0x04)
                {
                    compressionVec_.addElement 
                        (new NameValue (transformers [i].getName (), 
                                        String.valueOf (transformers [i].getId ())));                        
                    log.debug 
                        ("--- Transformer added to transformer compression vector.");                                                
                } 
                else if ((filterMask & 0x08) == 0x08)
                {
                    deliveryVec_.addElement 
                        (new NameValue (transformers [i].getName (), 
                                        String.valueOf (transformers [i].getId ()))); 
                    log.debug 
                        ("--- Transformer added to transformer delivery vector.");                                                
                } 
                else if ((filterMask & 0x40) == 0x40)
                {
                    xmlVec_.addElement 
                        (new NameValue (transformers [i].getName (), 
                                        String.valueOf (transformers [i].getId ()))); 
                    log.debug 
                        ("--- Transformer added to transformer xml vector.");                                                
                }                         
            }
        }
        log.trace ("<<<OrganizeTransformers");
    }
}
