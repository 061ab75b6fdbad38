package com.privoza.servlet.edit;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Meta data for field in table. Add value object
 */
class TableField {

	private static final Log log =
		LogFactory.getLog(TableField.class);

	/**
	 * Member variables
	 */
	int     m_fieldId = 0;
	/**
	 * Keys are Integer row indices; any gaps between them are filled with null by getValues.
	 */
	Hashtable m_values = new Hashtable(); //hashtable of index (0,1,2) keys vs field value
	int 	m_seqNum = 0;
	
	/**
	 * Rows are only marked here and stay in m_values until trim runs, so later indices do not
	 * shift.
	 */
	Hashtable m_markedForDeletion = new Hashtable();

	/**
	 * Constructor
	 * @param fieldId field id
	 */
	public TableField (int fieldId) {
		m_fieldId = fieldId;
	}

	/**
	 * Return the field id
	 * @return field id
	 */
	public int getFieldId () {
		return m_fieldId;
	}

	/**
	 * Add a value/position for a field
	 * @param index Index of field value
	 * @param value Field value
	 */
	public void addValue (int index, String value) {
		m_values.put(new Integer(index), value);
	}
	
	/*
	 * same as addValue(int, String) only accept index as String;
	 * a non-numeric index is ignored
	 */
	public void addValue (String index, String value) {
		try{ 
			// A non-numeric index throws NumberFormatException and the value is dropped.
			m_values.put(new Integer(index), value);
		}catch (NumberFormatException e) {
		}
	}	
	
	/**
	 * Return all the values in an array
	 * @return array of values
	 */
	public String[] getValues () {
		// The array size assumes that keys 0..max exist except for the marked rows. With keys
		// 0,1,2 and row 1 marked, the size is 2 and the result holds values 0 and 2.
		String [] values = new String[ getValueCount() ];
		
		
		int i = 0;
		log.debug("getValues-values.length="+values.length);
		log.debug("getValues-maxIndex="+getMaxIndexForValuesTable());
		if( values.length > 0 ) {
			// The loop is inclusive of max, so when the table is empty max stays 0 and
			// values.length is 0.
			for( int j=0; j<= getMaxIndexForValuesTable(); j++ ) {
				if( !this.isMarkedForDeletion(j) ) {
					values[i++] = (String)m_values.get(new Integer(j));
					log.debug("getValues-values["+(i-1)+"]"+values[i-1]);
				}
			}
		}
		return values;
	}
	
	private int getMaxIndexForValuesTable(){
		// if never added anything to the table, return 0
		if( m_values.size() == 0 ) {
			// An empty table gives 0, the same as a table whose only key is 0.
			return 0;
		}
		
		Enumeration enumer = m_values.keys();

		Integer key;
		int maxIndex = 0;
		while( enumer.hasMoreElements() ) {
			key = (Integer)enumer.nextElement();
			maxIndex = Math.max( key.intValue(), maxIndex );
		}
		return maxIndex;
	}

	/**
	 * Return number of values
	 * @return Number of values
	 */
	public int getValueCount() {
		if( m_values.size() == 0 ) {
			return 0;
		}
		
		Enumeration enumer = m_values.keys();

		Integer key;
		int maxIndex = 0;
		while( enumer.hasMoreElements() ) {
			key = (Integer)enumer.nextElement();
			maxIndex = Math.max( key.intValue(), maxIndex );
		}
		//minus the gap that deleted but still sitting in there, from real count
		return maxIndex + 1 - m_markedForDeletion.size();
	}

	/**
	 * Return an array of the indices that have values
	 * @return array of indexes for rows that have values
	 */
	public int [] getIndices () {
		// The order follows the Hashtable enumeration and is not sorted.
		int [] indices = new int[m_values.size()];
		Enumeration enumer = m_values.keys();
		for (int i=0;i<indices.length;i++) {
			indices[i] = ((Integer)enumer.nextElement()).intValue();
		}
		return indices;
	}

	/** Save the sequence number that may be used to redirect to the section
	 * of the the given field.
	 * @param n The sequence number
	 */
	public void setSeqNum(int n) {
		m_seqNum = n;
	}

	/**
	 * Return the sequence number.
	 * @return The sequence number
	 * @see #setSeqNum
	 */
	public int getSeqNum() {
		return m_seqNum;
	}

	/** Sometimes when updating, there will be empty values tha have been
	 *  added.  This method will get rid of them.
	 */
	public void trim(String nullString) {
		// Values equal to nullString are removed; a null value would throw at equals.
		Enumeration enumer = m_values.keys();

		Integer key;

		while( enumer.hasMoreElements() ) {
			key = (Integer)enumer.nextElement();
			if( ((String)m_values.get(key)).equals(nullString) ) {
				log.debug("trimmed value key = " +key);
				m_values.remove( key );
			}
		}
		
		// Marks above the new highest index are dropped so getValueCount does not count them.
		Enumeration delEnum = m_markedForDeletion.keys();
		Integer delKey;
		int index;

		while( delEnum.hasMoreElements() ) {
			delKey = (Integer)delEnum.nextElement();
			index = delKey.intValue();
			if( index > getMaxIndexForValuesTable() ){
				log.debug("trimmed deletion key = " +delKey);
				m_markedForDeletion.remove( delKey );			
			}
		}
	}

	/** True if equals
	 * @param another Object
	 * @return True if another object is identical to this one
	 */
	public boolean equals (Object another) {
		// Throws ClassCastException for an argument that is not a TableField; hashCode is not
		// overridden to match.
		return m_fieldId == ((TableField)another).getFieldId ();
	}

	/**
	* toString method.
	* @return String of the TableField object.
	*/
	public String toString () {
		return Integer.toString(m_fieldId);
	}
	
	/**
	* when the user clicks the deleted button, it does not
	* actually remove the table value from the hashtable at that moment
	* because it may cause some data getting shifted. When "trim" is called
	* when user clicks save. It will take the real deletion there.
	* @param index The index to delete
	*/	
	public void markForDeletion( int index ) {
		log.debug("markForDeletion-index = "+index+" maxIndex = "+getMaxIndexForValuesTable());
		// Marks beyond the current highest index are ignored.
		if( index <= getMaxIndexForValuesTable() ){
			m_markedForDeletion.put( new Integer(index), new Boolean(true) );
		}
	}
	
	/**
	* The paired method for markforDeletion
	* @param index The index to check on markedForDeletion hashmap
	* @return True if the data marked for deletion
	*/	
	public boolean isMarkedForDeletion( int index ) {
		Boolean deleted = (Boolean)m_markedForDeletion.get(new Integer(index));
		if( deleted == null ) {
			return false;
		} else {
			return deleted.booleanValue();
		}
	}

}
