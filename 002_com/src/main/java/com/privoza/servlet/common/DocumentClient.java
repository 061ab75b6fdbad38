/*
 * Reads and writes per-section preference DOM documents through UserPreferenceServices, converting
 * between Document and byte arrays with ObjectSerializer. It also serves default section documents
 * read from XML and cached in a static table. getDocument deserializes the stored bytes and
 * setDocument serializes before storing. Both pass the same fixed user id, so the section name is
 * what tells stored entries apart. Both wrap BaseTeamsException in TeamsException and, at debug
 * level, print the document through dumpDocument.
 */
package com.privoza.servlet.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.preference.services.UserPreferenceServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.personal.XMLReaderForPersonalizationDefaults;

import java.io.StringWriter;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.util.xml.DOMWriter;
import org.w3c.dom.Document;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.ObjectSerializer;
import ttsg_teams.common.common.TeamsException;

public class DocumentClient
{	
	private static final Log log = LogFactory.getLog(DocumentClient.class);

    /**
     * Maps a section name to its default Document and is filled lazily by getDefaultDocument.
     * Entries are never removed, and the table is static, so it is shared by all callers for the
     * life of the class.
     */
    private static Hashtable m_documents = new Hashtable();	
	
	/**
	 * Returns the stored preference Document for the section, or null when the service returns no
	 * bytes. It throws TeamsException when the session has no TSecCtx or when the service throws
	 * BaseTeamsException.
	 */
	public static Document getDocument(String section, SecuritySession session) throws TeamsException 
	{
		log.debug(">>>GetDocument. New version which makes EJB call.");
	
		Document doc = null;
	
		// Using the constant "<none>" for the userId.
		String suser_id = "<none>";
		TSecCtx sec_ctx = session.getTSecCtx();
	
		if (sec_ctx != null)
		{
			try 
			{
				byte[] documentData = UserPreferenceServices.getInstance().retrieveUserPreference(suser_id, section, session);			
				
				if (documentData != null)
				{
					// The stored bytes are expected to be a serialized Document, the same form
					// that setDocument writes with ObjectSerializer.writeSerialized.
					doc = (Document) ObjectSerializer.readSerialized(documentData);
					// The dump runs only at debug level, so turning the DOM into text costs
					// nothing otherwise.
					if (log.isDebugEnabled())
					{
						StringBuffer buff = new StringBuffer("Preference document for sUserId [").append(suser_id).append("] and sectionId [").append(section).append("] was successfully returned.");
						log.debug(buff.toString());
						dumpDocument(doc, suser_id, section);
					}
				}
				else
				{
					if (log.isDebugEnabled())
					{
						StringBuffer buff = new StringBuffer("No preference document was returned for sUserId [").append(suser_id).append("] and sectionId [").append(section).append("].");
						log.debug(buff.toString());
					}					
				}
			}
			catch (BaseTeamsException e)
			{ 
				throw new TeamsException(e);
			} 
		}
		else
		{
			log.error("Security Context is NULL for session: " + session);
			throw new TeamsException("Eldanex has detected an invalid security context for this session. Please login again.");
		}
		
		log.debug("<<<GetDocument. New version which makes EJB call.");
		return doc;
	

	}
	
	/**
	 * Serializes doc and stores it under the fixed user id and the section through
	 * updateUserPreference. Unlike getDocument, the check here is on the session itself, not on
	 * its TSecCtx.
	 */
	public static void setDocument(String section, SecuritySession session, Document doc) throws TeamsException 
	{
		log.debug(">>>SetDocument. New version which makes EJB call.");
		
		// Using the constant "<none>" for the userId.
		String suser_id = "<none>";
		

	
		if (session != null)
		{
			try 
			{
				byte[] preferenceData = ObjectSerializer.writeSerialized(doc);			
				UserPreferenceServices.getInstance().updateUserPreference(suser_id, section, preferenceData, session);			
	
				if (log.isDebugEnabled())
				{
					StringBuffer buff = new StringBuffer("Preference document for sUserId [").append(suser_id).append("] and sectionId [").append(section).append("] was successfully stored.");
					log.debug(buff.toString());
					dumpDocument(doc, suser_id, section);
				}
			}
			catch (BaseTeamsException e)
			{ 
				throw new TeamsException(e);
			} 
		}
		else
		{
			log.error("Security Context is NULL for session: " + session);
			throw new TeamsException("Eldanex has detected an invalid security context for this session. Please login again.");
		}
	
		log.debug("<<<SetDocument. New version which makes EJB call.");
		
	}
	
	/**
	 * Returns the default Document for a section from the cache and reads it with
	 * XMLReaderForPersonalizationDefaults on a miss. A null result is not cached, so that section
	 * is read again on the next call. The cached instance itself is returned, so every caller for
	 * a section gets the same object.
	 */
	public static Document getDefaultDocument(String _section) throws TeamsException
	{
		// Get from hashtable. If not there, retrieve
		// from XML file and store in hashtable.
		Document xdoc = 
			(Document)m_documents.get(_section);
	
		if (xdoc == null)
		{	
				xdoc = XMLReaderForPersonalizationDefaults.getDOMForSection(_section);
				if (xdoc != null)
				{
					m_documents.put(_section, xdoc);
				}
		}
		return xdoc;
	}
	
	/**
	 * Writes doc as XML text with DOMWriter into a framed debug block labeled with the section and
	 * user id. Any exception is logged and swallowed, so a failed dump never breaks the get or set
	 * call that invoked it.
	 */
	private static void dumpDocument(Document doc, String suserId, String section)
	{
		log.trace(">>>DumpDocument");
		
		if (doc == null)
		{
			log.trace("<<<DumpDocument. DOM Doc was null.");
			return;
		}

		try 
		{
			StringWriter stringWriter = new StringWriter();
			DOMWriter domWriter = new DOMWriter(stringWriter);
			domWriter.print(doc);
			
			StringBuilder sb = new StringBuilder("\n\n")
						.append("==============================================\n")
						.append("Dumping User Personalization (user_p13n) data:\n")
						.append("Section: [").append(section).append("]        \n")
						.append("SUserId: [").append(suserId).append("]        \n")
						.append("==============================================\n")
						.append(stringWriter.toString()).append("\n")
						.append("==============================================\n")
						.append("\n");
	
			log.debug(sb.toString());
		}
		catch (Exception e)
		{
			log.error("Exception trying to dump p13n DOM Document.", e);
		}
	
		log.trace("<<<DumpDocument");
	
	}	
	
}
