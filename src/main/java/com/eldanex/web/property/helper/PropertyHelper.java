/*
 * Filters field lists and field id arrays for display. restrictFieldListOnColumnName copies a
 * field list but holds back fields on one named column unless the session's user is a system
 * administrator or a security policy administrator. restrictFieldListOnSecurityPolicy applies it
 * to the SEC_POLICY_ID column, and restrictPersonalizedFieldIds drops ids missing from a filtered
 * list.
 */
package com.eldanex.web.property.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.privoza.servlet.common.Session;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;

public class PropertyHelper {
  private static final Log log = LogFactory.getLog( PropertyHelper.class );

  public static FieldList restrictFieldListOnSecurityPolicy(FieldList fieldList, Session session) {
    return restrictFieldListOnColumnName(fieldList, session, "SEC_POLICY_ID");
  }

  public static FieldList restrictFieldListOnColumnName(FieldList fieldList, Session session, String columnName) {
    
    if(fieldList == null) return null;
      
    FieldList restrictedFieldList = new FieldList();
    int[] fieldIds = fieldList.getFieldIds(true);
    for (int i = 0; i < fieldIds.length; i++) {
      Field field = fieldList.getField(fieldIds[i]);
      
      // The administrator check runs once for each matching field, not once per list.
      if (fieldList.getColumnName(fieldIds[i]).equals(columnName)) {  
          TSecCtx tSecCtx = session.getTSecCtx();
          String userId = tSecCtx.getUserId();
          UserIdentifier user = new UserIdentifier(userId);
          try {
              
              // The field is kept only when one of the two administrator checks passes; otherwise
              // it is left out.
              if(tSecCtx.isSystemAdministrator() || SecurityPolicyAdministratorsManager.getInstance().isAdministrator(user, new SecuritySession(tSecCtx))) {
            	restrictedFieldList.setField(fieldIds[i], field);
              }
          }
          catch (BaseTeamsException e) {
              // A failing check is logged and the field is dropped, so an error leaves the column
              // hidden.
              log.error("Error in deternining if user is an administrator", e);
          }
      }
      else {
    	  // Fields on any other column are copied under their original ids.
    	  restrictedFieldList.setField(fieldIds[i], field);
      }

    }
    return restrictedFieldList;
  }

  /**
   * Keeps only those personalized field ids that are present in the given filtered field list.
   * @param personalizedFieldIds
   * @param fullFilteredFieldList
   * @return
   */
  public static int[] restrictPersonalizedFieldIds(int[] personalizedFieldIds, FieldList fullFilteredFieldList) {
    // Null ids or a null list return the input array unchanged instead of filtering.
    if(personalizedFieldIds == null || fullFilteredFieldList== null) return personalizedFieldIds;

	// Kept ids keep their input order: with ids 3, 7, 9 and a list holding fields 3 and 9, the
	// result is 3, 9.
	ArrayList personalizedFieldIdList = new ArrayList();
	for(int i=0; i<personalizedFieldIds.length; i++) {
		if(fullFilteredFieldList.getField(personalizedFieldIds[i]) != null) {
			personalizedFieldIdList.add( String.valueOf(personalizedFieldIds[i])  );		  
		}		
	}

	// build the array of the remaining personalized field ids
	int[] newPersonalizedFieldIds = new int[personalizedFieldIdList.size()];
	for(int i=0; i<personalizedFieldIdList.size(); i++ ) {
		newPersonalizedFieldIds[i] = Integer.parseInt( (String)personalizedFieldIdList.get(i) );	
	}
	return newPersonalizedFieldIds;
 }
  
}
