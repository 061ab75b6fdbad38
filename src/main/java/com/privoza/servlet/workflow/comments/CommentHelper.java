/*
 * Declares a public class with no fields or methods.
 */
package com.privoza.servlet.workflow.comments;

public class CommentHelper {


}
