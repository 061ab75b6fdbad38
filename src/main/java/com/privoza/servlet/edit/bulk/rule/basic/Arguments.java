/*
 * Collects the arguments that follow a change function name from the tokenizer, and rejects the
 * list unless its count equals the number Functions expects for that function.
 */
package com.privoza.servlet.edit.bulk.rule.basic;

import com.eldanex.common.exception.BaseTeamsException;

import java.util.Locale;
import java.util.Vector;

public class Arguments
extends Vector
{
	public Arguments(
		final String function,
		final Tokenizer tokenizer,
		final Locale locale
	)
	throws BaseTeamsException {
		for(;;) {
			final String argument = tokenizer.nextArgument();
			
			if (0 == argument.length()) {
				// Example: "-replace a b" yields two arguments and matches 2, while a single
				// argument throws.
				if (size() == Functions.expectedArguments(function, locale)) {
					return;
				} else {
					throw new BaseTeamsException(
						MessageCatalog.FUNCTION_ERROR_ARGS,
						"Invalid function configuration"
					);
				}
			}
			
			addElement(argument);
		}
	}
}
