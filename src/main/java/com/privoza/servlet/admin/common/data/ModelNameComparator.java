/*
 * Orders Model objects by name using String.compareTo, which is case-sensitive, so "Zeta" sorts
 * before "alpha". The result is reduced to -1, 0 or 1.
 */
package com.privoza.servlet.admin.common.data;

import java.util.Comparator;

import ttsg_teams.fielded.data.Model;

public class ModelNameComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {

		Model obj1Model = (Model) obj1;
		Model obj2Model = (Model) obj2;
		if(obj1Model.getName().compareTo(obj2Model.getName())>0){
			return 1;
		}
		else if(obj1Model.getName().equals(obj2Model.getName())){
			return 0;
		}
		return -1;
	}

	/**
	 * Uses the same name equality that makes compare return 0.
	 */
	public boolean equals(Object obj1, Object obj2) {
		
		boolean isEquals=false;
		Model obj1Model = (Model) obj1;
		Model obj2Model = (Model) obj2;
		if(obj1Model.getName().equals(obj2Model.getName())){
				isEquals=true ;
		}
		
		return isEquals;
	}

}
