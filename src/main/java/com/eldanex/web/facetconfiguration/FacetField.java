/*
 * Holds one facet's settings as edited on the configuration page: field id, multi-select flag,
 * sequence, numeric start, end and range size, MM/dd/yyyy start and end dates, and a date range
 * step. The helper fills instances from stored requests through the setters. populateValue
 * overwrites them from form parameters prefixed with the instance's label and gathers every
 * validation problem before throwing once. The facet type comes from the session map that the
 * helper stores, so populateValue relies on that map being in the session.
 */
package com.eldanex.web.facetconfiguration;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.search.SearchConstants;
import com.privoza.servlet.common.TeamsServlet;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 *         This class represents Facet field from Facet Configuration UI.
 * 
 */
public class FacetField implements Serializable
{
	private static final Log log = LogFactory.getLog(FacetField.class);

	/**
	 * Prefix for form parameter names: label Facet_0 reads Facet_0_Id, Facet_0_Sequence,
	 * Facet_0_Start and so on.
	 */
	private String label = null;
	private String fieldId = null;
	private boolean multiSelected = false;
	/**
	 * Defaults kept when the page submits nothing: sequence 1, numeric range 1 to 10 in steps of
	 * 1, and date step 1DAYS.
	 */
	private Long seq = new Long(1);
	private Long start = new Long(1);
	private Long end = new Long(10);
	private Long rangeSize = new Long(1);
	private String startDate = null;
	private String endDate = null;
	private String rangeDate = new String("1DAYS");
	/**
	 * Set only by populateValue from the session type map, and it has no getter.
	 */
	private String facetType = null;

