/*
 * Reads per-resource settings from a DOM document: a handler name, handler parameters and a
 * display prompt, for a resource or for one sub-resource under it. The superclass finds the
 * elements (getResourceElement, getSubResourceElement, getHandlerElement,
 * getImmediateChildrenByName), and this class reads the "name", "value" and "prompt" attributes
 * off them. A resource counts as domained when its handler element carries a name. Missing
 * elements give null for a handler or prompt, and an empty table for parameters.
 */
package com.privoza.servlet.personal;

import java.util.Hashtable;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ttsg_teams.common.common.TeamsException;

public class DefaultPersonalGetter extends PersonalGetterUsingDOM implements PersonalGetter 
{
    public static final String HANDLER_NAME_KEY = "Handler Name Key";

    public DefaultPersonalGetter( Document doc, String section ) throws TeamsException
    {
		// The document is set after the superclass is built; the element lookups below depend on
		// it.
		super(section);
        setDocument(doc);
    }

    public String getHandler( String resource)
    {
        return getHandler(getResourceElement(resource));
    }//getHandler

    public String getHandler( String _resource, String _subResource )
    {
        return getHandler(getSubResourceElement( _resource, _subResource ));
    }//getHandler

	/**
	 * Returns null in three cases: no parent element, no handler child under it, or a handler with
	 * no "name" attribute.
	 */
	private String getHandler( Element parentNode )
	{
		String xhandler = null;
		Element handlerNode = null;

		if ( parentNode != null && (handlerNode = getHandlerElement( parentNode )) != null )
		{
			Attr xhandlerAttr = handlerNode.getAttributeNode( "name" );
			if ( xhandlerAttr != null )
			{
				xhandler = xhandlerAttr.getValue();
			}
		}

		return xhandler;
    }


    /**
     * A handler element without a "name" attribute does not make the resource domained.
     */
    public boolean isDomained( String _resource )
    {
        return ( getHandler( _resource ) != null );
    }//isDomained


    public boolean isDomained( String _resource, String _subResource )
    {
        return ( ( getHandler(_resource, _subResource ) != null ) );
    }//isDomained




    /**
     * Each "param" child is expected to carry both "name" and "value" attributes. If two params
     * share a name, the later one overwrites the earlier in the table. With no handler, the table
     * comes back empty rather than null.
     */
    private Hashtable getHandlerParams( Element _handlerNode )
    {
        Hashtable xparams = new Hashtable();
        if ( _handlerNode != null )
        {
            Element[] xparamNodes = getImmediateChildrenByName( "param", _handlerNode );
            for ( int i=0 ; i<xparamNodes.length ; i++ )
            {
                Element xparamNode = xparamNodes[ i ];
                String xname = xparamNode.getAttributeNode( "name" ).getValue();
                String xvalue = xparamNode.getAttributeNode( "value" ).getValue();
                xparams.put( xname, xvalue );
            }//i
        }//_handlerNode
        return xparams;
    }//getHandlerParams


    public Hashtable getHandlerParams( String _resource )
    {
        return getHandlerParams( getHandlerElement( getResourceElement( _resource ) ) );
    }//getHandlerParams


    public Hashtable getHandlerParams( String _resource, String _subResource )
    {
        return getHandlerParams( getHandlerElement( getSubResourceElement( _resource, _subResource ) ) );
    }//getHandlerParams




    /**
     * Falls back to the resource name itself when there is no "prompt" attribute. For example, a
     * resource "Owner" without a prompt gives "Owner". Returns null only when the resource element
     * is missing.
     */
    public String getPrompt(String name)
    {

        String val = null;
        
        Element resource = getResourceElement(name);
        if (resource != null) {

        	Attr valAttr = resource.getAttributeNode("prompt");
        	if (valAttr != null) {
            	val = valAttr.getValue();
        	} else {
            	val = name;
        	}
        	
        }

        return val;
        
    }//getPrompt

    /**
     * Unlike the one-argument form, the fallback is the sub-resource element's own "name"
     * attribute, not the argument. Gives null if either the resource or the sub-resource is
     * missing.
     */
    public String getPrompt( String _resource, String _subResource )
    {
        
        String xprompt = null;

        Element xresource = getResourceElement(_resource);
        if ( xresource != null )
        {

            // Searches only under the resource element already found.
            Element xsubResource = getSubResourceElement(xresource, _subResource);
            
            Attr xpromptAttr = null;
            if ( xsubResource != null ) 
            {
    	        if ( ( xpromptAttr = xsubResource.getAttributeNode("prompt")) != null ) 
			    {
    	            xprompt = xpromptAttr.getValue();
			    }
			    else 
			    {
    	            // Else grab the value from the name
			        xprompt = xsubResource.getAttributeNode("name").getValue();
			        
			    }
            }
        }

        return xprompt;
        
    }//getPrompt

    
}//DefaultPersonalGetter
