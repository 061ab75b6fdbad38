/*
 * Orders Field objects by sequence number, then by sub-sequence number when those tie, so (2,1)
 * comes before (2,3), which comes before (3,0).
 */
package com.privoza.servlet.admin.common.data;

import java.util.Comparator;

import ttsg_teams.fielded.data.Field;

public class FieldSequenceAndSubSequenceComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {

		Field obj1Field = (Field) obj1;
		Field obj2Field = (Field) obj2;
		
		if (obj1Field.getSeqNum() > obj2Field.getSeqNum()){
			return 1;
		}
		else if(obj1Field.getSeqNum() == obj2Field.getSeqNum()){
			// Reached only when sequence numbers are equal, and 0 needs the sub-sequence numbers
			// to match as well.
			if (obj1Field.getSubSeqNum() > obj2Field.getSubSeqNum()){
				return 1;
			}
			else if(obj1Field.getSubSeqNum() == obj2Field.getSubSeqNum()){
					return 0;
			}else return -1;
		}else return -1;
	}

	/**
	 * An overload alongside Comparator's equals(Object), true exactly when compare returns 0.
	 */
	public boolean equals(Object obj1, Object obj2) {
		
		boolean isEquals=false;

		Field obj1Field = (Field) obj1;
		Field obj2Field = (Field) obj2;
		
		if(obj1Field.getSeqNum() == obj2Field.getSeqNum()  &&  obj1Field.getSubSeqNum() == obj2Field.getSubSeqNum()  ){
			isEquals=true ;
		}
		
		return isEquals;
	}

}
