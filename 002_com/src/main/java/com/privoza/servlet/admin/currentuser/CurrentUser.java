/*
 * Holds one logged-in session's details as display strings, filled through the setters by
 * CurrentUserWrapper and read by the sorting comparators and the current users page; each field
 * stays null until set.
 */
package com.privoza.servlet.admin.currentuser;

public class CurrentUser
{
  private String _loginId;
  private String _name;
  private String _role;
  private String _clientMachineAddress;
  /**
   * Holds already formatted text, so sorting on it compares characters rather than points in time.
   */
  private String  _loginTime;
  private String  _loginType;


  public String getLoginId() {
    return _loginId;
  }
  public String getName() {
    return _name;
  }
  public String getRole() {
    return _role;
  }
  public String getClientMachineAddress() {
    return _clientMachineAddress;
  }
  public String getLoginTime() {
    return _loginTime;
  }
  public String getLoginType() {
    return _loginType;
  }
  public void setLoginId(String s) {
    _loginId = s;
  }
  public void setName(String s) {
    _name = s;
  }
  public void setRole(String s) {
    _role = s;
  }
  public void setClientMachineAddress(String s) {
    _clientMachineAddress = s;
  }
  public void setLoginTime(String s) {
    _loginTime = s;
  }
  public void setLoginType(String s) {
    _loginType = s;
  }
}
