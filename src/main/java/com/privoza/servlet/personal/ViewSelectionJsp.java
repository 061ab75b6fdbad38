/*
 * Builds the field selection page for meta tables. For each model, the available and displayed
 * fields come from the MetaTables variants of the FieldsInfoBean lookups, for the Section named by
 * "jump". Unlike the plain field selection page, each entry also carries the field's description.
 * The two lists are paired in a MultiSelection inside a SelectionBox per model, and the page
 * submits to the meta-table field saver.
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

public class ViewSelectionJsp extends JspSelectable {
  private static final Log log = LogFactory.getLog(ViewSelectionJsp.class);

  public static SelectionJsp createSelectionJsp(Session session,
      HttpServletRequest request, String name) {
    try {
      SelectionJsp jsp = null;
      PersonalGetter pg = session.getPersonalGetter(name);
      Section xsection = Section.getSection(request.getParameter("jump"));
      IdName[] xmodelsInfo = LegacyDataCache.getModels(session
          .getSecuritySession());
      int[] modelIds = new int[xmodelsInfo.length];
      for (int i = 0; i < xmodelsInfo.length; i++) {
        modelIds[i] = xmodelsInfo[i].getId();
      }
      SelectionBox[] sBoxes = new SelectionBox[xmodelsInfo.length];
      for (int i = 0; i < sBoxes.length; i++) {
        // These lookups take the security session but not the whole Session, unlike the plain
        // field lookups.
        IdName[] unselectedFields = FieldsInfoBean
            .getUnselectedFieldsMetaTables(xsection, pg, session
                .getSecuritySession(), modelIds[i]);
        IdName[] selectedFields = FieldsInfoBean
            .getSelectedFieldsMetaTables(xsection, pg,
                session.getSecuritySession(), modelIds[i]);
        NameValue[] nameValue1 = new NameValue[unselectedFields.length];
        NameValue[] nameValue2 = new NameValue[selectedFields.length];
        for (int j = 0; j < unselectedFields.length; j++) {
          nameValue1[j] = new NameValue(unselectedFields[j].getName(), String
              .valueOf(unselectedFields[j].getId()));
          // The two-argument constructor sets only the name and value, so the description is added
          // afterwards.
          nameValue1[j].setDescription(unselectedFields[j].getDescription());
        }
        for (int j = 0; j < selectedFields.length; j++) {
          nameValue2[j] = new NameValue(selectedFields[j].getName(), String
              .valueOf(selectedFields[j].getId()));
          nameValue2[j].setDescription(selectedFields[j].getDescription());
        }
        // The field names match the plain field selection page, so the first model, with id 5,
        // gives "avail_fields0", "disp_fields0" and "fields_5".
        Selection s1 = new Selection("Available Fields", "avail_fields" + i,
            nameValue1, 0, 6);
        Selection s2 = new Selection("Displayed Fields", "disp_fields" + i,
            nameValue2, 0, 6);
        MultiSelection mSelection = new MultiSelection(s1, s2, "", "fields_"
            + modelIds[i]);
        Vector vSelections = new Vector();
        vSelections.addElement(mSelection);
        sBoxes[i] = new SelectionBox(FieldsInfoBean.getModelName(modelIds[i],
            session.getSecuritySession()),
            "To add or remove multiple fields, hold down CONTROL/COMMAND key while using your mouse to make selections.",
            vSelections);
      }
      // Every model index gets a box in the loop, so a successful run returns a page with one box
      // per model. Lookup failures are logged and surfaced as a RecoverableException with a fixed
      // message.
      jsp = new SelectionJsp("com.privoza.servlet.personal.ChooseFieldsMetaTablesSaver",
          "Please make your selections below.", sBoxes);
      return jsp;
    } catch (TeamsException xerr) {
      log.error("SelectionJsp.createSelectionJsp - " + xerr.getMessage());
      throw new RecoverableException(
          "Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
    }
  }
}
