/*
 * A serializable holder for vocabulary browsing data: child arrays grouped in rows, a facet array,
 * a node, id/name pairs and a path, plus history, current node and form name strings. Each of the
 * four constructors fills one subset of the fields and sets the rest to null. After that, setters
 * can change every field except history and currentNode. The fields have package access, so code
 * in the same package can also read and write them directly. toString dumps only the facets and
 * family arrays.
 */
package com.privoza.servlet.vocab;

import java.io.Serializable;

import ttsg_teams.vocab.VocabChild;
import ttsg_teams.vocab.VocabIDName;
import ttsg_teams.vocab.VocabNode;

/**
 * Java serialization writes the ttsg_teams objects held here along with it, so writing succeeds
 * only if those element types are serializable too.
 */
public class VocabObject implements Serializable
{
   /**
    * toString prints each row of this two-dimensional array under the heading "facet" plus the row
    * index.
    */
   VocabChild[][] family;
   VocabChild[] facets;
   VocabNode node;
   VocabIDName[] idName;
   VocabChild[] path;
   String history;
   String currentNode;
   String formName;

   public VocabObject(VocabIDName[] newIdName)
   {
      this.family = null;
      this.facets = null;
      this.node = null;
      this.idName = newIdName;
      this.path = null;
      this.history = null;
      this.currentNode = null;
      this.formName = null;
   }

   /**
    * history and currentNode have no setters, so this constructor is the only way to give them
    * values.
    */
   public VocabObject(String newCurrentNode, String newHistory)
   {
      this.family = null;
      this.facets = null;
      this.node = null;
      this.idName = null;
      this.path = null;
      this.history = newHistory;
      this.currentNode = newCurrentNode;
      this.formName = null;
   }

   public VocabObject(VocabChild[][] newFamily, VocabChild[] newFacets, VocabNode newNode)
   {
      this.family = newFamily;
      this.facets = newFacets;
      this.node = newNode;
      this.idName = null;
      this.path = null;
      this.history = null;
      this.currentNode = null;
      this.formName = null;
   }


   /**
    * Sets every array and the node. history, currentNode and formName still start as null.
    */
   public VocabObject(VocabChild[][] newFamily, VocabChild[] newFacets, VocabNode newNode, VocabIDName[] newIdName,
      VocabChild[] newPath)
   {
      this.family = newFamily;
      this.facets = newFacets;
      this.node = newNode;
      this.idName = newIdName;
      this.path = newPath;
      this.history = null;
      this.currentNode = null;
      this.formName = null;
   }

   public void setFamily(VocabChild[][] newFamily)
   {
      family = newFamily;
   }

   public VocabChild[][] getFamily()
   {
      return family;
   }

   public void setFacets(VocabChild[] newFacets)
   {
      facets = newFacets;
   }

   public VocabChild[] getFacets()
   {
      return facets;
   }

   public void setNode(VocabNode newNode)
   {
      node = newNode;
   }

   public VocabNode getNode()
   {
      return node;
   }

   public void setFormName(String newFormName)
   {
      formName = newFormName;
   }

   public String getFormName()
   {
      return formName;
   }

   public void setIdName(VocabIDName[] newIdName)
   {
      idName = newIdName;
   }

   public VocabIDName[] getIdName()
   {
      return idName;
   }


   public void setPath(VocabChild[] newPath)
   {
      path = newPath;
   }

   public VocabChild[] getPath()
   {
      return path;
   }

   public String getHistory()
   {
      return history;
   }

   public String getCurrentNode()
   {
      return currentNode;
   }

   /**
    * Prints one line per facet, then one heading line per family row followed by its entries. For
    * example, with one facet and a family of one row holding two children, the output is the facet
    * line, "facet0", then one line with both children in braces. A null array prints as its name
    * followed by "= null".
    */
   @Override
   public String toString()
   {
      String out ="";
      if(facets != null)
      {
         for(int i = 0; i < facets.length; i++)
         {
            out += "facet[" + i + "] = {" + facets[i].getNodeID() +
               ", " + facets[i].getNodeName() + ", " +
               facets[i].getHasChildren() + "\n";
         }
      }
      else
         out = "facets = " + facets + "\n";

      if(family != null)
      {
         for(int i = 0; i < family.length; i++)
         {
            out += "facet" + i + "\n";
            for(int j = 0; j < family[i].length; j++)
            {
               out += "\t{" + family[i][j].getNodeID() +
               ", " + family[i][j].getNodeName() +
               ", " + family[i][j].getHasChildren() + "} ";
            }
            out+= "\n";
         }
      }
      else
         out += "family = " + family + "\n";

      return out;
   }
}
