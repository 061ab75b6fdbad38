/*
 * Escapes XML markup with commons-lang, then writes each newline and carriage return as a numeric
 * character reference; for example, "a<b" followed by a newline becomes "a&lt;b&#xA;".
 */
package com.privoza.servlet.imprt;

import org.apache.commons.lang.StringEscapeUtils;

/** 
 *  Utility class to encode XML safety characters
 */
public class XMLSafety {
	
	
	public static  String encodeBadXmlCharacters (String s )
	{
          String strXml = StringEscapeUtils.escapeXml(s);
  	
  		  StringBuffer sb = new StringBuffer();
  		  for(int n=0;n<strXml.length();n++)
  		  {
  			  if(strXml.charAt(n)=='\n')
  			  {
  				sb.append("&#xA;");
  				  
  			  }
  			else if(strXml.charAt(n)=='\r')
  			{
  				sb.append("&#xD;");
  			}
  			else
  			{
  				sb.append(strXml.charAt(n));
  			}
  		  }
  		return sb.toString();  
	}
}
