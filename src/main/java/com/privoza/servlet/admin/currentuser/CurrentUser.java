/*
 * Holds one listed login session as plain properties: login id, display name, role, client
 * address, session id, login type, SSO token, and the login and last-ping times. The caller fills
 * each value through its setter. Nothing is validated, converted or derived here.
 */
package com.privoza.servlet.admin.currentuser;

public class CurrentUser {
	private String _loginId;
	private String _name;
	private String _role;		
	private String _clientMachineAddress;	
	
	/**
	 * Login and ping times are held as formatted text rather than dates, so any filtering or
	 * sorting by time must parse them back with the same pattern.
	 */
	private String _loginTime;
	private String _loginType;
	/**
	 * Stays zero until set; it is the numeric id the admin page uses to pick sessions for logout.
	 */
	private long _sessionId;
	private String _lastPingTime;
	
	private String _ssoToken;
	
	
	public String getLoginId() {return _loginId;}	
	public String getName() {return _name;}	
	public String getRole() {return _role;}	
	public String getClientMachineAddress() {return _clientMachineAddress;}
	
	public String getLoginTime() { return _loginTime; }
	public String getLoginType() { return _loginType; }
	public long getSessionId() { return _sessionId; }
    public String getLastPingTime(){return _lastPingTime;}
    

    
    public String getSsoToken() { return _ssoToken; }
    public void setSsoToken(String _ssoToken) { this._ssoToken = _ssoToken; }
	
	
	public void setLoginId(String loginId) { _loginId = loginId;}
	public void setName(String name) {_name = name;}
	public void setRole(String role) {_role = role;}
	public void setClientMachineAddress(String clientMachineAddress) {_clientMachineAddress = clientMachineAddress;}
	
	
	public void setLoginTime(String loginTime) { _loginTime = loginTime; } 
	public void setLoginType(String loginType) { _loginType = loginType; } 
	public void setSessionId(long sessionId) { _sessionId = sessionId; }
    public void setLastPingTime(String lastPingTime){_lastPingTime = lastPingTime;}

}
