/*
 * Builds the page where a user orders the categories ("groups") already chosen for display, with
 * one SelectionBox per model. The "jump" request parameter picks the Section whose selections are
 * read, and the named personal getter supplies the user's choices. Each model with selected
 * categories gets a single ordering list, and a model with none gets a text-only box.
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
import ttsg_teams.fielded.data.Category;

public class ViewCatOrderJsp extends JspSelectable {
  private static final Log log = LogFactory.getLog(ViewCatOrderJsp.class);

  public static SelectionJsp createSelectionJsp(Session session,
      HttpServletRequest request, String name) {
    try {
      SelectionJsp jsp = null;
      PersonalGetter pg = session.getPersonalGetter(name);
      Section xsection = Section.getSection(request.getParameter("jump"));
      IdName[] xmodelsInfo = LegacyDataCache.getModels(session
          .getSecuritySession());
      // The model ids are copied out so that index i of modelIds, xmodelsInfo and sBoxes all refer
      // to the same model.
      int[] modelIds = new int[xmodelsInfo.length];
      for (int i = 0; i < xmodelsInfo.length; i++) {
        modelIds[i] = xmodelsInfo[i].getId();
      }
      SelectionBox[] sBoxes = new SelectionBox[xmodelsInfo.length];
      for (int i = 0; i < sBoxes.length; i++) {
        Category[] selectedCats = CategoriesInfoBean
            .getSelectedCategories(xsection, pg, session.getSecuritySession(),
                modelIds[i]);
        NameValue[] nameValue = new NameValue[selectedCats.length];
        for (int j = 0; j < selectedCats.length; j++) {
          nameValue[j] = new NameValue(selectedCats[j].getName(), String
              .valueOf(selectedCats[j].getId()));
        }
        boolean noSelections = false;
        if ((nameValue.length == 0) || (nameValue == null)) {
          noSelections = true;
        }

        // A box with an empty Vector carries only its message, so the user has nothing to reorder
        // for that model.
        if (noSelections) { // no selections have been made, just text should be
          // displayed
          Vector tmp = new Vector();
          sBoxes[i] = new SelectionBox("", "No groups to be ordered.", tmp);
        } else {
          // The list's field name is keyed by model id, so model 12 gives "cat_12". Each item
          // shows the category name and carries the category id as its value.
          Selection s = new Selection("", "cat_" + modelIds[i], nameValue, 0,
              8);
          SingleSelection sSingle = new SingleSelection(s, "");

          Vector vSelections = new Vector();
          vSelections.addElement(sSingle);

          sBoxes[i] = new SelectionBox(FieldsInfoBean.getModelName(
              modelIds[i], session.getSecuritySession()), "", vSelections);
        }
      }
      // Submissions from this page go to the saver named by this class string.
      jsp = new SelectionJsp("com.privoza.servlet.personal.OrderCategoriesSaver",
          "Choose the order in which the displayed groups will appear.",
          sBoxes);
      return jsp;
    } catch (TeamsException xerr) {
      log.error("SelectionJsp.createSelectionJsp - " + xerr.getMessage());
      throw new RecoverableException(
          "Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
    }
  }
}
