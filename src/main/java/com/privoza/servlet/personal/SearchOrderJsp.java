/*
 * Builds the page model for ordering the displayed search fields. It reads the search models
 * visible to the session, and for each model makes one selection box that lists that model's
 * selected fields. A model with no selected fields gets a placeholder box instead. The boxes keep
 * the order of the model list and are wrapped in a SelectionJsp tied to OrderFieldsSaver.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;

/**
 *  This class returns a generic selection Jsp.
 */
public class SearchOrderJsp extends JspSelectable
{
    private static final Log log = LogFactory.getLog(SearchOrderJsp.class);
    
	/**
	*	Create a SelectionJsp from the given personal section of the Session.
	*/
	public static SelectionJsp createSelectionJsp(Session session, HttpServletRequest request)
	{
		try {

			SelectionJsp jsp = null;
			// List of client-side browser Selection boxes
			SelectionBox[] sBoxes;

			PersonalGetter pg = session.getPersonalGetter("search");
			// getSection returns null when the jump parameter is absent or names no registered
			// section, and that null is passed on unchanged.
			Section xsection = Section.getSection(request.getParameter("jump"));
			IdName[] xmodelsInfo = LegacyDataCache.getModels("Search", session.getSecuritySession());
			
			request.setAttribute("ATTR_MODEL_SCOPE", "Search");
			
			// modelIds is parallel to xmodelsInfo, so box i always belongs to model i.
			int[] modelIds = new int[xmodelsInfo.length];
			for(int i = 0; i < xmodelsInfo.length; i++)
			{
				modelIds[i] = xmodelsInfo[i].getId();
			}
			
			sBoxes = new SelectionBox[xmodelsInfo.length];
			for(int i = 0; i < sBoxes.length; i++)
			{
				IdName[] selectedFields = FieldsInfoBean.getSelectedFields(xsection, pg, session.getSecuritySession(), modelIds[i], session);

				NameValue[] nameValue = new NameValue[selectedFields.length];
				for(int j=0; j < selectedFields.length; j++)
				{
					// Each field becomes a name/value pair with the field name as label and its
					// numeric id, as a string, as the value.
					nameValue[j] = new NameValue(selectedFields[j].getName(),
												String.valueOf(selectedFields[j].getId()));
				}
				
				boolean noSelections = false;
				if (nameValue.length == 0 || nameValue == null)
					noSelections = true;
				
				// A model with no selected fields still gets a box, with an empty title and only a
				// message, so sBoxes never holds a null slot.
				if (noSelections)
				{
					Vector tmp = new Vector();
					sBoxes[i] = new SelectionBox("",  "No fields to be ordered.", tmp);
				}
				else 
				{
					// List of choices for this selection box
		
					Selection s = new Selection("", SelectionFieldUtil.getSelectionFieldNameForModelId(modelIds[i]), nameValue, 0, 8);
					// The Selection has size 8, which Selection treats as a select list rather
					// than a dropdown, with index 0 preselected.
					SingleSelection sSingle = new SingleSelection(s,"");
			
					// List of client-side selection controls, per selection box		
					Vector vSelections = new Vector();
					vSelections.addElement(sSingle);			
					sBoxes[i] = new SelectionBox(FieldsInfoBean.getModelName(modelIds[i], session.getSecuritySession()),
                                                "",
                                                vSelections);
				}
			}
			
			jsp = new SelectionJsp("com.privoza.servlet.personal.OrderFieldsSaver",
                                   "Choose the order in which the displayed fields will appear in the query forms.", sBoxes);

			return jsp;
		} catch (TeamsException xerr)
		{
			log.error("SelectionJsp.createSelectionJsp - " + xerr.getMessage());
			// A TeamsException from any lookup lands here, the boxes built so far are discarded
			// and the user sees only the generic message.
			throw new RecoverableException("Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
		}
	}
    
}
