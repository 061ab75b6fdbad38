/*
 * Reads an XML file with a validating SAX parser and returns a Hashtable that maps the name
 * attribute of each entry element to its value attribute. parseFile creates a fresh handler on
 * every call, points the parser at it, and takes the handler's table only once parsing has
 * finished.
 */
package com.privoza.servlet.property;

import com.ibm.xml.parsers.ValidatingSAXParser;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

public class UserSelectionsParser {

	  private static final Log log = LogFactory.getLog(UserSelectionsParser.class);

  private String fileName;

  public UserSelectionsParser(String fileName_) {
    fileName = fileName_;
  }

  /**
   * Never throws for a null file name or a SAX or I/O failure; it logs the error and returns an
   * empty table, dropping any entries read before the failure.
   */
  public Hashtable parseFile() {
    Hashtable nvHash = new Hashtable();
    ValidatingSAXParser xml = new ValidatingSAXParser();
    myHandler handle = new myHandler();
    xml.setDocumentHandler(handle);
    try {
	  		if (fileName != null) {
          xml.parse(fileName);
    	    nvHash = handle.getHashTable();
   	  }
   	  else {
    	  	log.error("In parseFile, file name was null; nothing to parse!");  
      }
    } catch (SAXException se) {
      log.error("In parseFile, SAX Exception: " + se.getMessage());
    } catch(IOException ioe) {
    	log.error("In parseFile, IOException: " + ioe.getMessage());
    }
    return nvHash;
  }

  public void setFileName(String fileName_) {
    fileName = fileName_;
  }

  public String getFileName() {
    return fileName;
  }

  class myHandler extends HandlerBase {

    Hashtable myHash = new Hashtable();

    /**
     * Elements other than entry are ignored. Each entry needs both attributes, because Hashtable
     * rejects null keys and values; when a name repeats, the last value wins.
     */
    public void startElement(String name, AttributeList atts) throws SAXException {
      String attribute_name = null;
      String attribute_value = null;
      if( name.equals("entry") ) {
        attribute_name = atts.getValue("name");
        attribute_value = atts.getValue("value");
        log.debug("In startElement, putting name/value into hashtable: " + attribute_name + ":" + attribute_value);
        myHash.put(attribute_name, attribute_value);
      }
    }

    public Hashtable getHashTable() {
      return myHash;
    }
  } // end of myHandler class
}
