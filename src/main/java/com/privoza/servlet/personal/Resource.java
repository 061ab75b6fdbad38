/*
 * A name/value pair that also carries a list of sub-resources, each a plain name/value pair.
 * Sub-resources are kept in insertion order. They can be appended, with duplicate names allowed,
 * or replaced by name. Readers get a fresh array copy, optionally sorted, or null when there are
 * none. Equality and the text form both read the sorted copy rather than the insertion order.
 */
package com.privoza.servlet.personal;

import java.util.Vector;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.NameValueComparer;
import ttsg_teams.common.common.QSort;

public class Resource extends NameValue {
    /**
     * Holds NameValue entries; when it is empty, getSubResources reports null instead of an empty
     * array.
     */
    Vector m_subResources = new Vector();
    
    public Resource( String _name, String _value ) {
        super( _name, _value );
    }
    
    public String toString() {
       StringBuffer xoutput =  new StringBuffer( this.getName() + " = " + this.getValue() );
       NameValue[] xsubs = getSubResources( true );
       for ( int i = 0; xsubs != null && i < xsubs.length; i++ ) {
          xoutput.append( "\n  <sub " + xsubs[i].getName() + "=" + xsubs[i].getValue() + ">");
       }
       return xoutput.toString();
    }
    
    /**
     * Appends without checking names, so the same name can appear more than once; setSubResource
     * replaces instead.
     */
    public void addSubResource( NameValue _sub ) {
        m_subResources.addElement( _sub );
    }
    
    public void addSubResource( String _name, String _value ) {
        addSubResource( new NameValue( _name, _value ) );
    }

    /**
     * Replaces only the first entry with a matching name and keeps its position, so a later
     * duplicate stays. With no match, the pair is appended at the end.
     */
    public void setSubResource( String _name, String _value ) {
        NameValue xsubRes = new NameValue( _name, _value );
        for ( int i = 0; i < m_subResources.size(); i++ ) {
            if ( ((NameValue)m_subResources.elementAt( i )).getName().equals( _name ) ) {
                m_subResources.setElementAt( xsubRes, i );
                return;
            }
        }
        
        m_subResources.addElement( xsubRes );
    }
    
    public void addSubResources( NameValue[] _subs ) {
        if ( _subs == null ) return;
        for ( int i = 0; i < _subs.length; i++ ) {
            m_subResources.addElement( _subs[i] );
        }
    }
    
    /**
     * Sorting runs on the copied array, so the stored list keeps its insertion order.
     */
    public NameValue[] getSubResources( boolean xsortedByName ) {
        NameValue[] xsubs = getSubResourcesAsArray();
        if ( xsubs == null ) {
            return null;
        }
        else {
            if ( xsortedByName ) {
                QSort xsorter = new QSort();
                xsorter.sort( xsubs, true, new NameValueComparer( true ) );
            }
            return xsubs;
        }
    }
    
    private NameValue[] getSubResourcesAsArray( ) {
        if ( m_subResources.size() < 1 ) {
            return null;
        }
        else {
            NameValue[] xsubs = new NameValue[m_subResources.size()];
            m_subResources.copyInto( xsubs );
            return xsubs;
        }
    }
    
    public boolean equals( Object obj ) {
        if ( !( obj instanceof Resource ) ) {
            return false;
        }
        Resource xres = ( Resource ) obj;
        if ( xres.getName().equals( this.getName() ) && xres.getValue().equals( this.getValue() )  ) {
            NameValue[] xsubs1 = this.getSubResources( true );
            NameValue[] xsubs2 = xres.getSubResources( true );
            // Two resources that both have no sub-resources are equal. If only one has
            // sub-resources, or the counts differ, they are unequal. Otherwise both sorted arrays
            // are compared position by position on name and value.
            if ( xsubs1 == null && xsubs2 == null ) return true;
            else if ( xsubs1 == null || xsubs2 == null ) {
                return false;
            }
            else if ( xsubs1.length != xsubs2.length ) {
                return false;
            }
            else {
                for ( int i = 0; i < xsubs1.length; i++ ) {
                    if ( !xsubs1[i].getName().equals( xsubs2[i].getName() ) || !xsubs1[i].getValue().equals( xsubs2[i].getValue() ) ) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
}
