/*
 * Orders Category objects by ascending sequence number, e.g. 3 before 7, with equal numbers giving
 * 0. compare only returns -1, 0 or 1.
 */
package com.privoza.servlet.admin.common.data;

import java.util.Comparator;

import ttsg_teams.fielded.data.Category;

public class CategorySequenceComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {

		// Objects that are not a Category throw ClassCastException here.
		Category obj1Category = (Category) obj1;
		Category obj2Category= (Category) obj2;
		if( obj1Category.getSequenceNum() >obj2Category.getSequenceNum()){
			return 1;
		}
		else if( obj1Category.getSequenceNum() == obj2Category.getSequenceNum()){
			return 0;
		}
		return -1;
	}

	/**
	 * An overload alongside Comparator's equals(Object), true exactly when compare returns 0.
	 */
	public boolean equals(Object obj1, Object obj2) {
		
		boolean isEquals=false;
		Category obj1Category = (Category) obj1;
		Category obj2Category= (Category) obj2;

		if( obj1Category.getSequenceNum() == obj2Category.getSequenceNum()){
				isEquals=true ;
		}
		
		return isEquals;
	}

}
