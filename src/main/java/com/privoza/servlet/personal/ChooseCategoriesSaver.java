package com.privoza.servlet.personal;

import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.workflow.WorkflowPropertyManager;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;

/**
 * 
 * The ChooseCategoriesSaver saves the information from the form and does not forward.
 *
 */
 class ChooseCategoriesSaver
  implements Saver
 {
 	private static final Log log = LogFactory.getLog(ChooseCategoriesSaver.class);

  public ChooseCategoriesSaver() { }
  
  /* *This method takes the information from the passed in HttpServletRequest 
  * and sets the categories on the personal setter associated with the Session.
  */
  public void save(HttpServletRequest req, SectionModel secModel, Session session) throws TeamsException {
  
  	int model_id = secModel.getModel();
  	String section = secModel.getSectionName();
	PersonalGetter pG = session.getPersonalGetter(section);
  	ClientPersonalSetter pS = session.getPersonalSetter(section);

	 switch(model_id)
      {
        case -999:
          IdName[] models = LegacyDataCache.getModels("Search", session.getSecuritySession());
          for(int i = 0; i < models.length; i++)
          {
            // Every model is updated on the same setter before the single save, so no partial save
            // happens between models.
            handleModel(req, section, models[i].getId(), pG, pS);
          }
          //make sure that if we are searching both, we get both project and participants
          handleModel(req, section, WorkflowPropertyManager.getProjectModelID(), pG, pS);
          handleModel(req, section, WorkflowPropertyManager.getParticipantModelID(), pG, pS);
          break;
        default:
          handleModel(req, section, model_id, pG, pS);
          break;
      }
      pS.save(session.getSecuritySession());
   }//end save

  /**
   * Reads the ":::"-separated category ids posted for one model and stores them on the setter.
   */
  public void handleModel(HttpServletRequest req, String section, int model_id, PersonalGetter pG, PersonalSetter pS)
    throws TeamsException
   {
    //Build the JSP parameter name; minus signs become 'X'
    String minusedName = ("cats_" + model_id).replace('-', 'X');
  	Vector new_cats = parseCatIds(req.getParameter(minusedName));
  	if (req.getParameter(minusedName) != null) {
  	  pS.setCats(model_id, new_cats);
  	}
  	else {
  	  log.debug("No categories to set for model " + model_id);
  	}
   }

  
//private helper form handling methods.
	private Vector parseCatIds(String _catList) {
		// Never returns null. A missing parameter yields an empty vector.
		Vector xcatIds = new Vector();
		if (_catList != null) {
			// StringTokenizer treats each ':' as a delimiter and skips empty tokens. Example:
			// "12:::34" gives ["12", "34"], and "12:34" gives the same result.
			StringTokenizer xst = new StringTokenizer(_catList,":::");
	   	   	while (xst.hasMoreTokens()) {
	   	   		String xt = xst.nextToken();
	   	   		xcatIds.addElement(xt);
	   	   	}
		}
   		return xcatIds;
 	}
}
