/*
 * Holds a full-text search string together with one checkbox flag for each searchable field. Each
 * flag in checkList sits at the same index as its field in searchableFields. setSearchableFields
 * must run before populateValue. populateValue reads one request parameter per field, marks a
 * field checked only when that parameter is "on", and then stores the AdvanceFullText parameter as
 * the value.
 */
package com.privoza.servlet.search;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.search.simple.IdNameNode;

public class MultiCriteriaField extends Field implements Serializable {
	private static final Log log = LogFactory.getLog(MultiCriteriaField.class);

	IdNameNode[] searchableFields = null;
	/**
	 * A null field array leaves the previous flags in place.
	 */
	Boolean[] checkList= null;

	public MultiCriteriaField() {
	}

	public MultiCriteriaField(
		String name,
		int id,
		String label,
		String initialValue,
		Form form) {
		super(name, id, label, initialValue, form);
	}

	public void setSearchableFields(IdNameNode[] fields) {
		searchableFields = fields;
		if (fields == null)
			return;
		checkList = new Boolean[fields.length];
		for (int i = 0; i < fields.length; i++) {
			checkList[i] = new Boolean(false);
		}
	}

	public void checkField(String fieldId, boolean value) {
		// Updates every entry whose id matches, not just the first one. An unknown id changes
		// nothing.
		for (int i = 0; i < searchableFields.length; i++) {
			if (searchableFields[i].getId().equals(fieldId))
				checkList[i] = new Boolean(value);
		}
	}

	public boolean isFieldChecked(String fieldId) {
		if (searchableFields == null)
			return false;
		for (int i = 0; i < searchableFields.length; i++) {
			if (searchableFields[i].getId().equals(fieldId))
				return checkList[i].booleanValue();
		}
		return false;
	}

	public IdNameNode[] getSearchableFields() {
		return searchableFields;
	}

	public Boolean[] getCheckList() {
		return checkList;
	}

	public void populateValue(HttpServletRequest req) {
		log.debug("MultiCriteriaField.populateValue: ...");

		String name;
		String checkBox;
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		boolean debug = log.isDebugEnabled();
		for (int i = 0; i < searchableFields.length; i++) {
			name = req.getParameter(searchableFields[i].getName());
			name = cleaner.clean( name );
			// the checkbox value comes from the same parameter
			checkBox = req.getParameter(searchableFields[i].getName());
			checkBox = cleaner.clean( checkBox );
			if (debug)
				log.debug("parameter " + name + " = " + checkBox);

			// A missing parameter unchecks the field, so each request rewrites every flag.
			if (checkBox != null && checkBox.equals("on")) {
				checkField(searchableFields[i].getId(), true);
			} else {
				checkField(searchableFields[i].getId(), false);
			}
		}
		if (debug)
			log.debug("input text = " + req.getParameter("AdvanceFullText"));

		setValue(cleaner.clean( req.getParameter("AdvanceFullText") ));

	}

	public void clearCriteria() {
		if (checkList != null) {
			// Resets every flag except the first, and then sets the first one checked.
			for (int i = 1; i < checkList.length; i++) {
				checkList[i] = new Boolean(false);
			}
			checkList[0] = new Boolean(true);
		}
		// Assigns the inherited value directly instead of going through setValue.
		value = null;
	}
	
	public String translateFullTextValueToDBSyntax(Session session) {
		return SearchUtil.translateFullTextValueToDBSyntax(session, value);
	}

}
