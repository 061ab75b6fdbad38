package com.privoza.servlet.admin.common;

import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebAdminUtility {

	private static final Log log = LogFactory.getLog(WebAdminUtility.class);
	
	private static WebAdminUtility webAdminUtil = null;

	/**
	 * Lazy creation is unsynchronized, so two threads calling at the same time can each create an
	 * instance; the class holds no state, so either one works.
	 */
	public static WebAdminUtility getInstance() {
		
		if(webAdminUtil==null){
			log.debug("webAdminUtil object instantiated!");
			webAdminUtil = new WebAdminUtility();
		}
		return webAdminUtil;
	}

	/*
	 * Given a String, will check to see if it is null or the text "null".
	 * If it is true we return the empty String, otherwise return the String passed in.
	 */
	public String escapeNull(final String str)
	{
		String ret;
		if((str == null) || str.equals("null"))
			ret = "";
		else
			ret = str;
		
		return ret;
	}
	
	
	private static final Pattern _javascriptPattern1 = Pattern.compile("'");
	private static final String _javascriptReplacement1 = "\\\\'";
	private static final Pattern _javascriptPattern2 = Pattern.compile("\\\\");
	private static final String _javascriptReplacement2 = "\\\\\\\\";

	/**
	 * Escapes stray slashes and quotes in string.
	 * 
	 * @param str
	 *            String to escape.
	 * 
	 * @return javascript compliant string
	 */
	public static synchronized String escapeJavaScriptString(final String str) {

		String result = _javascriptPattern2.matcher(str).replaceAll(_javascriptReplacement2);
		result = _javascriptPattern1.matcher(result).replaceAll(_javascriptReplacement1);

		return result;
	}

	
	/*
	 * Used in drop downs to mark the option whose value matches the stored value.
	 */
	public String isSelected(final String dbValue, final String displayValue)
	{
		String ret = "";

		if(dbValue == null) {
			if(displayValue == null) {
				ret = "selected";
			}			
		} else if(dbValue.equals(displayValue)) {
			ret = "selected";
		} else {
			ret = "";
		}

		return ret;
	}
	

	public static final String OTMMAPI = "otmmapi";

	public static final String api_Version = "v3";

	public static final String api_method_Rendetion = "renditions";

	public static final String content = "content";
	
	public static final String getAssetContent = "GetAssetContent.do";
	
}
