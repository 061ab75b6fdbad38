/*
 * Declares an empty bean with no fields or methods.
 */
package com.privoza.servlet.imprt.asset;

public class MetadataBean {

}
