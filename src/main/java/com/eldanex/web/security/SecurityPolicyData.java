package com.eldanex.web.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecurityPolicy;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SecurityPolicyData is a holder for SecurityPolicy data plus a 'selected' property for use in JSP pages. You pass this
 * object a SecurityPolicy and it copies everything into itself.
 */
public class SecurityPolicyData extends SecurityPolicy {

	private static final Log log = LogFactory.getLog(SecurityPolicyData.class);

	/** Selection state of this object. This is used to form objects of this class into selected and non-selected lists. */
	private boolean selected = false;

	/**
	 * Constructor requires the SecurityPolicy to copy.
	 * @param securityPolicy
	 */	
	public SecurityPolicyData(SecurityPolicy securityPolicy) throws BaseTeamsException {
    	try {
			// Copies the bean properties of the policy onto this object. The selected property is
			// not a SecurityPolicy property, so it stays false.
			PropertyUtils.copyProperties(this, securityPolicy);
		} catch(InvocationTargetException e) {
			// Unwrap the target exception so the cause thrown by the property accessor is attached
			// to the wrapped exception.
			Throwable t = e.getTargetException();
			if(t == null) {
				t = e;
			}
            log.error("Exception occurred during copy of SecurityPolicy");
            throw new BaseTeamsException("message.error.security.securitypolicy.creation",
                "Exception occurred during copy of SecurityPolicy",t);
		} catch (Throwable t) {
            log.error("Exception occurred during copy of SecurityPolicy", t);
            throw new BaseTeamsException("message.error.security.securitypolicy.creation",
                "Exception occurred during copy of SecurityPolicy",t);
		}
	}
	
	/**
	 * Leaves all properties at their defaults, with selected false.
	 */
	public SecurityPolicyData() {
	}
	
	/**
	 * @return Returns the selected.
	 */
	public boolean isSelected() {
		return this.selected;
	}
	/**
	 * @param selected The selected to set.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