	/**
	 * The default date range runs from ten days before to ten days after the current date, both
	 * formatted MM/dd/yyyy.
	 */
	public FacetField(String label)
	{
		this.setLabel(label);
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		format.setLenient(false);

		try
		{
			Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			c.add(Calendar.DATE, -10);
			this.startDate = format.format(c.getTime());
		}
		catch (IllegalArgumentException iae)
		{
			log.error("Error while parsing " + label + " for start Date :" + this.startDate + " for field ::" + this.fieldId);
		}

		try
		{
			Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			c.add(Calendar.DATE, 10);
			this.endDate = format.format(c.getTime());
		}
		catch (IllegalArgumentException iae)
		{
			log.error("Error while parsing " + label + " for end Date :" + this.endDate);
		}
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getFieldId()
	{
		return fieldId;
	}

	public void setFieldId(String fieldId)
	{
		this.fieldId = fieldId;
	}

	/**
	 * Overwrites only the values whose parameter is present and valid; invalid ones keep their
	 * earlier value. All errors are joined and thrown at the end under the facet config save key,
	 * so the valid values are already applied when it throws.
	 */
	public void populateValue(HttpServletRequest req) throws BaseTeamsException
	{
		String fieldId = req.getParameter(getLabel() + "_Id");
		boolean isDate = false, isNumeric = false;
		String line = "\n";
		StringBuffer errors = new StringBuffer();
		String error = null;

		// The type is the one the configuration page maps the chosen field to.
		Map<String, String> fieldIdToTypeMap = (Map<String, String>) req.getSession().getAttribute("fieldIdtoTypeMap");
		// The type is looked up with the submitted id before XSS cleaning, or with the current
		// fieldId when none is submitted. Without the session map, facetType keeps its previous
		// value.
		if (fieldIdToTypeMap != null) this.facetType = fieldIdToTypeMap.get(fieldId != null ? fieldId : this.fieldId);

		if (this.facetType != null && this.facetType.equals(SearchConstants.FacetFieldType.DATE_RANGE.name()))
			isDate = true;

		if (this.facetType != null && this.facetType.equals(SearchConstants.FacetFieldType.NUMERIC_RANGE.name()))
			isNumeric = true;

		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

		fieldId = cleaner.clean(fieldId);

		if (fieldId != null) this.setFieldId(fieldId);

		if (this.facetType != null && this.facetType.equals(SearchConstants.FacetFieldType.CASCADING.name()))
		{
			// cascading facet can not be a multiselect type facet
			setMultiSelected(false);
		}
		else
		{
			// set multiselect
			String multiSelected = req.getParameter(getLabel() + "_MultiSelected");
			// set the request's attribute onto facet field
			if (multiSelected != null)
			{
				// web value is boolean
				this.setMultiSelected(Boolean.valueOf(multiSelected));

			}
		}

		// check to see whether sequence has been provided
		String sequence = req.getParameter(getLabel() + "_Sequence");

		// if provided check if long (numeric) value
		if (sequence != null)
		{
			// A non-numeric value such as abc makes Long.valueOf throw, which is recorded as an
			// error while seq keeps its earlier value.
			try
			{
				this.setSeq(Long.valueOf(sequence));
			}
			catch (Exception e)
			{
				error = new StringBuffer("Invalid sequence provided for facet field ").append(fieldId).toString();
				errors.append(error).append(line);
				log.error(error + " : " + e.getMessage());
			}

		}
		else
		{
			// SEQUENCE NUMBER FOR FACET CONFIGURATION IS MANDATORY
			error = new StringBuffer("Facet sequence must be provided for facet field ").append(fieldId).toString();
			errors.append(error);
			log.error(error);
		}

		// check to see whether start value has been provided
		String start = req.getParameter(getLabel() + "_Start");
		start = cleaner.clean(start);
		// Both stay 0 when their parameter is missing or invalid, and the start-end check below
		// compares these locals, not the stored start and end.
		long startNum = 0, endNum = 0;

		if (start != null)
		{
			try
			{
				startNum = Long.valueOf(start);
				this.setStart(startNum);
			}
			catch (Exception e)
			{
				error = new StringBuffer("Invalid start range provided for facet field ").append(fieldId).toString();
				errors.append(error).append(line);
				log.error(error + " : " + e.getMessage());
			}

		}

		// check to see whether end value has been provided
		String end = req.getParameter(getLabel() + "_End");
		end = cleaner.clean(end);

		if (end != null)
		{
			try
			{
				endNum = Long.valueOf(end);
				this.setEnd(endNum);
			}
			catch (Exception e)
			{
				error = new StringBuffer("Invalid end range provided for facet field ").append(fieldId).toString();
				errors.append(error).append(line);
				log.error(error + " : " + e.getMessage());
			}

		}

		// check if start value is greate than end value
		if (startNum > endNum)
		{
			error = new StringBuffer("Start range '").append(start).append("' should be less than end range '").append(end).append("' for facet field ").append(fieldId).toString();
			errors.append(error).append(line);
		}

		// check to see whether range size has been provided
		String rangeSize = req.getParameter(getLabel() + "_RangeSize");

		// if provided check if long (numeric) value
		if (rangeSize != null)
		{
			try
			{
				this.setRangeSize(Long.valueOf(rangeSize));
			}
			catch (Exception e)
			{
				error = new StringBuffer("Invalid range size provided for facet field ").append(fieldId).toString();
				errors.append(error).append(line);
				log.error(error + " : " + e.getMessage());
			}

		}

		String startDate = req.getParameter(getLabel() + "_StartDate");
		startDate = cleaner.clean(startDate);
		// Non-lenient, so an out-of-range day or month fails instead of rolling into the next
		// month.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		format.setLenient(false);
		// These stay null unless their string parses, so the order check below runs only when both
		// dates are valid.
		Date dateStart = null, dateEnd = null;

		if (startDate != null)
		{
			try
			{
				dateStart = format.parse(startDate);
				this.setStartDate(startDate);
			}
			catch (ParseException e)
			{
				error = new StringBuffer("Invalid start date provided for facet field ").append(fieldId).toString();
				errors.append(error).append(line);
				log.error("Error while parsing date for start Date :" + startDate + " for field ::" + fieldId);
			}

		}

		String endDate = req.getParameter(getLabel() + "_EndDate");
		endDate = cleaner.clean(endDate);

		if (endDate != null)
		{
			try
			{
				dateEnd = format.parse(endDate);
				this.setEndDate(endDate);
			}
			catch (ParseException e)
			{
				error = new StringBuffer("Invalid end date provided for facet field ").append(fieldId).toString();
				errors.append(error).append(line);
				log.error("Error while parsing date for end Date :" + endDate + " for field ::" + fieldId);
			}

		}

		// check if start date is after end date
		if (!(dateStart == null || dateEnd == null) && (dateStart.compareTo(dateEnd) > 0))
		{
			error = new StringBuffer("Date start '").append(startDate).append("' should be less than end date '").append(endDate).append("' for facet field ").append(fieldId).toString();
			errors.append(error).append(line);
		}

		String rangeDate = req.getParameter(getLabel() + "_RangeDate");

		if (rangeDate != null)
		{
			// Spaces are removed before storing, so 1 DAYS becomes 1DAYS, the same form as the
			// default.
			rangeDate = rangeDate.replace(" ", "");

			this.setRangeDate(rangeDate);
		}

		// throw any errors encountered
		if (errors.length() > 0) throw new BaseTeamsException("message.error.admin.facetconfig.save", errors.toString());

	}

	public boolean isMultiSelected()
	{
		return multiSelected;
	}

	public void setMultiSelected(boolean multiSelected)
	{
		this.multiSelected = multiSelected;
	}

	public Long getSeq()
	{
		return seq;
	}

	public void setSeq(Long seq)
	{
		this.seq = seq;
	}

	public Long getStart()
	{
		return start;
	}

	public void setStart(Long start)
	{
		this.start = start;
	}

	public Long getEnd()
	{
		return end;
	}

	public void setEnd(Long end)
	{
		this.end = end;
	}

	public Long getRangeSize()
	{
		return rangeSize;
	}

	public void setRangeSize(Long rangeSize)
	{
		this.rangeSize = rangeSize;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public String getRangeDate()
	{
		return rangeDate;
	}

	public void setRangeDate(String rangeDate)
	{
		this.rangeDate = rangeDate;
	}

}
