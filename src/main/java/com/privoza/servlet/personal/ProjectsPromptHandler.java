/*
 * Turns handler parameters choice_0, choice_1 and so on into pairs whose name and value are both
 * the prompt text.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;

import java.util.Hashtable;

import ttsg_teams.common.common.NameValue;

public class ProjectsPromptHandler implements GetsDomains {
    public NameValue[] getDomains(Hashtable _params, Session _session) {
        // The whole table's size sets how many indices are read, so an entry with any other key
        // adds an index whose lookup returns null.
        int numParameters = _params.size();
        NameValue[] nameValueArray = new NameValue[numParameters];
        for (int i = 0; i < numParameters; i++) {
            String prompt = (String) _params.get("choice_" + i);
            NameValue keyAndValue = new NameValue(prompt, prompt);
            nameValueArray[i] = keyAndValue;
        }
        return nameValueArray;
    }

}
