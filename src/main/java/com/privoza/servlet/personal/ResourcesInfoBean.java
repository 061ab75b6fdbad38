/*
 * Static helpers for pages that edit resources with a fixed set of allowed values. The getDomains
 * methods look up a handler class name and its parameters in the default settings, create the
 * handler by reflection and ask it for the value list. The other methods delegate to the default
 * getter or test whether it has any resources.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;

import java.util.Hashtable;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;

public class ResourcesInfoBean {
    
    public static NameValue[] getDomains(DefaultPersonalGetter _getter, Session _session, String _resource) throws TeamsException {
        // A missing getter, session or resource name, or a resource with no handler, yields null
        // rather than an error, so callers must handle null.
        if (_getter == null || _session == null || _resource == null) {
            return null;
        }
        String xresHandler = _getter.getHandler(_resource);
        if (xresHandler == null) {
            return null;
        }

        Hashtable xhandlerParams = _getter.getHandlerParams(_resource);
        NameValue[] xdomains = null;
        try {
            // The handler class needs an accessible no-argument constructor and must implement
            // GetsDomains. A missing class, a failed construction, a wrong type or an exception
            // from getDomains itself is rethrown as a TeamsException that carries only the
            // original's text.
            GetsDomains xdomainGetter = (GetsDomains) Class.forName(xresHandler).newInstance();
            xdomains = xdomainGetter.getDomains(xhandlerParams, _session);
        } catch (Exception xerr) {
            throw new TeamsException(xerr.toString());
        }
        return xdomains;
    }
    
    public static NameValue[] getDomains(DefaultPersonalGetter _getter, Session _session, String _resource, String _subResource) throws TeamsException {
        if (_getter == null || _session == null || _resource == null) {
            return null;
        }
        String xresHandler = _getter.getHandler( _resource, _subResource );
        if (xresHandler == null) {
            return null;
        }

        Hashtable xhandlerParams = _getter.getHandlerParams( _resource, _subResource );
        NameValue[] xdomains = null;
        try {
            GetsDomains xdomainGetter = (GetsDomains) Class.forName(xresHandler).newInstance();
            xdomains = xdomainGetter.getDomains(xhandlerParams, _session);
        } catch (Exception xerr) {
            throw new TeamsException(xerr.toString());
        }
        return xdomains;
    }
    
    public static boolean isDomained(DefaultPersonalGetter _getter, String _resource ) {
        return _getter.isDomained( _resource );    
    }
    
    public static boolean isDomained(DefaultPersonalGetter _getter, String _resource, String _subResource ) {
        return _getter.isDomained( _resource, _subResource );    
    }
    
    public static boolean hasResources(DefaultPersonalGetter _getter) {
        Resource[] xallResources = _getter.getAllResources();
        // A null array and an empty one both count as having no resources.
        if (xallResources == null || xallResources.length == 0) {
            return false;
        } else {
            return true;
        }
    }

}
