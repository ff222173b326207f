/*
 * Keeps a CPU utilization table for one blade node and rebuilds it over SNMP only while an update
 * flag is set. checkUpdateRequired remembers the last node it was given and raises the flag when a
 * different node arrives. getCPUUtilizationTable clears the inherited tableList and refills it
 * through populateTable when the flag is set. Otherwise it returns the list as it stands, and
 * lowering the flag is left to callers through setUpdate.
 */
package com.hp.mx.portal;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utils.MonteroSNMPUtils;

import java.util.ArrayList;

import org.apache.log4j.Level;

public class CPUUtilization extends Utilization {

	/**
	 * Starts true, so the first table request always queries SNMP.
	 */
	boolean isUpdate = true;
        MxNode m_node =null;
    
    public CPUUtilization() {
        tableList =new ArrayList();
    }

    public boolean getUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean dataUpdate) {
        isUpdate = dataUpdate;
    }
    
    public void checkUpdateRequired(MxNode node){
        // The first node seen is only recorded, so the equality test below passes and the flag is
        // left unchanged.
        if(m_node==null) 
      	  m_node = node;            
        if(!(m_node.equals(node))){
            m_node = node;
            setUpdate(true);
        }
    }
        
    public MxNode getBladeNode(){
        return m_node;
    }
    
    public ArrayList getCPUUtilizationTable(MonteroBean monteroBean, MxLoginBean loginBean, MxNode bladeNode) {

        if (log_.isEnabledFor(Level.DEBUG))
            log_.debug(new StringBuffer("CPUUtilization.getCPUUtilizationTable(")
            .append(monteroBean)
            .append(loginBean)
            .append(bladeNode)
            .append(")").toString());

        if(isUpdate) {
            clearTableList();
            MonteroSNMPUtils snmpBean;
            snmpBean = new MonteroSNMPUtils();
            // Built from the monteroBean's login bean, not from the loginBean argument.
            snmpBean.initialize(monteroBean.getLoginBean());
            populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.11.2.3.1.1.3", true);
        }

        return tableList;
    }

}
