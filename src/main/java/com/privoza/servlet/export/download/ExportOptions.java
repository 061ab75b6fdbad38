/*
 * Holds one user's export settings for the download servlet: compression on/off with archive name
 * and type, packaging with a transformer name, whether related assets are followed and to what
 * level, and which of content or properties are exported. Both constructors start with no
 * relationships, no related assets and level "0". The Session constructor then overwrites these
 * from the user's "export" preference sub-resources. It consults the default-settings preferences
 * only for a missing relationship level. Request-driven callers later change single values through
 * the setters; the String overloads treat only "yes" as true.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.personal.PersonalGetter;

import java.io.Serializable;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles Export Options for Export servlet.
 */
public class ExportOptions implements Serializable
{
	
	/**
	 * One logger for the class; used only while preferences are being loaded.
	 */
	private static final Log log = LogFactory.getLog(ExportOptions.class);
	
	public static String XML_FORMAT = "xml";
	public static String HTML_FORMAT = "html";
	
	/**
	 * Field values before any constructor runs; both constructors then set relationships,
	 * related-assets and level explicitly.
	 */
	private boolean m_useCompression = false;
	private boolean m_usePackaging = false;
	private boolean m_includeRelatedAssets = false;
	private String m_compressionFileName = null;
	private String m_compressionFileType = null;
	private String[] m_relationships = null;
	private String m_relationshipLevel = null;
	private String m_exportProperties = null;
	private String m_packageTransformerName = null;

	/**
	 * Constructor
	 */
	public ExportOptions()
	{
		// Goes through the setter, but "0" is stored unchanged because the setter only rewrites
		// "All".
		setRelationships(null);
		setIncludeRelatedAssets(false);
		setRelationshipLevel("0");
	}

	/**
	 * Constructor that also loads the defaults from the user's export preferences.
	 */
	public ExportOptions(Session session)
	{
		setRelationships(null);
		setIncludeRelatedAssets(false);
		setRelationshipLevel("0");
		
		// Runs after the baseline so preference values override it; if loading throws partway,
		// values set before the failure stay and the rest keep the baseline.
		setDefaultOptions(session);			
	}
	
	private void setDefaultOptions(Session session)
	{
		log.trace(">>>SetDefaultOptions");
		// Fallback archive name and type, giving "exportedAssets" plus ".zip", kept when the
		// preference has no such keys.
		m_compressionFileName = "exportedAssets";
		m_compressionFileType = ".zip";		
		
		try
		{
		    // The user's own preferences supply every value; the default-settings getter is read
		    // only for the relationship level fallback below.
		    PersonalGetter pgExport = session.getPersonalGetter("export");
		    PersonalGetter pgExportDefault = session.getPersonalGetterForDefaultSettings("export");
			// Keys are looked up exactly as stored, digit prefixes included; a missing
			// "1useCompression" yields null, and the case-insensitive "true" test then turns
			// compression off.
			Hashtable res=pgExport.getSubResources("1compression");
			//Check for all the compression stuff....
			if ("true".equalsIgnoreCase((String)res.get("1useCompression")))
			{
				setUseCompression(true);
			}
			else
			{
				setUseCompression(false);
			}
			    
			// Only a null value keeps the fallback; an empty string from the preferences replaces
			// it.
			String val = (String)res.get("2compressionFileName");
		    if (val != null)
		    	m_compressionFileName = val;
		        
		    val = (String)res.get("3compressionFileType");
		    if (val != null)
		    	m_compressionFileType = val;
		        
		    //Now for the link handling
			Hashtable resLinkSettings=pgExport.getSubResources("2linksTraversal");
			Hashtable resLinkSettingsDefault=pgExportDefault.getSubResources("2linksTraversal");
			if ("true".equalsIgnoreCase((String)resLinkSettings.get("includeRelatedAssets")))
			{
				setIncludeRelatedAssets(true);
			}
			else
			{
				setIncludeRelatedAssets(false);
			}
			String link = (String)resLinkSettings.get("relationships");
		    // Relationships and level are set only for a non-empty link; otherwise the
		    // constructor's null relationships and "0" level remain, even if a level preference
		    // exists.
		    if (link != null && !link.equals(""))
		    {	
			    // Wrapped as a one-element array, so only a single relationship can come from
			    // preferences.
			    setRelationships(new String[] { link });

			    String relationshipLevel = (String)resLinkSettings.get("relationshipLevel");
			    if (relationshipLevel == null || "".equals(relationshipLevel))
			    {
			    	// The default can itself be null, in which case null is stored as the level.
			    	// Example: user level "", default "All" gives a stored level of "-1".
			    	relationshipLevel = (String)resLinkSettingsDefault.get("relationshipLevel");
			    	log.debug("Link relationship level not set. Using default [" + relationshipLevel + "].");
			    }
			    setRelationshipLevel(relationshipLevel);
		    }		

			//Now for the packaging stuff
			Hashtable packagingSettings=pgExport.getSubResources("3packaging");

			if ("true".equalsIgnoreCase((String)packagingSettings.get("1usePackaging")))
			{
				setUsePackaging(true);
			}
			else
			{
				setUsePackaging(false);
			}
			
			// A null value leaves the transformer name at null.
			val = (String)packagingSettings.get("2packagingTransformer");
		    if (val != null)
		    	m_packageTransformerName = val;
		    
		    //Now for the metadata settings
		    Hashtable metadataSettings=pgExport.getSubResources("4metadata");
		    String props = (String)metadataSettings.get("exportProperties");
		    // Maps the stored code: "1" gives CONTENT_ONLY, "2" gives PROPERTIES_ONLY, and
		    // anything else, including null, gives CONTENT_AND_PROPERTIES.
		    if ("1".equalsIgnoreCase(props))
		    {
		    	setExportProperties("CONTENT_ONLY");
		    }
		    else if ("2".equalsIgnoreCase(props))
		    {
		    	setExportProperties("PROPERTIES_ONLY");
		    }
		    else
		    {
		    	setExportProperties("CONTENT_AND_PROPERTIES");
		    }
		}
		catch (Exception e)
		{
			// Catches every exception, so a missing preference group does not fail construction;
			// the options simply stay partly filled.
			log.error("Unable to configure Export options from Preferences: " + Common.ThrowableToString(e));
		}			
		log.trace("<<<SetDefaultOptions");
	}

