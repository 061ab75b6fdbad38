/*
 * Splits rule text on spaces and tabs into arguments, where a single-quoted argument may hold
 * delimiters.
 */
package com.privoza.servlet.edit.bulk.rule.basic;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Tokenizer
extends StringTokenizer
{
	Tokenizer(final String input) {
		// Delimiters come back as tokens, so quoted text keeps its inner spaces when rejoined.
		super(input, " \t", true);
	}
	
	boolean delimeter(final String s) {
		return (
			1 == s.length()
			&&
			(s.charAt(0) == ' ' || s.charAt(0) == '\t')
		);
	}
	
	public String nextArgument() {
		try {
			String token;
			
			do {
				token = nextToken();
			} while (delimeter(token));
			
			// A quoted argument may span delimiters; join tokens up to the closing quote.
			if (token.startsWith("'")) {
				// Example: the tokens "'a", " " and "b'" join to "'a b'", which becomes "a b"; a
				// lone "'" is too short to close itself.
				while (token.length() < 2 || !token.endsWith("'")) {
					token = token + nextToken();
				}
				token = (token.length() == 2) ? "" : token.substring(1, token.length() - 1);
			}
			
			return token;
		}
		
		catch (final NoSuchElementException e) {
			// Reached when the input runs out, including inside an unclosed quote; an empty string
			// means no more arguments.
			return "";
		}
	}
}
