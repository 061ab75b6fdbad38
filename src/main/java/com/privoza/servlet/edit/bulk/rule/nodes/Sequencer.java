/*
 * Builds a vocabulary set rule from the checked nodes and stores it on the given PropertyRules,
 * which is returned. Checked nodes are keyed by node id in a Hashtable, so a repeated id adds only
 * one node, and nodes are added in the table's key order. A null array leaves the rules unchanged,
 * while an array with nothing checked still sets an empty rule.
 */
package com.privoza.servlet.edit.bulk.rule.nodes;

import com.privoza.servlet.property.NodeInfo;

import java.util.Enumeration;
import java.util.Hashtable;

import ttsg_teams.bulkedit.engine.PropertyRules;
import ttsg_teams.bulkedit.engine.VocabNode;
import ttsg_teams.bulkedit.engine.VocabRule;

public class Sequencer
{
	public static final String DESCRIPTION = "";
	public static final String STATUS      = "APPROVED";
	
	public static PropertyRules chain(
		PropertyRules       propertyRules,
		final NodeInfo[] vocabularyTerms
	) {
		if (null != vocabularyTerms) {
			final VocabRule             vocabRule     = VocabRule.setRule();
			final Hashtable checkedNodes     = new Hashtable(vocabularyTerms.length);
			
			for (int i = 0; i < vocabularyTerms.length; i++) {
				if (vocabularyTerms[i].getIsChecked()) {
					checkedNodes.put(new Integer(vocabularyTerms[i].getNodeId()), vocabularyTerms[i]);
				}
			}
			
			final Enumeration nodeIds = checkedNodes.keys();
			while (nodeIds.hasMoreElements()) {
				// Each node gets the same fixed values, along with the empty description and
				// approved status above.
				vocabRule.addNode(new VocabNode((Integer) nodeIds.nextElement(), 1, DESCRIPTION, STATUS));
			}
			
			propertyRules.setVocabRule(vocabRule);
		}
		
		return propertyRules;
	}
}
