/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** A row of a table property: its values by column name. */
public class Record implements Serializable {
    final Map<String, String> values = new LinkedHashMap<String, String>();
}
