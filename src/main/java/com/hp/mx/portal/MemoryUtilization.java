/*
 * Same pattern as the disk table but for one OID: while the update flag is set, the shared list is
 * cleared and refilled with a status entry plus, when that status is true, the values read from
 * the node. checkUpdateRequired remembers the first node seen and raises the flag when a different
 * node arrives.
 */
package com.hp.mx.portal;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utils.MonteroSNMPUtils;

import java.util.ArrayList;

import org.apache.log4j.Level;

public class MemoryUtilization extends Utilization {
	
	boolean isUpdate = true;
	MxNode m_node = null;
	
	public MemoryUtilization() {
		tableList = new ArrayList();
	}

	public boolean getUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean dataUpdate) {
		isUpdate = dataUpdate;
	}

	public void checkUpdateRequired(MxNode node) {
	    if (m_node == null) {
			m_node = node;
	    }            		
		if (!m_node.equals(node)) {
			m_node = node;
			setUpdate(true);
		}
	}

	public MxNode getBladeNode() {
		return m_node;
	}


	public ArrayList getMemoryUtilizationTable(MonteroBean monteroBean, MxLoginBean loginBean, MxNode bladeNode) {
		if (log_.isEnabledFor(Level.DEBUG))
			log_.debug("MemoryUtilizationTable.getMemoryUtilizationTable(" + monteroBean + loginBean + bladeNode + ")");

		// Nothing here resets the flag, so each call refetches until a caller sets it false.
		if (isUpdate) {
			clearTableList();
			MonteroSNMPUtils snmpBean = new MonteroSNMPUtils();
			snmpBean.initialize(monteroBean.getLoginBean());
			populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.11.2.13", true);
		}

		return tableList;
	}

}
