/*
 * Supplies compression extensions as drop-down choices when the type parameter is compressType,
 * using each extension as both label and value. Any other type, or a null extension list, yields
 * null, and any exception from the lookup is rethrown as RecoverableException with its message.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.export.download.ExportAssetsHelper;

import java.util.Hashtable;

import ttsg_teams.common.common.NameValue;

public class CompressTypeDomainsHandler implements GetsDomains {
	public NameValue[] getDomains(Hashtable params, Session session) {
		String type = (String) params.get("type");

		NameValue[] nv = null;

		if (type.equals("compressType")) {
			try {
				ExportAssetsHelper helper = new ExportAssetsHelper();
				String compressExtensions[] = helper.getCompressionExtensions(session.getSecuritySession());
				if (compressExtensions != null) {
					// The array holds one entry per extension, with no placeholder.
					nv = new NameValue[compressExtensions.length];
					String compressExtension;

					for (int i = 0; i < compressExtensions.length; i++) {
						compressExtension = compressExtensions[i];
						nv[i] = new NameValue(compressExtension, compressExtension);
					}
				}

				return nv;
			} catch (Exception exp) {
				throw new RecoverableException("OpenEditWindowAction:: Error occured." + exp.getMessage());
			}
		}

		return null;
	}
}
