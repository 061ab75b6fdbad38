/*
 * Builds the page where a user picks which categories ("groups") to display for each model. For
 * every model in the legacy data cache, it reads the categories not yet chosen and those already
 * chosen for the Section named by the "jump" parameter. These become two lists joined in a
 * MultiSelection, each pair in its own SelectionBox titled with the model name. Submissions go to
 * the category-choosing saver, and lookup failures become a RecoverableException.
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

public class ViewCatSelectionJsp extends JspSelectable {
  private static final Log log = LogFactory.getLog(ViewCatSelectionJsp.class);

  public static SelectionJsp createSelectionJsp(Session session,
      HttpServletRequest request, String name) {
    try {
      SelectionJsp jsp = null;
      PersonalGetter pg = session.getPersonalGetter(name);
      Section xsection = Section.getSection(request.getParameter("jump"));
      IdName[] xmodelsInfo = LegacyDataCache.getModels(session
          .getSecuritySession());
      // The ids are copied out so that modelIds[i] and sBoxes[i] always describe the same model.
      int[] modelIds = new int[xmodelsInfo.length];
      for (int i = 0; i < xmodelsInfo.length; i++) {
        modelIds[i] = xmodelsInfo[i].getId();
      }
      SelectionBox[] sBoxes = new SelectionBox[xmodelsInfo.length];
      for (int i = 0; i < sBoxes.length; i++) {
        Category[] unselectedCats = CategoriesInfoBean
            .getUnselectedCategories(xsection, pg, session
                .getSecuritySession(), modelIds[i]);
        Category[] selectedCats = CategoriesInfoBean
            .getSelectedCategories(xsection, pg, session.getSecuritySession(),
                modelIds[i]);
        // Both arrays are sized from the category arrays. A model with no categories on one side
        // therefore gets an empty list rather than a text-only box.
        NameValue[] nameValue1 = new NameValue[unselectedCats.length];
        NameValue[] nameValue2 = new NameValue[selectedCats.length];
        for (int j = 0; j < unselectedCats.length; j++) {
          nameValue1[j] = new NameValue(unselectedCats[j].getName(), String
              .valueOf(unselectedCats[j].getId()));
        }
        for (int j = 0; j < selectedCats.length; j++) {
          nameValue2[j] = new NameValue(selectedCats[j].getName(), String
              .valueOf(selectedCats[j].getId()));
        }
        // The list names use the loop position, while the pair name uses the model id. The second
        // model, with id 12, gives "avail_cats1", "disp_cats1" and "cats_12".
        Selection s1 = new Selection("Available Groups", "avail_cats" + i,
            nameValue1, 0, 6);
        Selection s2 = new Selection("Displayed Groups", "disp_cats" + i,
            nameValue2, 0, 6);
        MultiSelection mSelection = new MultiSelection(s1, s2, "", "cats_"
            + modelIds[i]);
        Vector vSelections = new Vector();
        vSelections.addElement(mSelection);
        // The box title is the model's name, looked up for each model, and its hint text explains
        // how to select several items.
        sBoxes[i] = new SelectionBox(FieldsInfoBean.getModelName(
            modelIds[i], session.getSecuritySession()),
            "To add or remove multiple fields, hold down CONTROL/COMMAND key while using your mouse to make selections.",
            vSelections);
      }
      jsp = new SelectionJsp("com.privoza.servlet.personal.ChooseCategoriesSaver",
          "Please make your selections below.", sBoxes);
      return jsp;
    } catch (TeamsException xerr) {
      log.error("SelectionJsp.createSelectionJsp - " + xerr.getMessage());
      throw new RecoverableException(
          "Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
    }
  }
}
