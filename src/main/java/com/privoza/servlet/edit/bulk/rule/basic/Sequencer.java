/*
 * Turns each scalar value's text into a ScalarRule on the given ModelRules, which is changed in
 * place and returned. A text whose first word matches the localized change flag is read as a
 * function name plus arguments. Any other text becomes a literal set rule that uses the whole text
 * as the value. A null array leaves the rules untouched.
 */
package com.privoza.servlet.edit.bulk.rule.basic;

import com.eldanex.common.exception.BaseTeamsException;
import com.privoza.servlet.common.Session;

import java.util.Locale;

import ttsg_teams.bulkedit.engine.ModelRules;
import ttsg_teams.bulkedit.engine.ScalarRule;
import ttsg_teams.common.xdr.IdName;

public class Sequencer
{
	public static ModelRules chain(
		ModelRules        modelRules,
		final IdName[]    scalarValues,
		final Session     session
	)
	throws BaseTeamsException  {
		
		final Locale        locale = session.getLocale();
		
		if (null != scalarValues) {
			for (int i = 0; i < scalarValues.length; i++) {
				// Example: "change -replace a b" gives type "change", func "-replace" and
				// arguments a and b, producing replace(id, "a", "b").
				final Tokenizer tokenizer = new Tokenizer(scalarValues[i].getName());
				final String type = tokenizer.nextArgument();
				final String func = tokenizer.nextArgument();
				
				if (type.equals(LocaleAdapter.getText(MessageCatalog.FUNCTION_FLAG, locale))) {
					// Built before the dispatch, so an unknown name or a wrong argument count
					// throws before any rule is added, and the elementAt calls below stay in
					// range.
					final Arguments args = new Arguments(func, tokenizer, locale);
					
					if (func.equals(LocaleAdapter.getText(MessageCatalog.FUNCTION_TRIM_LEFT, locale))) {
						modelRules.addScalarRule(ScalarRule.leftTrim(scalarValues[i].getId()));
					}
					
					else if (func.equals(LocaleAdapter.getText(MessageCatalog.FUNCTION_TRIM_RIGHT, locale))) {
						modelRules.addScalarRule(ScalarRule.rightTrim(scalarValues[i].getId()));
					}
					
					else if (func.equals(LocaleAdapter.getText(MessageCatalog.FUNCTION_CONCATENATE, locale))) {
						modelRules.addScalarRule(ScalarRule.concat(scalarValues[i].getId(), (String)args.elementAt(0)));
					}
					
					else if (func.equals(LocaleAdapter.getText(MessageCatalog.FUNCTION_REPLACE, locale))) {
						modelRules.addScalarRule(ScalarRule.replace(scalarValues[i].getId(), (String)args.elementAt(0), (String)args.elementAt(1)));
					}
					
					else if (func.equals(LocaleAdapter.getText(MessageCatalog.FUNCTION_LOWERCASE, locale))) {
						modelRules.addScalarRule(ScalarRule.lower(scalarValues[i].getId()));
					}
					
					else if (func.equals(LocaleAdapter.getText(MessageCatalog.FUNCTION_UPPERCASE, locale))) {
						modelRules.addScalarRule(ScalarRule.upper(scalarValues[i].getId()));
					}
					
					else if (func.equals(LocaleAdapter.getText(MessageCatalog.FUNCTION_CAPITALIZE, locale))) {
						modelRules.addScalarRule(ScalarRule.initCap(scalarValues[i].getId()));
					}
				}
				
				else {
					// Example: "hello world" carries no flag, so the rule sets the value to "hello
					// world" as written.
					modelRules.addScalarRule(ScalarRule.set(scalarValues[i].getId(), scalarValues[i].getName()));
				}
			}
		}
		
		return modelRules;
	}
}
