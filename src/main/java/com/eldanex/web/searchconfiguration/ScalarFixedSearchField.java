/*
 * Extends the fixed search field with the operator, data type, operand count and the values a user
 * entered. populateValue reads these from label-prefixed request parameters and sorts operands
 * into a single value, a list, or a key-to-value map for bracketed cascading entries, depending on
 * the operand count. getValue then folds whichever of these is filled into one string.
 */
package com.eldanex.web.searchconfiguration;

import com.eldanex.metadata.admin.LookupValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Advanced search configuration.
 * Scalar Fixed Fields are  predefined search fields which are configured to show up in Advanced Search UI.
 * 
 */
public class ScalarFixedSearchField extends FixedSearchField {
	
	private String operator = "is"; // Fields operator.
	private String value = ""; // single operand
	private String dataType = "CHAR";
	private int operandCount = 1;
	private List<String> valueList = null; // multiple operands (is from, to is required)
	private boolean isTabularField = false;
	
	/**
	 * Insertion order is kept so getValue joins values in the order their parameters were read.
	 */
	private Map<String, String> cascadingValueMap = new LinkedHashMap<String, String>();
	private Map<String, Map<String, LookupValue[]>> fieldToCascadingLookupValuesMap = null;
	
	// fields for selected value
	private boolean isDomained = false;
	private boolean isCascading = false;

	public ScalarFixedSearchField(String label) {
		super(label);
	}

	public boolean isDomained() {
		return isDomained;
	}

	public void setDomained(boolean isDomained) {
		this.isDomained = isDomained;
	}

	public boolean isCascading() {
		return isCascading;
	}

	public void setCascading(boolean isCascading) {
		this.isCascading = isCascading;
	}

	public Map<String, Map<String, LookupValue[]>> getFieldToCascadingLookupValuesMap() {
		return fieldToCascadingLookupValuesMap;
	}

	public void setFieldToCascadingLookupValuesMap(Map<String, Map<String, LookupValue[]>> fieldToCascadingLookupValuesMap) {
		this.fieldToCascadingLookupValuesMap = fieldToCascadingLookupValuesMap;
	}

	public Map<String, String> getCascadingValueMap() {
		return cascadingValueMap;
	}

	public void setCascadingValueMap(Map<String, String> cascadingValueMap) {
		this.cascadingValueMap = cascadingValueMap;
	}
	
	public boolean isTabularField() {
		return isTabularField;
	}

	public void setTabularField(boolean isTabularField) {
		this.isTabularField = isTabularField;
	}

	public int getOperandCount() {
		return operandCount;
	}

	public void setOperandCount(int operandCount) {
		this.operandCount = operandCount;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * This Method gets cascadingValueMap (or the two-operand value list) as string
	 */
	public String getValue() {
		// The map takes precedence over valueList: entries {a=x, b=y} give "x^y", with no caret
		// after the last value.
		if(cascadingValueMap != null && cascadingValueMap.size() > 0){
			int i = 1;
			this.value = "";			
			for(String val : cascadingValueMap.values()){
				this.value += val;
				if(i != cascadingValueMap.size()){
					this.value += "^";
				}
				i++;
			}
		}else{
			// if operator is is between, convert string list to string
			if(valueList != null && valueList.size() == 2){
				this.value = valueList.get(0) + " and "+ valueList.get(1);
			}
		}

		// Trimming writes back to the field, so the result of this call also becomes the stored
		// value.
		if (this.value != null) {
			this.value = this.value.trim();
		}
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<String> getValueList() {
		return valueList;
	}

	public void setValueList(List<String> valueList) {
		this.valueList = valueList;
	}

	public void populateValue(HttpServletRequest req) {
		super.populateValue(req);
		String operator = req.getParameter(this.getLabel()+"_operator");
		if(operator != null){
			this.setOperator(operator);
		}
		String dataType = req.getParameter(this.getLabel()+"_dataType");
		if(dataType != null){
			this.setDataType(dataType);
		}
		String operandCount = req.getParameter(this.getLabel()+"_operandCount");
		// Stays 0 when no operand count parameter arrives, which sends the field into the
		// no-operand branch below even if its stored count differs; non-numeric text throws
		// NumberFormatException.
		int oldOpCount = 0;
		if(operandCount != null){
			oldOpCount = Integer.parseInt(operandCount);
			this.setOperandCount(oldOpCount);
		}
		
		String domained = req.getParameter(this.getLabel()+"_domained");
		if(domained != null){
			if(domained.equals("true")){
				this.setDomained(true);
			}else{
				this.setDomained(false);
			}
		}

		String cascading = req.getParameter(this.getLabel()+"_cascading");
		if(cascading != null){
			if(cascading.equals("true")){
				this.setCascading(true);
			}else{
				this.setCascading(false);
			}
		}
		
		// Populate value
		// if operand count is 0
		if(oldOpCount == 0){
			value = MessageCatalog.NA_STRING;
			this.valueList = null;
			this.cascadingValueMap = new LinkedHashMap<String, String>();
		}
		// if operand count is 1
		else if (oldOpCount == 1 || oldOpCount == -1) {
			String val = req.getParameter(this.getLabel()+"_value_0");
			// A missing _value_0 parameter keeps the previous value.
			if(val != null){
				value = val;
			}
			this.valueList = null;
			this.cascadingValueMap = new LinkedHashMap<String, String>();
		}
		// More than 1 operand
		else {
			this.valueList = new ArrayList<String>();
			this.cascadingValueMap = new LinkedHashMap<String, String>();
			for(int i=0; i<oldOpCount; i++){
				// value is overwritten by each parameter, so after the loop it holds the last one
				// read, possibly null.
				value = req.getParameter(this.getLabel()+"_value_"+Integer.toString(i));
				// if value has a key in square brackets then process Map else process list.
				if (value != null && value.indexOf("[") != -1) {
					cascadingValueMap.put(value.substring(value.indexOf("[") + 1, value.indexOf("]")), value.substring(value.indexOf("]")+1, value.length()));
				} else {
					this.valueList.add(value);
				}
			}
		}
	}

}
