/*
 * Holds a login bean and a SQL helper for the portal pages and offers two checks: whether the
 * performance module is recorded as installed in global settings, and whether a named tool is
 * available to the session user, in which case a workspace link is written to the page. initialize
 * must run first, since renderTool reads the tool controller from the stored login bean and
 * getSQLUtil returns null until then.
 */
package com.hp.mx.portal;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utils.MonteroSQLUtils;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MonteroBean {
    private static Logger log_ = Logger.getLogger("Montero");

	private MxLoginBean m_loginBean = null;
	private MonteroSQLUtils m_SQLUtil = null;
	private boolean m_bhasPMP = false;
	/**
	 * Only the first non-null login bean is kept; later calls still replace the SQL helper but
	 * initialize it with the stored bean, not the one passed in.
	 */
	public void initialize(MxLoginBean loginBean) {
		if(m_loginBean==null){
			m_loginBean = loginBean;
		}
		m_SQLUtil = new MonteroSQLUtils();
		m_SQLUtil.initialize(m_loginBean);
	        
	}
	
	
	public MxLoginBean getLoginBean(){
		return m_loginBean; 
	}
	
	public MonteroSQLUtils getSQLUtil(){
		return m_SQLUtil;
	}
	
	/**************************************************
	*    MonteroBean.hasPMP -- check if PMP exists
	* Description:
	*    This function will return true value if PMP exist
	******************************************************
	*/
	public boolean hasPMP() {
		if (log_.isEnabledFor(Level.DEBUG) ) log_.debug("MonteroBean.hasPMP()");
			String pmp_status = GlobalSettings.getProperty("PerformanceModuleInstalled");
		if( pmp_status != null && pmp_status.equalsIgnoreCase("Yes")) {
			// The flag is only ever set to true, so once a check has seen Yes this instance keeps
			// reporting true even if the setting later changes.
			m_bhasPMP = true;
		}
		if (log_.isEnabledFor(Level.DEBUG) ) log_.debug("PMP Installed:"+pmp_status);
		System.out.println("PerformanceModuleInstalled :"+pmp_status);
		return m_bhasPMP;
	}
	
	/**************************************************
	*    MonteroBean.renderTool -- generate tool 
	* Description:
	*    This function will generate the tool link
	*/
    public boolean renderTool(HttpServletRequest req, JspWriter out, String tName, String tId) throws MxInvalidTransactionException,
        IOException {
        MxToolClient toolClient = m_loginBean.getToolCtlr();
        boolean toolFound = false;
         
        try {	
           
	            List tools = toolClient.getToolsForSessionUser();
     
	            int numTools = tools.size();
	            String id = null;
	            MxTool tool = null;
	            String toolStringID = null, toolObjectID = null;
	            for (int i = 0 ; i < numTools ; i++) {
	                tool = (MxTool) tools.get(i);
	                toolStringID = tool.getClientAttribute("tool-id");
	                toolObjectID = tool.getObjectID().toString();
	                // The link uses the tool's tool-id client attribute when present, otherwise
	                // its object ID as a string.
	                id = ((toolStringID == null) ? toolObjectID : toolStringID);
	                
	                
	                String toolname = tool.getName();
	                // Matching is on tId against the tool name, while tName is only the link text;
	                // the first match is written and the loop stops.
	                if(toolname.equals(tId)){
	                    out.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"javascript:MxPortalWorkspaceCreate('" + id + "')\"> " + tName + " </a><br>");              
	                    toolFound = true;
	                    break;
	                }
	           
	            }
        } catch (MxFailedAuthenticationException e) {
        	// User and authentication failures are logged and the method returns false, while
        	// transaction and IO errors propagate to the caller.
        	if (log_.isEnabledFor(Level.ERROR) ) log_.log(Level.ERROR,"Error:",e);

        } catch (MxInvalidUserException e) {
			if (log_.isEnabledFor(Level.ERROR) )log_.log(Level.ERROR,"Error:",e);
			
		} catch (MxUndefinedUserException e) {
			if (log_.isEnabledFor(Level.ERROR) ) log_.log(Level.ERROR,"Error:",e);
		} 

        return toolFound;
    }
	

}
