/*
 * Derives category lists for one model of a section from the section's categories and the user's
 * stored group ids. It gives the categories not yet chosen, sorted with CategoryNameComparator;
 * the chosen ones, in stored order; and all category ids. Each call fetches the categories afresh
 * through Section.getCategories, so results follow the given model and security session.
 */
package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;

import java.util.Collections;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.Category;

public class CategoriesInfoBean {
	private static final Log log = LogFactory.getLog(CategoriesInfoBean.class);

	public CategoriesInfoBean() {
	}
	
	public static Category[] getUnselectedCategories(Section _section, PersonalGetter _pg, SecuritySession  session, int _model) 
		throws TeamsException {

		Vector l_v_unselectedCats = new Vector();
		Category[] l_a_cats = _section.getCategories(_model, session);
		if (l_a_cats != null) {
			for (int i = 0; i < l_a_cats.length; ++i) {
				log.debug("CatagoriesInfoBean-categoryName: "+_model+" - "+l_a_cats[i].getName());
				// A category counts as unselected only when the personal getter reports that the
				// model does not contain its id.
				if(!_pg.doesModelContainCategory(_model, l_a_cats[i].getId(),session)) {
					l_v_unselectedCats.addElement(l_a_cats[i]);
				}
			}
		}
		Category[] l_a_unselectedCats = new Category[l_v_unselectedCats.size()];
		CategoryNameComparator l_comparator = new CategoryNameComparator();
		Collections.sort(l_v_unselectedCats, l_comparator);
		l_v_unselectedCats.copyInto(l_a_unselectedCats);
		return l_a_unselectedCats;
	}
	
	public static Category[] getSelectedCategories(Section _section, PersonalGetter _pg, SecuritySession  session, int _model) 
		throws TeamsException {
		Vector l_v_cats = new Vector();
		Category[] l_a_cats = _section.getCategories(_model, session);
		if (l_a_cats != null) {
			Vector l_v_catIds = _pg.getGroupsAsVector(_model, session);
			if (l_v_catIds != null) {
				for (int j = 0; j < l_v_catIds.size(); ++j) {
					for (int i = 0; i < l_a_cats.length; ++i) {
						// Stored ids are strings, so "12" matches a category with id 12. A
						// non-numeric id throws NumberFormatException, an id with no matching
						// category is skipped, and a repeated id adds the category again.
						if (new Integer((String)l_v_catIds.get(j)).intValue() == l_a_cats[i].getId()) {
							l_v_cats.addElement(l_a_cats[i]);
							break;
						}
					}
				}
			}
		}
		Category[] l_a_selectedCats = new Category[l_v_cats.size()];
		l_v_cats.copyInto(l_a_selectedCats);
		return l_a_selectedCats;
	}

  public static int[] getAllCategoriesAsInts(Section section, int modelId, 
                                             SecuritySession session)
    throws TeamsException
  {
    Category[] categories = section.getCategories(modelId, session);
    int[] categoryIds = null;

    // Returns null, not an empty array, when the section has no categories for the model.
    if(categories != null && categories.length > 0)
    {
      categoryIds = new int[categories.length];
      for(int i = 0; i < categories.length; i++)
        categoryIds[i] = categories[i].getId();
    }

    return categoryIds;
  }
}
