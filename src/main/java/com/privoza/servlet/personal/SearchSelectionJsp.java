/*
 * Builds the search personalization page. For each search model visible to the session it reads
 * the unselected and selected full-text scopes, the unselected and selected fields, and the
 * sortable fields. It turns each of these into name/value lists and assembles one selection box
 * holding two paired lists and a sort dropdown. The user's stored sort field decides which
 * dropdown entry starts selected. The boxes follow the model list order and go into a SelectionJsp
 * tied to ChooseFieldsSaver.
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
import ttsg_teams.search.simple.IdNameNode;

/**
 *  This class returns a generic selection Jsp.
 */
public class SearchSelectionJsp extends JspSelectable
{
    private static final Log log = LogFactory.getLog(SearchSelectionJsp.class);
    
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
			// getSection returns null when the jump parameter is absent or unregistered; the value
			// is passed unchanged to every FieldsInfoBean call below.
			Section xsection = Section.getSection(request.getParameter("jump"));
			IdName[] xmodelsInfo = LegacyDataCache.getModels("Search", session.getSecuritySession());
			int[] modelIds = new int[xmodelsInfo.length];
			for(int i = 0; i < xmodelsInfo.length; i++)
			{
				modelIds[i] = xmodelsInfo[i].getId();
			}



			sBoxes = new SelectionBox[xmodelsInfo.length];
			for(int i = 0; i < sBoxes.length; i++)
			{
				// Five lookups per model, all keyed by the same section, personal getter, security
				// session and model id.
				IdNameNode[] unselectedScopes = FieldsInfoBean.getUnselectedScopes(xsection, pg, session.getSecuritySession(), modelIds[i]);
				IdNameNode[] selectedScopes = FieldsInfoBean.getSelectedScopes(xsection, pg, session.getSecuritySession(), modelIds[i]);
				IdName[] unselectedFields = FieldsInfoBean.getUnselectedFields(xsection, pg, session.getSecuritySession(), modelIds[i], session);
				IdName[] selectedFields = FieldsInfoBean.getSelectedFields(xsection, pg, session.getSecuritySession(), modelIds[i], session);

				IdName[] sortableFields = FieldsInfoBean.getSortableFields(xsection, pg, session.getSecuritySession(), modelIds[i]);


				NameValue[] nValue_scopes1 = new NameValue[unselectedScopes.length];
				NameValue[] nValue_scopes2 = new NameValue[selectedScopes.length];
				NameValue[] nValue_fields1 = new NameValue[unselectedFields.length];
				NameValue[] nValue_fields2 = new NameValue[selectedFields.length];

				// One slot larger than the sortable fields because slot 0 is reserved for the
				// relevance rank entry.
				NameValue[] nValue_sortable = new NameValue[sortableFields.length + 1];

				// All four conversions use the item name as label and its numeric id, as a string,
				// as value, keeping the source order.
				for(int j=0; j < unselectedScopes.length; j++)
				{
					nValue_scopes1[j] = new NameValue(unselectedScopes[j].getName(),
												String.valueOf(unselectedScopes[j].getId()));
				}
				for(int j=0; j < selectedScopes.length; j++)
				{
					nValue_scopes2[j] = new NameValue(selectedScopes[j].getName(),
												String.valueOf(selectedScopes[j].getId()));
				}
				for(int j=0; j < unselectedFields.length; j++)
				{
					nValue_fields1[j] = new NameValue(unselectedFields[j].getName(),
												String.valueOf(unselectedFields[j].getId()));
				}
				for(int j=0; j < selectedFields.length; j++)
				{
					nValue_fields2[j] = new NameValue(selectedFields[j].getName(),
												String.valueOf(selectedFields[j].getId()));
				}

				// get the selected index of the sortable field and sortable fields
				int xuserSelectedSortField = pg.getSortField(modelIds[i], session.getSecuritySession());
				int xindexOfSelectedSortField = 0;
				// entry 0 is the relevance rank
				nValue_sortable[0] = new NameValue("-Relevance Rank-", "0");
				// Example: sortable ids 12, 7, 30 with stored sort field 7 give entries
				// relevance(0), 12, 7, 30 and selected index 2. With no match the index stays 0,
				// the relevance rank, and with duplicate ids the last match wins.
				for(int j=0; j < sortableFields.length; j++)
				{
					int xnextSortableFieldIndex = sortableFields[j].getId();
					if (xnextSortableFieldIndex == xuserSelectedSortField)
						xindexOfSelectedSortField = j+1;

					nValue_sortable[j+1] = new NameValue(sortableFields[j].getName(),
												String.valueOf(xnextSortableFieldIndex));
				}

					// List of choices for this selection box
		
				Selection selection_scopes1 = new Selection("Available Fields", "avail_scopes" + i, nValue_scopes1, 0, 3);
				// List names carry the box index i, while the MultiSelection and sort names below
				// carry the model id.
				Selection selection_scopes2 = new Selection("Selected Fields", "selected_scopes" + i, nValue_scopes2, 0, 3);

				// Sizes 3 and 6 make these select lists of that many rows; the sort control's size
				// 1 makes it a dropdown.
				Selection selection_fields1 = new Selection("Available Fields", "avail_fields" + i, nValue_fields1, 0, 6);
				Selection selection_fields2 = new Selection("Displayed Fields", "disp_fields" + i, nValue_fields2, 0, 6);

				MultiSelection mSelection_scopes = new MultiSelection(selection_scopes1, selection_scopes2, "Full-Text Fields",
						"scopes_" + modelIds[i]);

				MultiSelection mSelection_fields = new MultiSelection(selection_fields1, selection_fields2, "Other Fields",
						"fields_" + modelIds[i]);
				// make the sortable select control	
				Selection selection_sort = new Selection("Sort Results by", "sort_" + modelIds[i], nValue_sortable, xindexOfSelectedSortField, 1);
				SingleSelection sSelection_sort = new SingleSelection(selection_sort,"");
			
				// List of client-side selection controls, per selection box		
				Vector vSelections = new Vector();
				// The controls are added in a fixed order: full-text scopes, other fields, then
				// sort.
				vSelections.addElement(mSelection_scopes);
				vSelections.addElement(mSelection_fields);
				vSelections.addElement(sSelection_sort);			
				// The box title is the model name, and the help text on multiple selection is the
				// same for every model.
				sBoxes[i] = new SelectionBox(FieldsInfoBean.getModelName(modelIds[i], session.getSecuritySession()),
                                            "To add or remove multiple fields, hold down CONTROL/COMMAND key while using your mouse to make selections.",
                                            vSelections);
			}


			jsp = new SelectionJsp("com.privoza.servlet.personal.ChooseFieldsSaver",
                                   "Please make your selections below.", sBoxes);

			return jsp;
		} catch (TeamsException xerr)
		{
			// A TeamsException from any lookup is logged with the exception so the stack trace is
			// kept, and the boxes built so far are discarded.
			log.error("SelectionJsp.createSelectionJsp - " + xerr.getMessage(), xerr);
			throw new RecoverableException("Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
		}
	}
    
}
