/*
 * Builds the page model for ordering displayed fields. For the project model and the participant
 * model, it fetches the fields already selected for the section named by the jump parameter. It
 * wraps each model's fields in one single-selection picklist. The resulting SelectionJsp names
 * ProjectsOrderFieldsSaver as the class that handles the submitted form, and that saver reads
 * order parameters keyed by the same model IDs. A TeamsException while reading settings is logged
 * and turned into a RecoverableException for the user.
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

public class ProjectsOrderJsp extends JspSelectable {

    /**
     * Logger for logging messages.
     */
    private static final Log log = LogFactory.getLog(ProjectsOrderJsp.class);

    public ProjectsOrderJsp() {
        super();
    }

    public static SelectionJsp createSelectionJsp(Session session, HttpServletRequest request) {
        try {
            SelectionJsp jsp = null;
            PersonalGetter pg = session.getPersonalGetter("projects");
            Section xsection = Section.getSection(request.getParameter("jump"));
            int[] modelIds = { WorkflowPropertyManager.getProjectModelID(),
                    WorkflowPropertyManager.getParticipantModelID() };
            SelectionBox[] sBoxes = new SelectionBox[modelIds.length];

            for (int i = 0; i < sBoxes.length; i++) {

                // The label falls back to "---" when an ID matches neither model; if both
                // configured IDs are equal, both boxes get the project label because that test
                // comes first.
                String xmodelName = "---";
                if (modelIds[i] == WorkflowPropertyManager.getProjectModelID()) {
                    xmodelName = WorkflowPropertyManager.PROJECT_MODEL_NAME;
                } else if (modelIds[i] == WorkflowPropertyManager.getParticipantModelID()) {
                    xmodelName = WorkflowPropertyManager.PARTICIPANT_MODEL_NAME;
                }

                // Only fields already chosen for display are offered, so this page reorders fields
                // without adding or removing any. Each picklist entry pairs the field name with
                // its ID as a string; for example, ID 42 named Status becomes Status=42.
                IdName[] selectedFields = FieldsInfoBean.getSelectedFields(xsection, pg, session.getSecuritySession(), modelIds[i], session);

                // build the name/value pairs to be displayed in the picklist
                NameValue[] nameValue = new NameValue[selectedFields.length];
                for (int j = 0; j < selectedFields.length; j++) {
                    nameValue[j] = new NameValue(selectedFields[j].getName(), String
                            .valueOf(selectedFields[j].getId()));
                }

                boolean noSelections = false;
                if (nameValue.length == 0 || nameValue == null) {
                    noSelections = true;
                }
                // create the SelectOnes for the Fields
                if (noSelections) {

                    Vector tmp = new Vector();
                    // A model with no selected fields still gets a box, holding only a message and
                    // an empty selection list, so each model has its own box in either branch.
                    sBoxes[i] = new SelectionBox(xmodelName, "No fields to be ordered.", tmp);

                } else {
                    // The list is named mdl_ plus the model ID, for example mdl_12, which ties it
                    // to the model the saver updates.
                    Selection s = new Selection("", "mdl_" + modelIds[i], nameValue, 0,
                            8);
                    SingleSelection sSingle = new SingleSelection(s, "");

                    Vector vSelections = new Vector();
                    vSelections.addElement(sSingle);

                    sBoxes[i] = new SelectionBox(xmodelName, "", vSelections);
                }
            }

            jsp = new SelectionJsp("com.privoza.servlet.personal.ProjectsOrderFieldsSaver",
                    "Choose the order in which the displayed fields will appear in the query forms.", sBoxes);

            return jsp;

        } catch (TeamsException xerr) {
            log.error("SelectionJsp.createSelectionJsp - " + xerr.getMessage());
            throw new RecoverableException(
                    "Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
        }
    }
}
