/*
 * Resolves a message key to text for a locale by delegating to the shared common LocaleAdapter.
 */
package com.privoza.servlet.edit.bulk.rule.basic;

import java.util.Locale;

public class LocaleAdapter
{
	public static String getText(
		final String index,
		final Locale   locale
	) {
		final String rtv =
			com.privoza.servlet.common.LocaleAdapter.getText(
				index,
				locale
			);
		
		return rtv;
	}
}
