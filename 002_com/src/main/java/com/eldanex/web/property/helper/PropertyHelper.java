package com.eldanex.web.property.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.view.ViewFramework;
import com.privoza.servlet.common.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;

public class PropertyHelper {

	/**
	 * The logger is registered under ViewFramework rather than this class, so its output appears
	 * in that category.
	 */
	private static final Log log = LogFactory.getLog(ViewFramework.class);
	
	/**
	 * Checks if the user is admin or have permission to 'view security policies'. 
	 * If yes, then retrieve the security policy field from FieldList, else remove it.
	 * @param fieldList
	 * @param session
	 */
	public static FieldList restrictFieldListOnSecurityPolicy(FieldList fieldList, Session session){
		
		return restrictFieldListOnColumnName(fieldList, session, "SEC_POLICY_ID");
	}
	
	/**
	 * 	This method restricts the columnName passed on the basis whether the user is administrator or not
	 * @param fieldList
	 * @param session
	 * @param columnName
	 * @return returns the modified FieldList containing or not containing the column based on user
	 */
	public static FieldList restrictFieldListOnColumnName(FieldList fieldList, Session session, String columnName){
		
		if(fieldList == null){
			return null;
		}
		
		// A new list is always built, so the caller's list is never changed, even when no field
		// matches columnName.
		FieldList restrictedFieldList = new FieldList();
		int[] fieldIds = fieldList.getFieldIds(true);
		
		for (int i = 0; i < fieldIds.length; i++) {
			Field field = fieldList.getField(fieldIds[i]);
			
			// Comparison is case-sensitive. A column that matches is kept only for system
			// administrators or security policy administrators.
			if(fieldList.getColumnName(fieldIds[i]).equals(columnName)){
			
				TSecCtx secCtx = session.getTSecCtx();
				String userId = secCtx.getUserId();
				
				UserIdentifier userIdentifier = new UserIdentifier(userId);
				
				// Checks if the user is an admin or have permission to "view securoty policies"
				try {
					SecurityPolicyAdministratorsManager securityPolicyAdjministratoManager = SecurityPolicyAdministratorsManager
							.getInstance();
					if (!(secCtx.isSystemAdministrator())
							&& !securityPolicyAdjministratoManager.isAdministrator(userIdentifier, new SecuritySession(secCtx))) {
						// Skipping the setField below drops the field for users who are not
						// administrators.
						continue;
					}
				} catch (BaseTeamsException e) {
					log.error("Error in deternining if user is an administrator", e);
					// When the administrator check fails, the field is dropped, so an error hides
					// the column rather than showing it.
					continue;
				}
			}
			
			// Keep every field that was not skipped above
			restrictedFieldList.setField(fieldIds[i], field);
		}
		
		return restrictedFieldList;
	}
	
	/**
	 * Compare the fullFilteredFieldList with personalized fieldIdsArray, and restrict
	 * the non-supported fields from it.
	 * @param personalizedFieldIds
	 * @param fullFilteredFieldList
	 */
	public static int[] restrictPersonalizedFieldIds(int[] personalizedFieldIds, FieldList fullFilteredFieldList){
		
		// A null argument returns the input array unchanged, without filtering.
		if(personalizedFieldIds == null || fullFilteredFieldList == null){
			return personalizedFieldIds;
		}

		List<String> personalizedFieldIdList = new ArrayList<String>();
		
		for (int i = 0; i < personalizedFieldIds.length; i++) {
			
			// Order and duplicates are kept. For example, ids {5,9,5} with only 5 in the list give
			// {5,5}.
			if(fullFilteredFieldList.getField(personalizedFieldIds[i]) != null)
			{
				personalizedFieldIdList.add(String.valueOf(personalizedFieldIds[i]));	
			}
		}
		
		int[] newPersonalizedFieldIds = new int[personalizedFieldIdList.size()];
		
		for (int i = 0; i < personalizedFieldIdList.size(); i++) {
			newPersonalizedFieldIds[i] = Integer.parseInt(personalizedFieldIdList.get(i));
		}
		
		return newPersonalizedFieldIds;
	}
}
