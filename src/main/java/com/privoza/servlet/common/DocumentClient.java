/*
 * Reads and stores per-section personalization DOM documents through UserPreferenceServices, which
 * exchanges them as serialized byte arrays, and serves default documents from the personalization
 * defaults reader with a static per-section cache. getDocument and setDocument convert between DOM
 * and bytes with ObjectSerializer and wrap service failures in TeamsException, while dumpDocument
 * writes a document to the log when debug logging is on.
 */
package com.privoza.servlet.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.preference.services.UserPreferenceServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.personal.XMLReaderForPersonalizationDefaults;

import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.ObjectSerializer;
import ttsg_teams.common.common.TeamsException;

/** 
 * Client to set/get a xml document (DOM).
 * 
  */
public class DocumentClient 
{
	
	private static final Log log = LogFactory.getLog(DocumentClient.class);
	/**
	 * Default documents keyed by section name, shared by all callers for the life of the class;
	 * entries are never removed, so every caller gets the same cached object for a section.
	 */
	private static Hashtable m_documents = new Hashtable();
	
	/**
	 * Return &lt;section&gt; from personalization. If &lt;section&gt; does not exist
	 * then will return null;
	 * 
	 *  @param section	Section of data
	 *  @param session 	Session object.
	 *  
	 *  @return Document DOM for &lt;section&gt;
	 */
	public static Document getDocument(String section, SecuritySession session)
		throws TeamsException
	{
	 	log.debug(">>>GetDocument. New version which makes EJB call.");
        Document doc = null;
        String suser_id = "<none>";

        // A session without a security context is refused with a TeamsException asking the user to
        // log in again, before any service call is made.
        TSecCtx sec_ctx = session.getTSecCtx();
        if(sec_ctx != null) {
                // Now we have to make EJB call to retrieve and put persistence information
                try 
                {
                	byte[] documentData = UserPreferenceServices.getInstance().retrieveUserPreference(
                			suser_id, section, session);
                	// A null byte array means no stored preference for this section, and
                	// getDocument then returns null.
                	if (documentData != null)
					{
	                	// The stored bytes must deserialize to a DOM Document; any other object
	                	// type fails this cast with a ClassCastException.
	                	doc = (Document)ObjectSerializer.readSerialized(documentData);        	
	                	// The message and the full document dump are built only with debug logging
	                	// enabled, since dumping transforms the whole DOM to text.
	                	if (log.isDebugEnabled())
	                	{
		                    StringBuffer buff = new StringBuffer("Preference document").append(" for sUserId [")
		                    	.append(suser_id).append("] and sectionId [").append(section)
		                    	.append("] was successfully returned.");        	
		                    log.debug(buff.toString());
		                    dumpDocument(doc, suser_id, section);
	                    } 
					}
					else if (log.isDebugEnabled())
					{
	                    StringBuffer buff = new StringBuffer("No preference document was returned").append(" for sUserId [")
	                    	.append(suser_id).append("] and sectionId [").append(section)
	                    	.append("].");        	
	                    log.debug(buff.toString());
					}
               } 
               catch (BaseTeamsException e) 
               {
        		   // Service failures reach callers as TeamsException, the only checked exception
        		   // this method declares.
        		   throw new TeamsException(e);
               }
               log.debug("<<<GetDocument. New version which makes EJB call.");
        } 
        else 
        {
            log.error("Security Context is NULL for session: "+ session);
            throw new TeamsException(
			"Eldanex has detected an invalid security context for this session. Please login again.");
        }
        return doc;
    }


	/**
	 * Set the &lt;section&gt; for the user with session.
	 * 
	 *  @param section	Section of data
	 *  @param session 	Passed session object.
	 */
	public static void setDocument(String section, SecuritySession session, Document doc)
		throws TeamsException
	{
	 	log.debug(">>>SetDocument. New version which makes EJB call.");
        String suser_id = "<none>";
        // Unlike getDocument, this guard checks only that the session is non-null, not its
        // security context.
        if(session != null) 
        {            

                try 
                {
                	// The DOM is turned into bytes with ObjectSerializer, the inverse of the
                	// readSerialized call in getDocument.
                	byte[] preferenceData = ObjectSerializer.writeSerialized(doc);
                	
                	UserPreferenceServices.getInstance().updateUserPreference(suser_id, 
                		section, preferenceData, session);
                	
                	if (log.isDebugEnabled())
                	{
	                    StringBuffer buff = new StringBuffer("Preference document").append(" for sUserId [")
	                    	.append(suser_id).append("] and sectionId [").append(section)
	                    	.append("] was successfully stored.");        	
	                    log.debug(buff.toString());
	                    dumpDocument(doc, suser_id, section);
                	}
               } 
               catch (BaseTeamsException e) 
               {
        		   throw new TeamsException(e);
               }
            log.debug("<<<SetDocument. New version which makes EJB call.");
        } 
        else 
        {
            log.error("Security Context is NULL for session: "+ session);
            throw new TeamsException(
			"Eldanex has detected an invalid security context for this session. Please login again.");
        }
    }		
	
	/**
	 * Return the &lt;section&gt; from the personalization defaults, cached per section.
	 * 
	 *  @param _section		name of section.
	 */	
	public static Document getDefaultDocument(String _section )
		throws TeamsException
	{
		// Cache first; on a miss the defaults reader is asked for the section's DOM.
		Document xdoc = (Document)m_documents.get(_section);
		if ( xdoc == null)
		{
			xdoc = XMLReaderForPersonalizationDefaults.getDOMForSection(_section);
			// A null result is not cached, so a section with no defaults is looked up again on
			// every call and null is returned each time.
			if ( xdoc != null)
			{
				m_documents.put(_section, xdoc);
			}
		}
		return xdoc;
	}
    
    /**
     * Logs a document as XML text framed by section and user id; it is called only from
     * debug-enabled branches, with trace markers on entry and exit.
     */
    private static void dumpDocument(Document doc, String suserId, String section){

        log.trace(">>>DumpDocument");
        if (doc == null) {
            log.trace("<<<DumpDocument. DOM Doc was null.");
            return;
        }

        try {

            StringWriter stringWriter = new StringWriter();
            DOMSource source = new DOMSource(doc);
            // A Transformer with no stylesheet copies the DOM source to the StreamResult as
            // serialized XML.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(source, new StreamResult(stringWriter));
        
            StringBuilder sb = new StringBuilder( "\n\n" );
            sb.append( "==============================================\n" );
            sb.append( "Dumping User Personalization (user_p13n) data:\n" );
            sb.append( "Section: [" ).append( section ).append( "]        \n" );
            sb.append( "SUserId: [" ).append( suserId ).append( "]        \n" );
            sb.append( "==============================================\n" );
            sb.append( stringWriter.toString() ).append( "\n" );
            
            sb.append( "==============================================\n" );
            sb.append( "\n" );
            
            log.debug( sb.toString() );
        
        } catch (Exception e) {
            log.error( "Exception trying to dump p13n DOM Document.", e);
        }
        
        log.trace("<<<DumpDocument");
    }
}
