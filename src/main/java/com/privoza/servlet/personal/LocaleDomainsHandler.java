/*
 * Turns the colon-separated SUPPORTED_LOCALES preference into locale choices. Each token splits on
 * underscore into a language and an optional country, so fr_CA gives language fr with country CA.
 * The choice is labeled with that locale's display name in its own language and valued with the
 * raw token fr_CA. A preference read failure is logged, and it yields an empty array, as an unset
 * preference also does.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;
import com.privoza.servlet.common.Session;

import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;

public class LocaleDomainsHandler implements GetsDomains {

	private static final Log log = LogFactory.getLog(LocaleDomainsHandler.class);

	public NameValue[] getDomains(Hashtable _params, Session _session) {
		Vector xvlocales = new Vector();

		String xtoken;
		StringTokenizer xstrTokenizer;

		try {
			TPrefJApi xpref = new TPrefJApi();
			String xsupportedLocales = xpref.TPrefGetString(
					"COMMON", "CLIENT", "SUPPORTED_LOCALES");
			if (xsupportedLocales != null) {
				xstrTokenizer = new StringTokenizer(xsupportedLocales, ":");
				while (xstrTokenizer.hasMoreElements()) {
					Locale xlocale;
					xtoken = xstrTokenizer.nextToken();
					String xlang = null;
					String xcountry = null;
					try {
						StringTokenizer xtokenSplitter = new StringTokenizer(
								xtoken, "_");
						// Parts after the country, such as a variant, are ignored.
						xlang = xtokenSplitter.nextToken();
						if (xtokenSplitter.hasMoreTokens())
							xcountry = xtokenSplitter.nextToken();
					} catch (NoSuchElementException xerr) {
						// A token made only of underscores has no language part, so it is logged
						// and skipped instead of ending the loop.
						log.error("LocaleDomainsHandler: error parsing Tresource entry for locales -- "
								+ xtoken);
						continue;
					}

					xlocale = null;
					if (xlang != null && xcountry != null) {
						xlocale = new Locale(xlang, xcountry);
					} else if (xlang != null && xcountry == null) {
						xlocale = new Locale(xlang);
					}
					log.debug("LocaleDomainHandler found locale:"
							+ xlocale.getDisplayName(xlocale));

					xvlocales.addElement(new NameValue(xlocale
							.getDisplayName(xlocale), xtoken));
				}
			}
		} catch (PreferenceException xerr) {
			log.error("LocaleDomainsHandler error: " + xerr.toString());
		}

		NameValue[] xlocales = new NameValue[xvlocales.size()];
		xvlocales.copyInto(xlocales);
		return (xlocales);

	}

}
