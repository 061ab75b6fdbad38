/*
 * Builds the page model for choosing which searchable fields are displayed for the project and
 * participant models. For each model, it fetches the searchable fields not yet chosen and those
 * already chosen. It turns both sets into picklists and joins them in one multi-selection inside
 * that model's box. The SelectionJsp names ChooseFieldsSaver as the class that handles the
 * submitted form. A TeamsException while reading fields is logged and reported to the user as a
 * RecoverableException.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Session;
import com.privoza.workflow.WorkflowPropertyManager;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;

public class ProjectsSelectionJsp extends JspSelectable {

    /**
     * Logger for logging messages.
     */
    private static final Log log = LogFactory.getLog(ProjectsSelectionJsp.class);

    public ProjectsSelectionJsp() {
        super();
    }

    public static SelectionJsp createSelectionJsp(Session session, HttpServletRequest request) {
        try {
            SelectionJsp jsp = null;
            PersonalGetter pg = session.getPersonalGetter("projects");
            Section.getSection(request.getParameter("jump"));
            int[] modelIds = { WorkflowPropertyManager.getProjectModelID(),
                    WorkflowPropertyManager.getParticipantModelID() };
            SelectionBox[] sBoxes = new SelectionBox[modelIds.length];

            for (int i = 0; i < sBoxes.length; i++) {

                // The label falls back to "---" for an ID that matches neither model; if both
                // configured IDs are equal, both boxes get the project label.
                String xmodelName = "---";
                if (modelIds[i] == WorkflowPropertyManager.getProjectModelID()) {
                    xmodelName = WorkflowPropertyManager.PROJECT_MODEL_NAME;
                } else if (modelIds[i] == WorkflowPropertyManager.getParticipantModelID()) {
                    xmodelName = WorkflowPropertyManager.PARTICIPANT_MODEL_NAME;
                }

                // Both lookups use the SEARCHABLE field type with the same getter, security
                // session and model ID, so both lists are drawn for the same model and field type.
                FieldsInfoBean.FieldType searchableFields =
                        FieldsInfoBean.FieldType.SEARCHABLE;
                IdName[] unselectedFields = FieldsInfoBean.getUnselectedFields(searchableFields, pg, session.getSecuritySession(), modelIds[i], session);
                IdName[] selectedFields = FieldsInfoBean.getSelectedFields(searchableFields, pg, session.getSecuritySession(), modelIds[i], session);
                
                // build the name/value pairs to be displayed in the picklists
                NameValue[] nValue_fields1 = new NameValue[unselectedFields.length];
                NameValue[] nValue_fields2 = new NameValue[selectedFields.length];

                for (int j = 0; j < unselectedFields.length; j++) {
                    nValue_fields1[j] = new NameValue(unselectedFields[j].getName(),
                            String.valueOf(unselectedFields[j].getId()));
                }
                for (int j = 0; j < selectedFields.length; j++) {
                    nValue_fields2[j] = new NameValue((selectedFields[j]).getName(),
                            String.valueOf((selectedFields[j]).getId()));
                }

                // create the available/displayed multi-selection for the fields
                Selection selection_fields1 = new Selection("Available Fields", "avail_fields" + i,
                        nValue_fields1, 0, 6);
                Selection selection_fields2 = new Selection("Displayed Fields", "disp_fields" + i,
                        nValue_fields2, 0, 6);

                MultiSelection mSelection_fields = new MultiSelection(selection_fields1,
                        selection_fields2, "Other Fields", "fields_" + modelIds[i]);

                Vector vSelections = new Vector();
                vSelections.addElement(mSelection_fields);

                // Every model gets exactly one box holding one multi-selection, in the order
                // project, then participant.
                sBoxes[i] = new SelectionBox(xmodelName,
                        "To add or remove multiple fields, hold down CONTROL/COMMAND key while using your mouse to make selections.",
                        vSelections);
            }

            jsp = new SelectionJsp("com.privoza.servlet.personal.ChooseFieldsSaver",
                    "Please make your selections below.", sBoxes);

            return jsp;

        } catch (TeamsException xerr) {
            log.error("SelectionJsp.createSelectionJsp - " + xerr.getMessage());
            throw new RecoverableException(
                    "Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
        }
    }
}
