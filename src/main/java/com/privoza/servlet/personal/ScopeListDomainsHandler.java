/*
 * Lists each cached search scope by name, using the name as both label and value, followed by a
 * fixed Properties and Content entry. A TeamsException from the lookup, or a NullPointerException
 * while building the list, becomes a RecoverableException.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Hashtable;
import java.util.Vector;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.search.simple.IdNameNode;

 public class ScopeListDomainsHandler implements GetsDomains
 {
 public NameValue[]
 getDomains(Hashtable _params, Session _session)
 {
     int i               = 0;
     Vector v            = new Vector();

     try
     {
         IdNameNode[] xallScopes = LegacyDataCache.getScopes(_session.getSecuritySession());
         // A null scope array is treated as empty, so the result then holds only the fixed entry.
         for(i=0; (xallScopes!=null && i<xallScopes.length); i++)
         {
             v.addElement(
                 new NameValue(
                 xallScopes[i].getName(),
                 xallScopes[i].getName()));
         }

         // Added after the loop, so it is always last; three scopes give four entries.
         v.addElement(
             new NameValue("Properties and Content", "Properties and Content"));

         NameValue[]nv = new NameValue[v.size()];
         v.copyInto(nv);

         return nv;

     }
     catch (TeamsException exp)
     {
         throw new RecoverableException(
             "OpenEditWindowAction:: Error occured."+exp.getMessage());
     }
     catch (NullPointerException exp)
     {
         throw new RecoverableException(
             "OpenEditWindowAction:: Error occured.");
     }

 }


 }
