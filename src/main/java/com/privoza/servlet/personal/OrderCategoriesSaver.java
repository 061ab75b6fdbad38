/*
 * Stores the group order submitted for one model, or for every model when the model id is -999. It
 * reads a cat_<modelId>_order parameter per model and hands its values, parsed as integer ids, to
 * the section's personal setter. One save call after the loop sends all models' changes to the
 * server.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;

public class OrderCategoriesSaver implements Saver
{
	private static final Log log = LogFactory.getLog(OrderCategoriesSaver.class);
	
	@Override
	public void save(
					 HttpServletRequest req,
					 SectionModel sectionModel,
					 Session session) throws TeamsException
	{
		log.debug("OrderCategoriesSaver invoked");
		
		if (sectionModel == null)
		{
			log.debug("OrderCategoriesSaver got NULL for SectionModel!");
			throw new TeamsException("OrderCategoriesSaver got NULL for SectionModel!");
		}
		int xmodel = sectionModel.getModel();
		int [] xmodels = new int[1];

		// -999 stands for all models
		if (xmodel != -999)
		{
			xmodels[0] = xmodel;
			log.debug("OrderCategoriesSaver - got model " + xmodel);
		}
		else  // user has selected all models, so save for each one
		{
			// Here the model list is not filtered by scope, unlike OrderFieldsSaver, which asks
			// LegacyDataCache for models of one scope.
			IdName[] xmodelsInfo = LegacyDataCache.getModels(session.getSecuritySession());
			xmodels = new int[xmodelsInfo.length];
			for (int i=0; i<xmodelsInfo.length; i++)
				xmodels[i] = xmodelsInfo[i].getId();
			log.debug("OrderCategoriesSaver - retrieved info for " + xmodelsInfo.length + " models ");
		}

		ClientPersonalSetter xps = session.getPersonalSetter(sectionModel.getSectionName());

		for (int i=0; i<xmodels.length; i++)
		{
			// For model 12 this reads cat_12_order; a missing parameter only logs and skips that
			// model.
			String [] xcats = req.getParameterValues("cat_" + xmodels[i] + "_order");
			if (xcats == null)
			{
				log.debug("OrderCategoriesSaver - ERROR: got null categories for model "
					+ xmodels[i]);
			}
			else
			{
				int [] xids = new int[xcats.length];
				for (int ii=0; xcats != null && ii<xcats.length; ii++)
				{
					// A non-numeric value throws NumberFormatException out of save before the
					// final save call, so no model's changes are sent.
					xids[ii] = Integer.parseInt(xcats[ii]);
					log.debug("\tVal " + ii + ": " + xids[ii]);
				}

				// set for this model
				log.debug("OrderCategoriesSaver  - updating fields for model " + xmodels[i]);
				xps.setCats(xmodels[i], xids);
			}
		} // continue to next model.

		// If we got here, then everything has been set!
		log.debug("OrderCategoriesSaver   - saving changes to server");
		xps.save(session.getSecuritySession());
	} // end save
} // end OrderCategoriesSaver
