/*
 * Groups table positions by table through Arrangement, and adds one TableRule to the given
 * ModelRules for each table that has at least one non-blank row; the rules are then returned.
 * Column ids come from getColumnIds, whose order matches the cell positions in each row array.
 * Rows are added in ascending row id, and a null array leaves the rules unchanged.
 */
package com.privoza.servlet.edit.bulk.rule.table;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.property.TablePosition;

import java.util.Enumeration;
import java.util.Vector;

import ttsg_teams.bulkedit.engine.ModelRules;
import ttsg_teams.bulkedit.engine.TableRule;

public class Sequencer
{
	public static ModelRules chain(
		ModelRules             modelRules,
		final TablePosition[]  tablePosition,
		final int              modelId,
		final Session          session
	) {
		if (null != tablePosition) {
			final Arrangement arrangement = new Arrangement(tablePosition, modelId, session);
			final Enumeration tables = arrangement.keys();
			
			while (tables.hasMoreElements()) {
				final Integer  table = (Integer) tables.nextElement();
				final Vector   rows  = arrangement.getRows(table);
				
				// Tables whose rows are all blank get no rule.
				if (rows.size() > 0) {
					final TableRule tableRule = TableRule.setRule(table);
					tableRule.setColumns(arrangement.getColumnIds(table));
					final Enumeration rowElements = rows.elements();
					
					while (rowElements.hasMoreElements()) {
						tableRule.addRow((String[]) rowElements.nextElement());
					}
					
					modelRules.addTableRule(tableRule);
				}
			}
		}
		
		return modelRules;
	}
}
