/*
 * Stores the field order submitted for one model, or for all models of a scope when the model id
 * is -999. For each model it reads the parameter named from SelectionFieldUtil plus "_order",
 * parses the values as integer ids in submitted order and hands them to the section's personal
 * setter. One save call after the loop sends every model's changes to the server.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;

public class OrderFieldsSaver implements Saver
{
   private static final Log log = LogFactory.getLog(OrderFieldsSaver.class);
   
   @Override
   public void save(HttpServletRequest request, SectionModel sectionModel, Session session) throws TeamsException
   {
      log.debug("OrderFieldsSaver invoked");
      
      if (sectionModel == null)
      {
         log.warn("OrderFieldsSaver got NULL for SectionModel!");
         throw new TeamsException("OrderFieldsSaver got NULL for SectionModel!");
      }

      int [] xmodels = new int[1];
      int xmodel = sectionModel.getModel();

      // -999 stands for all models
      if (xmodel != -999)
      {
         xmodels[0] = xmodel;
         if(log.isDebugEnabled())
            log.debug("OrderFieldsSaver - got model " + xmodel);
      }
      else  // user has selected all models, so save for each one
      {
         // get the specified scope from the request;
         // if none specified, use "Asset"
         String modelScope = request.getParameter("ATTR_MODEL_SCOPE");
         // With model -999 and no ATTR_MODEL_SCOPE parameter, the orders are saved for every model
         // in the "Asset" scope; the scope is ignored when a single model is given.
         if (modelScope == null)
         {
            modelScope = "Asset";
         }
         
         if(log.isDebugEnabled())
            log.debug("Model scope is " + modelScope);
      
         // now get models with specified scope
         IdName[] xmodelsInfo = LegacyDataCache.getModels(modelScope, session.getSecuritySession());
         xmodels = new int[xmodelsInfo.length];

         for (int i=0; i<xmodelsInfo.length; i++)
            xmodels[i] = xmodelsInfo[i].getId();

         if(log.isDebugEnabled())
            log.debug("OrderFieldsSaver - retrieved info for " + xmodelsInfo.length + " models ");
      }

      ClientPersonalSetter xps = session.getPersonalSetter(sectionModel.getSectionName());

      for (int i=0; i<xmodels.length; i++)
      {
         // A model whose parameter is missing is logged at warn level and skipped; the others are
         // still set and saved.
         String [] xfields = request.getParameterValues(SelectionFieldUtil.getSelectionFieldNameForModelId(xmodels[i]) + "_order");
         if (xfields == null)
         {
            if(log.isWarnEnabled())
               log.warn("OrderFieldsSaver - ERROR: got null fields for model "
                  + xmodels[i]);
         }
         else
         {
            int [] xids = new int[xfields.length];
            for (int ii=0; xfields != null && ii<xfields.length; ii++)
            {
               // A value that is not an integer throws NumberFormatException out of save before
               // xps.save runs, so nothing is sent for any model.
               xids[ii] = Integer.parseInt(xfields[ii]);
               if(log.isDebugEnabled())
                  log.debug("\tVal " + ii + ": " + xfields[ii]);
            }

            // set for this model
            if(log.isDebugEnabled())
               log.debug("OrderFieldsSaver  - updating fields for model " + xmodels[i]);

            xps.setFields(xmodels[i], xids);
         }
      } // continue to next model.

      // If we got here, then everything has been set!
      log.debug("OrderFieldsSaver   - saving changes to server");
      // Runs once after the loop, covering the ids set for every model.
      xps.save(session.getSecuritySession());
      log.debug("OrderFieldsSaver   - done saving all models");

   } // end save
} // end OrderFieldsSaver
