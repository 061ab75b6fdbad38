/*
 * Orders metadata fields by prompt in plain String order, which is case-sensitive, so "Zeta" sorts
 * before "alpha".
 */
package com.eldanex.web.searchconfiguration;

import com.eldanex.metadata.MetadataField;

import java.util.Comparator;

public class MetadataFieldComparator implements Comparator<MetadataField>{
	public int compare(MetadataField metadataField1, MetadataField metadataField2){
		String prompt1 = metadataField1.getPrompt();
		String prompt2 = metadataField2.getPrompt();
		if(prompt1.compareTo(prompt2) < 0){
			return -1;
		}else if(prompt2.compareTo(prompt1) < 0){
			return 1;
		}else{
			return 0;
		}
	}

}
