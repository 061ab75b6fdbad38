/*
 * Saves the field order chosen on the ordering page. It works out which models to update and reads
 * each model's ordered field IDs from the request. It passes those IDs to the section's personal
 * setter, then commits every change with one save. A model is updated only when its order
 * parameter is present.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;
import com.privoza.workflow.WorkflowPropertyManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class ProjectsOrderFieldsSaver implements Saver {

    private static final Log log = LogFactory.getLog(ProjectsOrderFieldsSaver.class);

    public ProjectsOrderFieldsSaver() {
        super();
    }

    public void save(HttpServletRequest _req, SectionModel _sectionModel, Session _session)
            throws TeamsException {
        log.debug("ProjectsOrderFieldsSaver invoked");

        if (_sectionModel == null) {
            log.warn("ProjectsOrderFieldsSaver got NULL for SectionModel!");
            throw new TeamsException("ProjectsOrderFieldsSaver got NULL for SectionModel!");
        }

        // The value -999 selects both the project and the participant model, and any other value
        // limits the update to that one model; for example, model 12 reads only mdl_12_order.
        int xmodel = _sectionModel.getModel();
        int[] xmodels = new int[1];
        if (xmodel != -999) {
            xmodels[0] = xmodel;
        } else {
            // do everything
            xmodels = new int[] { WorkflowPropertyManager.getProjectModelID(),
                    WorkflowPropertyManager.getParticipantModelID() };
        }

        ClientPersonalSetter xps = _session.getPersonalSetter(_sectionModel.getSectionName());

        for (int i = 0; i < xmodels.length; i++) {
            // A model with no order parameter is skipped; the other models are still set and
            // saved.
            String[] xfields = _req.getParameterValues("mdl_" + xmodels[i] + "_order");
            if (xfields == null) {
                continue;
            }
            // IDs reach setFields in the order the request lists them. A non-numeric value throws
            // NumberFormatException here, after earlier models were set but before anything is
            // saved.
            int[] xids = new int[xfields.length];

            for (int ii = 0; xfields != null && ii < xfields.length; ii++) {
                xids[ii] = Integer.parseInt(xfields[ii]);
                log.debug("Val " + ii + ": " + xfields[ii]);
            }

            log.debug("ProjectOrderFieldsSaver  - updating fields for model " + xmodels[i]);
            xps.setFields(xmodels[i], xids);
        }

        log.debug("ProjectOrderFieldsSaver   - saving changes to server");
        // Runs once after the loop, even when no model had an order parameter.
        xps.save(_session.getSecuritySession());
    }

}
