/*
 * Holds the keys and default texts for function names, the change flag and error messages, which
 * are resolved through LocaleAdapter.getText.
 */
package com.privoza.servlet.edit.bulk.rule.basic;

public class MessageCatalog
{
	public static final String CONFIGURATION_ISSUE
		= "Eldanex is not properly configured for the designated locale."
		+ "  Please contact the Eldanex administrator.";
	
	/**
	 * Leading word of a scalar value that marks it as a change function rather than a literal
	 * value.
	 */
	public static final String FUNCTION_FLAG
		= "change";
	
	private static final String TRIM_LEFT
		= "triml";
	
	private static final String TRIM_RIGHT
		= "trimr";
	
	private static final String CONCATENATE
		= "concat";
	
	private static final String REPLACE
		= "replace";
	
	private static final String LOWERCASE
		= "lower";
	
	private static final String UPPERCASE
		= "upper";
	
	private static final String CAPITALIZE
		= "title";
	
	/**
	 * The function names callers must type carry a leading dash, so "-" plus "triml" gives
	 * "-triml".
	 */
	public static final String FUNCTION_TRIM_LEFT
		= "-" + TRIM_LEFT;
	
	public static final String FUNCTION_TRIM_RIGHT
		= "-" + TRIM_RIGHT;
	
	public static final String FUNCTION_CONCATENATE
		= "-" + CONCATENATE;
	
	public static final String FUNCTION_REPLACE
		= "-" + REPLACE;
	
	public static final String FUNCTION_LOWERCASE
		= "-" + LOWERCASE;
	
	public static final String FUNCTION_UPPERCASE
		= "-" + UPPERCASE;
	
	public static final String FUNCTION_CAPITALIZE
		= "-" + CAPITALIZE;
	
	/**
	 * Joins the bare names, without dashes, as "(triml|trimr|concat|replace|lower|upper|title)".
	 */
	public static final
		String LIST_OF_FUNCTIONS
		= "("
		+ TRIM_LEFT
		+ "|"
		+ TRIM_RIGHT
		+ "|"
		+ CONCATENATE
		+ "|"
		+ REPLACE
		+ "|"
		+ LOWERCASE
		+ "|"
		+ UPPERCASE
		+ "|"
		+ CAPITALIZE
		+ ")";
	
	/**
	 * Both error texts are passed as the first argument of BaseTeamsException.
	 */
	public static final String FUNCTION_ERROR_NAME
		= "You have specified an invalid change function.";
	
	public static final String FUNCTION_ERROR_ARGS
		= "You have passed the wrong number of arguments to a change function.";
}
