package com.privoza.servlet.search;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.personal.PersonalGetter;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class SearchUtil {
	private static final Log	log = LogFactory.getLog( SearchUtil.class );

	// constants
	private static String DELIMITERS = " ";
	private static String DOUBLE_QUOTE = "\"";
	private static String SINGLE_QUOTE = "'";
	private static String OPEN_PHRASE = "{";
	private static String CLOSE_PHRASE = "}";
	
	private static String VERTICAL_BAR = "|" ;
	private static String OR = "or";
	
	private static String SPACE = " ";
	private static String AND_OPERATOR = "AND ";
	private static String TRUE = "TRUE";
	
	private static char ORACLE_WILDCARD = '%';
	private static char ORACLE_SINGLE_CHAR_WILDCARD = '_';
	private static char COMMON_WILDCARD = '*';
	private static char COMMON_SINGLE_CHAR_WILDCARD = '?';
	private static String STEMMING_SYMBOL = "$";
	private static String AUTO_EXPANSION = "x_automaticExpansion";
	/**
	 * Characters escaped with a backslash before a keyword is sent to the full text query; the
	 * wildcard characters are left out on purpose.
	 */
	private static final Pattern regexPattern = Pattern.compile("([,&=\\-;\\~!\\$>])");
	
	/**
	* convert the term to full-text query syntax, converting the TEAMS wildcards to the oracle wildcards
	* turn stemming on or off using the user's preferences
	*	@param term to be translated
	*/
	public static String translateFullTextValueToDBSyntax(Session session, String term) {

		if (term == null)
			return term;
		
		if (term.equals(""))
			return term;
		
		boolean doExpand;			// this user's expansion setting for this translation
		// now get the user preference regarding expansion for this user and set the value
		try {

			// get the personal getter to check the value	
			PersonalGetter personalGetter = session.getPersonalGetter("search");
			
			// now get the value for this user
			String autoExpand = personalGetter.getResource(AUTO_EXPANSION);
			log.debug("SearchUtil.translateValueToDBSyntax: autoExpand = " + autoExpand);
			if (autoExpand == null)
			{
				log.debug("SearchUtil.translateValueToDBSyntax: autoExpand= null, expansion turned on by default");
				// A missing preference, and a failed lookup below, both turn expansion on; only a
				// value other than exactly "TRUE" turns it off.
				doExpand = true;
			}
			else if (autoExpand.equals(TRUE))
			{
				doExpand = true;
				log.debug("autoExpand= on");
			}
			else 
			{
				doExpand = false;
				log.debug("autoExpand= off");
			}
		} catch (TeamsException  texp) {
			log.error( "SearchUtil.translateValueToDBSyntax: -  failed to get expansion flag from personalization, expansion turned on by default: " + texp.getMessage() );
			doExpand = true;
		}
		
		// now handle their operator preference
		String fullTextOperatorBetweenKeywordsUserPreference;
		fullTextOperatorBetweenKeywordsUserPreference = SearchServlet.getFullTxtOperator(session);

		// and now handle the term
		String translatedTerm = SearchUtil.processTerms(term, doExpand, fullTextOperatorBetweenKeywordsUserPreference);

		return translatedTerm.trim();
	}
	
	/**
	* convert the TEAMS wildcards to the oracle wildcards (free-format fields)
	*	@param term to be translated
	*/
	public static String translateExactValueToDBSyntax(String term) {

		if (term == null)
			return term;
		
		if (term.equals(""))
			return term;
		
		String translatedTerm = SearchUtil.replaceWildcards(term);

		return(translatedTerm);
	}
	/**
	* replaces the TEAMS wildcards to the oracle wildcards
	*	@param term to be translated
	*/
	public static String replaceWildcards(String term)
	{
		// convert the wildcards to oracle wildcards
		String translatedTerm = term.replace(COMMON_WILDCARD, ORACLE_WILDCARD);
		// For example "ab*c?" becomes "ab%c_".
		translatedTerm = translatedTerm.replace(COMMON_SINGLE_CHAR_WILDCARD, ORACLE_SINGLE_CHAR_WILDCARD).trim();
		return(translatedTerm);
	}
	
	/**
	* convert the wildcards from the oracle wildcards to the TEAMS wildcards
	*	@param term to be translated
	*/
	public static String translateValuefromDBSyntax(String term) {

		if (term == null)
			return term;
		
		if (term.equals(""))
			return term;
		
		// convert the wildcards to the common wildcards
		String translatedTerm = term.replace(ORACLE_WILDCARD, COMMON_WILDCARD);
		// Inverse of replaceWildcards: "ab%c_" becomes "ab*c?"; a literal '*' or '?' stored in the
		// database is also turned into a wildcard here.
		translatedTerm = translatedTerm.replace(ORACLE_SINGLE_CHAR_WILDCARD, COMMON_SINGLE_CHAR_WILDCARD).trim();

		return(translatedTerm);
	}

	/**
	* escape special characters with a backslash and convert the wildcards to oracle wildcards
	*/
	private static String scanToken(String token)
	{
			String newToken = null;

			// first, convert the oracle wildcards to common wildcards so they are not escaped
			newToken = token.replace(ORACLE_WILDCARD, COMMON_WILDCARD);
			newToken = newToken.replace(ORACLE_SINGLE_CHAR_WILDCARD, COMMON_SINGLE_CHAR_WILDCARD);

			// now escape the special characters
			newToken = replaceNonAlphaNumeric(newToken);
			
			// convert the wildcards to oracle wildcards
			newToken = newToken.replace(COMMON_WILDCARD, ORACLE_WILDCARD);
			newToken = newToken.replace(COMMON_SINGLE_CHAR_WILDCARD, ORACLE_SINGLE_CHAR_WILDCARD);
		
		return(newToken.trim());
	}

	/**
	* method to deal with special characters in the term
	* prefixes each of them with a backslash
	*	@param inString input search string
	*	@return outString output search string
	*/
	private static String replaceNonAlphaNumeric(String inString)
	{
		log.debug("SearchUtil:replaceNonAlphaNumeric : inString = " + inString);
		// match the regex pattern defined above against the input string
		Matcher regexMatcher = regexPattern.matcher(inString);
		// prefix each matched character with a backslash
		String outString = regexMatcher.replaceAll("\\\\$1");
		log.debug("SearchUtil:replaceNonAlphaNumeric : outString = " + outString);
		
		return(outString);
	}

	/**
	* process each term in the search filter dependent on what type it is
	* * " ... " / ' ... ' = treat as phrase/literal
	* * or / and / VERTICAL_BAR = treat as boolean operator
	*	@param term the search filter
	*	@param doExpand whether to add the stemming symbol to each keyword
	*	@param fullTextOperatorBetweenKeywordsUserPreference operator placed between keywords
	*	@return the translated search filter
	*/
	public static String processTerms(String term, boolean doExpand, String fullTextOperatorBetweenKeywordsUserPreference)
	{
		StringBuffer newTerm = new StringBuffer();
		// we add spaces before and after each ' and " which are usually terminators, so we essentially have a space on the left and a space on the right
		// for easier parsing of the tokens
		term = SearchUtil.padWithSpaces(term);

		StringTokenizer termTokens = new StringTokenizer(term, DELIMITERS);
		int numTokens = termTokens.countTokens();
		int lastToken = numTokens - 1;
		String currentToken = "";
		boolean insidePhrase = false;
		boolean insideLiteral = false;
		// Starting in operator mode means a leading "and" or "or" is dropped and no keyword
		// operator goes before the first keyword.
		boolean operatorMode = true;				// default - set the operator flag so the checker assumes we have an operator the first time through
													//					so no keyword operator is added before the first term

		String[] operators = {"and","or"};
		
		String[] tokens = new String[numTokens];
		for (int i = 0; i < tokens.length; i ++) {
			tokens[i] = termTokens.nextToken();
		}
		
		for (int i = 0; i < numTokens; i++) {

			currentToken = tokens[i];
			
			// process the term
			
			// | = or
			if (currentToken.equals(VERTICAL_BAR))
				currentToken = OR;

			// Phrase ...
			
			// currenToken starts with " and we are not inside a phrase or a literal
			if (currentToken.startsWith(SearchUtil.DOUBLE_QUOTE) && !insidePhrase && !insideLiteral) {				
				insidePhrase = true;
				if (!operatorMode)
					newTerm.append(SearchUtil.SPACE).append(fullTextOperatorBetweenKeywordsUserPreference).append(SPACE);
				operatorMode = false;
				// Phrase tokens are copied as they are, without escaping or stemming, between
				// braces.
				newTerm.append(SearchUtil.OPEN_PHRASE).append(SearchUtil.SPACE);
			}

			// Literal
			
			// currenToken starts with ' and we are not inside a phrase or a literal
			else if (currentToken.startsWith(SearchUtil.SINGLE_QUOTE) && !insidePhrase && !insideLiteral) {				
				insideLiteral = true;
				// don't set operatorMode here as we set it when we close
			}
			
			// currenToken ends with " and we are dealing with a phrase
			else if (currentToken.endsWith(SearchUtil.DOUBLE_QUOTE) && insidePhrase) {
				insidePhrase = false;
				// A closing quote that is the last token closes the phrase without a trailing
				// space.
				if (i == lastToken) {
					newTerm.append(SearchUtil.CLOSE_PHRASE);
				} else {
					newTerm.append(SearchUtil.CLOSE_PHRASE).append(SearchUtil.SPACE);
					operatorMode = false;
				}
			}
			// currenToken ends with ' and we are dealing with a single quote
			else if (currentToken.endsWith(SearchUtil.SINGLE_QUOTE) && insideLiteral) {
				// Literal quotes are not copied to the output; only the words inside them are
				// kept.
				if (i == lastToken) {
				} else {
					operatorMode = false;
				}
				insideLiteral = false;
			}

			// Everything else
			
			else if (insidePhrase || insideLiteral) {
				newTerm.append(currentToken).append(SearchUtil.SPACE);
			} else {
				if (SearchUtil.match(currentToken, operators)) {
					// Repeated operators collapse to one: after "and" a following "or" is skipped.
					if (!operatorMode) {
						newTerm.append(currentToken).append(SearchUtil.SPACE);
						operatorMode = true;
					}
				} else {
					String replacedToken = scanToken(currentToken);
					
					// A token that becomes an operator only after escaping is appended in its
					// unescaped form.
					if (SearchUtil.match(replacedToken, operators)) {
						if (!operatorMode) {
							newTerm.append(currentToken).append(SearchUtil.SPACE);
							operatorMode = true;
						}
					} else {
						if (replacedToken.length() < 1 || replacedToken.equals(" "))
							continue;		// ignore empty tokens
						else {
							// if auto expansion turned on then add $ in front
							if (doExpand == true)
								replacedToken = SearchUtil.STEMMING_SYMBOL + replacedToken;
							
							// Example: "cat dog" with expansion and preference "AND" gives "$cat
							// AND $dog".
							if (i == lastToken) {
								if (!operatorMode)
									newTerm.append(SearchUtil.SPACE).append(fullTextOperatorBetweenKeywordsUserPreference).append(SPACE);
								newTerm.append(replacedToken);
								// Reached only if a token was appended while a phrase or literal
								// is open, which the else-if above prevents.
								if (insidePhrase)				// we were inside a phrase
									newTerm.append(SearchUtil.CLOSE_PHRASE);
								else if (insideLiteral)			// we were inside a literal
									newTerm.append("'");
							} else {
								if (!operatorMode)
									newTerm.append(SearchUtil.SPACE).append(fullTextOperatorBetweenKeywordsUserPreference).append(SPACE);
								newTerm.append(replacedToken).append(SearchUtil.SPACE);
								operatorMode = false;
							}
						}
					}
				}
			}
		}

		// An unterminated quote leaves the phrase brace open in the result.
		return newTerm.toString().trim();
			
	}

	/**
	* match a term to the list of functions and return true if found
	*	@param term the possible function name
	*	@param matches a string array holding the functions
	*	@return true if matched
	*/
	private static boolean match(String term, String[] matches)
	{
		for (int i = 0; i < matches.length; i ++) {
			String match = matches[i];
			// Comparison ignores case, so "AND" and "Or" count as operators.
			if (match.equalsIgnoreCase(term))
				return true;
		}
		return false;
	}

	/**
	* pad the expression with spaces (before and after) ' and " as these are usually delimiters and terminate and commence search terms
	*	@param term String
	*/
	private static String padWithSpaces(String term)
	{
		StringBuffer start = new StringBuffer();
		char[] termChars = term.toCharArray();
		for (int i = 0; i < termChars.length; i ++) {
			char termChar = termChars[i];
			// Example: ab"cd becomes ab " cd.
			if (termChar == '"' || termChar == '\'') {
				start.append(' ');
				start.append(termChar);
				start.append(' ');
			} else {
				start.append(termChar);
			}
		}
		return start.toString();
	}
}
