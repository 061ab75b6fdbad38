/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt.util;

import java.io.Serializable;

/** What an import job is about to import. */
public class ImportJobInfo implements Serializable {
}
