/*
 * Serializable pair of an integer id and a name, optionally carrying an array of IdName editable
 * attributes.
 */
package com.privoza.servlet.common;

import java.io.Serializable;

import ttsg_teams.common.xdr.IdName;

public class IntString implements Serializable{
  private int id;
  private String name;
  private IdName[] editableAttr = null;

  /**
   * Keeps the given array reference itself, so later changes to its elements show through
   * getEditableAttr.
   */
  public IntString(int newId, String newName, IdName[] newEditableAttr) {
    this.id = newId;
    this.name = newName; 
    this.editableAttr = newEditableAttr;
  }

  /**
   * Leaves editableAttr null, so getEditableAttr returns null until setEditableAttr is called.
   */
  public IntString(int newId, String newName) {
    this.id = newId;
    this.name = newName; 
  }

  public void setId(int newId) {
    this.id = newId;
  }

  public void setName(String newName) {
    this.name = newName;
  }

  public void setEditableAttr(IdName[] newEditableAttr) {
    this.editableAttr = newEditableAttr;
  }

  public int getId() {
    return this.id;
  }
  
  public String getName() {
    return this.name;
  }

  public IdName[] getEditableAttr() {
    return this.editableAttr;
  }
}
