package com.eldanex.web.searchconfiguration;

import java.io.Serializable;

/** A search operator offered on the search configuration page: its name, data type, number of values and id. */
public class SearchOperator implements Serializable {
	private final String name;
	private final String dataType;
	/**
	 * Becomes a row's operand count when this operator is chosen. Counts 0, 1 and 2 reset the
	 * row's value inputs. The id is matched against the row's stored operator.
	 */
	private final int numValues;
	private final String id;

	public SearchOperator(String name, String dataType, int numValues, String id) {
		this.name = name;
		this.dataType = dataType;
		this.numValues = numValues;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getDataType() {
		return dataType;
	}

	public int getNumValues() {
		return numValues;
	}

	public String getId() {
		return id;
	}
}
