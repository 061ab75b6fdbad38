/*
 * Collects home-page choices from numbered parameters URL0, URL1 and so on, paired with prompt0,
 * prompt1 and so on. URLs containing category are kept only while vocabulary is on. URLs
 * containing inbox are dropped for users who are not workflow participants or who are restricted
 * from the inbox view.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.vocab.VocabServlet;

import java.util.Hashtable;
import java.util.Vector;

import ttsg_teams.common.common.NameValue;

public class HomePageURLDomainHandler implements GetsDomains {
	private static final String URL_PREFIX = "URL";

	private static final String PROMPT_PREFIX = "prompt";

	public static final String HOMEPAGE_STANDARD = "[[[standard]]]";

	public NameValue[] getDomains(Hashtable _params, Session _session) {

		Vector xvec = new Vector();
		int xcnt = 0;
		String xURL = null;

		boolean showVocab = VocabServlet.isVocabOn();

		// Numbering must be contiguous: if URL1 is absent, URL2 and later are never read.
		while ((xURL = (String) _params.get(URL_PREFIX + xcnt)) != null) {
			if (showVocab || xURL.toLowerCase().indexOf("category") == -1) {

				// Check the 'Workflow > Participate > View' permission and if
				// user is not an active workflow participant, then
				// don't show the homepage URLs that involve workflow Inbox
				if (xURL.toLowerCase().indexOf("inbox") != -1
						&& (_session.getCurrentUserAsParticipant() == null || Common
								.isRestricted(_session, "WORKFLOW_INBOX_VIEW"))) {

				} else {

					String xprompt = (String) _params.get(PROMPT_PREFIX + xcnt);
					// The prompt is the label and the URL the value.
					xvec.addElement(new NameValue(xprompt, xURL));

				}

			}

			// The counter advances for skipped URLs too, keeping URL and prompt indexes aligned.
			xcnt++;
		}

		NameValue[] xnvs = new NameValue[xvec.size()];
		xvec.copyInto(xnvs);

		return xnvs;

	}

}
