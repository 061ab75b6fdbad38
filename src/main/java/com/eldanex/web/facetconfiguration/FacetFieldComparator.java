/*
 * Orders FacetField objects by ascending sequence number, returning -1, 0 or 1; both sequences
 * must be non-null.
 */
package com.eldanex.web.facetconfiguration;

import java.util.Comparator;

public class FacetFieldComparator implements Comparator<FacetField>
{
	
	@Override
	public int compare(FacetField metadataField1, FacetField metadataField2)
	{
		
		Long str1 = metadataField1.getSeq();
		Long str2 = metadataField2.getSeq();
		if (str1.compareTo((str2)) < 0)
		{
			return -1;
			
		}
		if (str2.compareTo((str1)) < 0)
		{
			
			return 1;
		}
		else
		{
			
			return 0;
			
		}
		
	}
	
}
