/*
 * Builds a flat list of SNMP results for one blade node by reading three fixed OIDs through the
 * shared populateTable helper. The list is refilled only while the update flag is set, and
 * checkUpdateRequired raises that flag when a node other than the remembered one is passed in.
 */
package com.hp.mx.portal;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utils.MonteroSNMPUtils;

import java.util.ArrayList;

import org.apache.log4j.Level;

public class DiskUtilization extends Utilization {

	boolean isUpdate = true;
	MxNode m_node = null;

	public DiskUtilization() {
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

	public ArrayList getDiskUtilizationTable(MonteroBean monteroBean, MxLoginBean loginBean, MxNode bladeNode) {
		if (log_.isEnabledFor(Level.DEBUG))
			log_.debug(
				"*DiskUtilizationTable.getDiskUtilizationTable*("
					+ monteroBean
					+ loginBean
					+ bladeNode.getNameString()
					+ ")");

		// The flag is not cleared here, so every call refetches until a caller sets it false.
		if (isUpdate) {
			clearTableList();

			MonteroSNMPUtils snmpBean = new MonteroSNMPUtils();
			snmpBean.initialize(monteroBean.getLoginBean());

			// Call order fixes the list layout: each block is a status entry, then that OID's
			// values when the status reads true.
			populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.11.2.4.1.1.2", false);
			populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.11.2.4.1.1.3", true);
			populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.11.2.4.1.1.5", true);
		}

		return tableList;
	}
}
