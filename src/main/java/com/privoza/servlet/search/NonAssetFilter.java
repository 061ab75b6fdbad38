/*
 * Keeps the models named in a preference out of a search by adding one "model_id is not" filter
 * per excluded model. It does this only when the search has no fielded criteria tied to one model.
 * getFilteredModelNames reads and splits the preference. applyFilters matches those names against
 * all models and applies the resulting filters.
 */
package com.privoza.servlet.search;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Session;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.search.simple.Filter;
import ttsg_teams.search.simple.SearchData;
import ttsg_teams.search.simple.SrchField;

public class NonAssetFilter implements Serializable {
	private static final Log log = LogFactory.getLog(NonAssetFilter.class);

	public static void applyFilters(Session session, SearchData srchData) {

		SrchField srchField = srchData.getSrch().getSrchField();
		// A model ID starting with '-' counts as no specific model, so filtering goes ahead; any
		// other model ID returns early.
		if (srchField != null	&& srchField.getModelID().charAt(0) != '-') {
			log.debug("There are fielded criteria in a specific model; not adding model filters.");
			return;
		}
		String[] filteredModelNames = getFilteredModelNames();
		try {
			MetadataModel[] allModels =
				MetadataServices.getInstance().retrieveAllModels(
					new SecuritySession(session.getTSecCtx()));
			if (filteredModelNames != null
				&& filteredModelNames.length > 0
				&& allModels != null) {
				Filter[] filters = new Filter[filteredModelNames.length];
				String filterCriterium;
				for (int i = 0; i < filters.length; i++) {
					for (int j = 0; j < allModels.length; j++) {
						if (allModels[j].getName().equals(filteredModelNames[i])) {
							// For example, a model whose legacy id is 7 gives "model_id:::is
							// not:::7". A name that matches no model leaves its slot in filters
							// null.
							filterCriterium =
								"model_id:::is not:::"
									+ Integer.toString(allModels[j].getLegacyId());
							filters[i] = new Filter(filterCriterium, true);
						}
					}
				}
				Filter.applyFilters(filters, srchData);
			}
		} catch (BaseTeamsException e) {
			log.warn("Failed to get model list for filtering.  Not adding filters");
		}

	}

	public static String[] getFilteredModelNames() {
		String[] excludeModelNames = null;
		try {
			TPrefJApi pref = new TPrefJApi();
			String excludeNames = pref.TPrefGetString("WEB", "GENERAL", "EXCLUDE_MODELS");
			if (excludeNames != null) {
				// Splits on '|' and skips empty pieces, so "A||B" gives {A, B}. A null preference
				// or a PreferenceException returns null. An empty string gives an empty array,
				// which applyFilters ignores.
				StringTokenizer st = new StringTokenizer(excludeNames, "|");
				excludeModelNames = new String[st.countTokens()];
				int index = 0;
				while (st.hasMoreTokens()) {
					excludeModelNames[index++] = st.nextToken();
				}
			}
		} catch (PreferenceException prefExp) {
			log.warn("Failed to get excluded models for filtering.");
		}
		return excludeModelNames;
	}
}
