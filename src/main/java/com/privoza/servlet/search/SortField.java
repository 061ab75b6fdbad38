package com.privoza.servlet.search;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.search.simple.SrchSort;

/**
*	sort fields implementation of Field
*/
public class SortField extends Field implements Serializable
{
	private static final Log	log = LogFactory.getLog( SortField.class );

	String order;

/**
* constructor for sort field
*	@param name		field name
*	@param id		unique id for the control
*	@param label		displayed text for this field
*	@param initialValue	optional initial value
*	@param form		the owning form
*/
	public SortField(String name, int id, String label, String initialValue, Form form) {
		super(name, id, label, initialValue, form);
	}
	
/**
* set the sort order
*	@param order Ascending | Descending
*/
	public void setOrder(String order) {
		
		this.order = order;
	}
	
/**
*	@return order the sort order
*/	
	public String getOrder() {
		return order;
	}
	
/**
* determine which order is selected
*	@param testedOrder
*/	
	public String displaySelected(String testedOrder)	{
		
		if (testedOrder.equals(order))
			return "selected";
		else
			return "";
	}


/**
* method to return th SrchSort object for the search
*	@param session The Session object
*	@return SrchSort object
*/
	public SrchSort createSrchSort(Session session)
	{
		FieldList fieldList = null;
		// The owning form must be a CompForm whose model id parses as an integer, or this throws.
		String modelId = ((CompForm)form).getModelId();
		SrchSort srchSort = null;
		log.debug("SortField.createSrchSort - id = " + id);

		// if we have no id specified, no sort field has been selected so we do nothing
		if (id != 0 ) {
			
			/* convert the displayed order to its short database form */
			String dbOrder;
			// order must be set when id is non-zero; unknown order values are passed through
			// unchanged.
			if (order.equals("Ascending"))
				dbOrder = "Asc";
			else if (order.equals("Descending"))
				dbOrder = "Desc";
			else
				dbOrder = order;

			try
			{
				fieldList = LegacyDataCache.getSortableFields(Integer.parseInt(modelId), session.getSecuritySession());
				srchSort = new SrchSort(dbOrder, fieldList.getTableName(id), fieldList.getPrompt(id), fieldList.getColumnName(id), Integer.toString(id), fieldList.isHasDomain(id) ? "Y" : "N");
			} catch(TeamsException texp)
			{
				// On a lookup failure the error is only logged and null is returned.
				log.debug("BooleannField.generateFldCond - getSearchableFields() has exception");
				texp.printStackTrace();
			}

		}
		return srchSort;
	}
	
	/**
	* populate the fields value from the request
	*	@param req The HTTP request object
	*/
	public void populateValue(HttpServletRequest req) {

		log.debug("SortField.populateValue: " + getLabel() + " = " + req.getParameter(getLabel() + "_field"));

		String fieldId = req.getParameter(getLabel() + "_field");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		
		fieldId = cleaner.clean(fieldId);
		setValue(fieldId);

		// A missing field parameter leaves the id and order as they were.
		if (fieldId != null) {
			try
			{
				// A non-numeric field id keeps the previous id while the raw text is still stored
				// as the value.
				setId(Integer.parseInt(fieldId));
			} catch (NumberFormatException nexp)
			{
			}

			order = req.getParameter(getLabel() + "_order");
			order = cleaner.clean(order);
			log.debug("SortField.populateValue - value = "+ getValue() + " order = " + order);
		}
	}
	
/**
* clear the field of previous values
*/
	public void clearCriteria() {

		value = null;
		order = null;
	}
}