	public void setUseCompression(boolean useCompression)
	{
		m_useCompression = useCompression;
	}

	/**
	 * Form-value overload: only "yes" in any case sets true, so "true" or null give false, unlike
	 * the "true" test used for preferences.
	 */
	public void setUseCompression(String useCompression)
	{
		if ("yes".equalsIgnoreCase(useCompression))
		{
			m_useCompression = true;
		}
		else
		{
			m_useCompression = false;
		}
	}

	public boolean getUseCompression()
	{
		return m_useCompression;
	}

	public void setCompressionFileName(String compressionFileName)
	{
		m_compressionFileName = compressionFileName;
	}

	public String getCompressionFileName()
	{
		return m_compressionFileName;
	}

	public void setCompressionFileType(String compressionFileType)
	{
		m_compressionFileType = compressionFileType;
	}

	public String getCompressionFileType()
	{
		return m_compressionFileType;
	}

	public void setIncludeRelatedAssets(boolean includeRelatedAssets)
	{
		m_includeRelatedAssets = includeRelatedAssets;
	}

	public void setIncludeRelatedAssets(String includeRelatedAssets)
	{
		if ("yes".equalsIgnoreCase(includeRelatedAssets))
		{
			m_includeRelatedAssets = true;
		}
		else
		{
			m_includeRelatedAssets = false;
		}
	}

	public void setUsePackaging(String usePackager)
	{
		if ("yes".equalsIgnoreCase(usePackager))
		{
			m_usePackaging = true;
		}
		else
		{
			m_usePackaging = false;
		}
	}

	public boolean getIncludeRelatedAssets()
	{
		return m_includeRelatedAssets;
	}

	public void setRelationships(String[] relationships)
	{
		m_relationships = relationships;
	}

	public String[] getRelationships()
	{
		return m_relationships;
	}

	/**
	 * "All" in any case is stored as "-1"; every other value, including null or non-numeric text,
	 * is stored verbatim.
	 */
	public void setRelationshipLevel(String relationshipLevel)
	{
		if ("All".equalsIgnoreCase(relationshipLevel))
		{
			relationshipLevel = "-1";
		}
		m_relationshipLevel = relationshipLevel;
	}

	public String getRelationshipLevel()
	{
		return m_relationshipLevel;
	}

	public void setExportProperties(String exportProperties)
	{
		m_exportProperties = exportProperties;
	}

	public String getExportProperties()
	{
		return m_exportProperties;
	}

	public void setPackageTransformerName(String packageTransformer)
	{
		m_packageTransformerName = packageTransformer;
	}

	public String getPackageTransformerName()
	{
		return m_packageTransformerName;
	}

	public void setUsePackaging(boolean usePackaging)
	{
		m_usePackaging = usePackaging;
	}

	public boolean getUsePackaging()
	{
		return m_usePackaging;
	}

}
