/*
 * Keeps a short per-session stack of pages to go back to. A page is first staged as the previous
 * footprint through setPrevFootPrint and setPrevFootPrintData; push later commits it, saving its
 * back data from the request, and then clears the stage, so each staged footprint is pushed at
 * most once. pop and peek read the newest entry and return null when the stack is empty.
 */
package com.privoza.servlet.common;

import java.io.Serializable;
import java.util.Stack;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HistoryStack implements Serializable {
  private static final Log log = LogFactory.getLog(HistoryStack.class);
  /**
   * push drops the oldest entry when this many are held, so with [A, B] stacked, pushing C leaves
   * [B, C].
   */
  private static final int SIZE_LIMIT = 2;

  private Stack stack = new Stack();
  private FootPrint prevFootPrint;

  public HistoryStack() {
    log.debug("New history stack created");
  }

  void resetPrevFootPrint() {
    prevFootPrint = null;
  }

  protected void setPrevFootPrint(FootPrint footPrint) {
    prevFootPrint = footPrint;
    if(prevFootPrint != null) {
       log.debug("SET Prev Foot Print to "+prevFootPrint.getUrl());
    }
  }

  void setPrevFootPrint(String url) {
     FootPrint footPrint = new FootPrint();
     footPrint.setUrl(url);
     setPrevFootPrint(footPrint);
  }

  /**
   * Has no effect unless a footprint is currently staged.
   */
  void setPrevFootPrintData(BackData data) {
     if(prevFootPrint != null) {
	prevFootPrint.setBackData(data);
     }
  }

  FootPrint pop() {
    log.debug("History stack popping");
    if(stack.empty()) {
       log.debug("History stack empty");
       return null;
    }

    if(log.isDebugEnabled()) {
      FootPrint debugPrint = (FootPrint)stack.peek();
      log.debug("History stack popping url "+debugPrint.getUrl());
    }

    return (FootPrint)stack.pop();
  }

  /**
   * Returns without change when nothing is staged, for example when push runs twice with no
   * setPrevFootPrint between.
   */
  void push(HttpServletRequest request) {
    if(prevFootPrint == null) {
      log.debug("prev footprint null");
      return;
    }

    BackData data = prevFootPrint.getBackData();
    if(data != null) {
      data.save(request);
      log.debug("prev data SAVED");
    }
    else {
      log.debug("prev data null");
    }

    // Runs before the size check so a replaced same-servlet entry frees its slot first: with [A,
    // B] and C matching B, the result is [A, C].
    if(prevFootPrint.getHistoryType() == FootPrint.TYPE_ONE_EACH_SERVLET_CLUSTER) {
      popSameServlet(prevFootPrint);
    }

    if(stack.size() >= SIZE_LIMIT) {
      log.debug("history stack size limit reached. Removing old servlet");
      stack.removeElementAt(0);
    }

    stack.push(prevFootPrint);

    if(log.isDebugEnabled()) {
      log.debug("history stack size now "+stack.size() +"last pushed in url is "+ prevFootPrint.getUrl());
    }

    prevFootPrint = null;
  }

  private void popSameServlet(FootPrint toCompare) {
    log.debug("history stack one each servlet");
    FootPrint lastFootPrintInStack = peek();
    if(lastFootPrintInStack != null) {
      if(lastFootPrintInStack.isSameServlet(toCompare)) {
        log.debug("history stack replacing same servlet"+this.peek().getUrl());
        pop();
      }
    }
  }

  public FootPrint peek() {
    if(stack.empty()){
      return null;
    }
    else{
      return (FootPrint)stack.peek();
    }
  }
}
