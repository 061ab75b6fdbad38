package com.eldanex.web.rolemanager;

import com.eldanex.role.Feature;

import java.util.Comparator;

/**
 * Comparator class to sort the Feature list.
 */

public class FeatureComparator implements Comparator {
	/**
	 * Compares features by their id.
	 */
	public int compare(Object obj1,Object obj2) {
		// Sorting is by the string form of the id, so "10" sorts before "9".
		String id1 = ((Feature)obj1).getId().asString();
		String id2 = ((Feature)obj2).getId().asString();
	    return id1.compareTo(id2);
	}
	
	/**
	 * This two-argument overload does not override Object.equals, and sorting never calls it.
	 */
	public boolean equals(Object obj1,Object obj2) {
		Feature fet1=(Feature)obj1;
		Feature fet2=(Feature)obj2;
		
	    return fet1.getId().asString().equals(fet2.getId().asString());
	}

}
