package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;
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
 * The ChooseFieldsSaver saves the information from the form and does not forward.
 *
 */
 class ChooseFieldsSaver
  implements Saver
 {
  private static final Log log = LogFactory.getLog(ChooseFieldsSaver.class);

  public ChooseFieldsSaver() { }

  /* *This method takes the information from the passed in HttpServletRequest 
  * and sets the fields on the personal setter associated with the Session.
  */
  public void save(HttpServletRequest req, SectionModel secModel, Session session) throws TeamsException {

  	int model_id = secModel.getModel();
  	String section = secModel.getSectionName();
	PersonalGetter pG = session.getPersonalGetter(section);
  	ClientPersonalSetter pS = session.getPersonalSetter(section);
    SecuritySession secSession = session.getSecuritySession();

   switch(model_id)
    {
        case -999:
          IdName[] models = LegacyDataCache.getModels("Search", session.getSecuritySession());
          for(int i = 0; i < models.length; i++)
          {
            handleModel(req, section, models[i].getId(), pG, pS, secSession);
          }
          //make sure that if we are searching both, we get both project and participants
          handleModel(req, section, WorkflowPropertyManager.getProjectModelID(), pG, pS, secSession);
          handleModel(req, section, WorkflowPropertyManager.getParticipantModelID(), pG, pS, secSession);
          break;
        default:
          handleModel(req, section, model_id, pG, pS, secSession);
          break;
    }
    pS.save(session.getSecuritySession());

  }//end save

  /**
   * For one model, stores the posted field list, the sort field and the full text scopes.
   */
  public void handleModel(HttpServletRequest req, String section, int model_id, PersonalGetter pG, PersonalSetter pS, SecuritySession session)
    throws TeamsException
   {
    //Build the JSP parameter name; minus signs become 'X'
  	String minusedName = ("fields_" + model_id).replace('-', 'X');
  	Vector new_flds = parseFieldIds(req.getParameter(minusedName));

  	if (req.getParameter(minusedName) != null)
    {
  		pS.setFields(model_id, new_flds);
  	}
  	else
    {
  		log.debug("No fields to set for model " + model_id);
  	}

    // The stored sort field is read before any change, so the setter is touched only when the
    // choice differs.
    int curr_srt_fld = pG.getSortField(model_id, session);
    String selected_srt_fld = req.getParameter("sort_" + model_id);
    if (selected_srt_fld != null)
    {
      // A non-numeric sort value throws NumberFormatException, which ends the save.
      if (Integer.parseInt(selected_srt_fld) != curr_srt_fld)
      {
        pS.setSortField(model_id, Integer.parseInt(selected_srt_fld));
      }
    }

    // Unlike the sort parameter, the scopes name also replaces '-', so model -5 reads "scopes_X5".
    minusedName = ("scopes_" + model_id).replace('-', 'X');
	  Vector new_scopes = parseFieldIds(req.getParameter(minusedName));
  		if (new_scopes != null)
      {
  			for (int i = 0; i < new_scopes.size(); i++)
  				log.debug("SCOPE " + i + ": " + new_scopes.elementAt(i));
  			pS.setFullTextScopes(model_id, new_scopes);
  		}
  		else
      {
  			log.debug("NULL scopes for model " + model_id);
  		}
   }


//private helper form handling methods.
	private Vector parseFieldIds(String _fieldList)
  {
		// Never returns null. A missing parameter gives an empty vector.
		Vector xfieldIds = new Vector();
		if (_fieldList != null)
    {
			StringTokenizer xst = new StringTokenizer(_fieldList,":::");
	   	   	while (xst.hasMoreTokens())
        {
	   	   		String xt = xst.nextToken();
	   	   		xfieldIds.addElement(xt);
	   	   	}
		}
   		return xfieldIds;
 	}
}
