/*
 * Supplies packaging transformer names as choices when the type parameter is packageType, using
 * each name as both label and value. Other types or a null name list yield null, and any lookup
 * failure is rethrown as RecoverableException with the cause's message.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.export.download.ExportAssetsHelper;

import java.util.Hashtable;

import ttsg_teams.common.common.NameValue;

public class PackageTypeDomainsHandler implements GetsDomains {
	public NameValue[] getDomains(Hashtable params, Session session) {
		String type = (String) params.get("type");

		NameValue[] nv = null;

		if (type.equals("packageType")) {
			try {
				ExportAssetsHelper helper = new ExportAssetsHelper();
				String packageExtensions[] = helper.getPackagingTransformerNames(session.getSecuritySession());
				if(packageExtensions != null){
					// One entry per name, in the helper's order, with no placeholder.
					nv = new NameValue[packageExtensions.length];
						String packageExtension;
				
						for(int i=0; i < packageExtensions.length; i++){
							packageExtension = packageExtensions[i]; 
							nv[i] = new NameValue(
								packageExtension,
								packageExtension);
						}
				}

				return nv;
			}			
			catch (Exception exp) {
				throw new RecoverableException(
					"OpenEditWindowAction:: Error occured."
						+ exp.getMessage());
			}

		}

		return null;
	}

}
