/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import java.io.Serializable;

/** The names of the properties to read with assets. */
public class PrefetchPropertyList implements Serializable {
}
