/*
 * Fills a flat status-and-values list for a device's power-supply table by first mapping the
 * device's serial number to a blade GUID through the SQL helper, then loading that blade node and
 * reading seven fixed OIDs from it over SNMP. As in the other tables, work is done only while the
 * update flag is set, and the flag is never cleared here.
 */
package com.hp.mx.portal;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utils.MonteroSNMPUtils;

import java.util.ArrayList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PowerSupply extends Utilization {

	private static Logger log_ = Logger.getLogger("Montero");

	boolean isUpdate = true;

	public PowerSupply() {
		tableList = new ArrayList();
	}

	public boolean getUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean dataUpdate) {
		isUpdate = dataUpdate;
	}

	public ArrayList getPowerSupplyTable(MonteroBean monteroBean, MxLoginBean loginBean, MxNode bpvNode) {
		if (log_.isEnabledFor(Level.DEBUG))
			log_.debug("PowerSupply.getPowerSupplyTable(" + monteroBean + loginBean + bpvNode + ")");
		try {

			if (isUpdate) {
				clearTableList();
				String bldGuid = monteroBean.getSQLUtil().getBladeGuidIDPowerSupply(bpvNode.getSerialNumber());

				// With no GUID for this serial number, the list stays empty after the clear.
				if (bldGuid != null && !bldGuid.equals("")) {
					MonteroSNMPUtils snmpBean = new MonteroSNMPUtils();
					snmpBean.initialize(monteroBean.getLoginBean());

					// The node is fetched with the loginBean argument, while SNMP uses the login
					// bean held by monteroBean.
					MxNodeClient nodeClient = loginBean.getNodeClient();
					MxObjectID objID = new MxObjectID(new MxGUID(bldGuid));
					MxNode bladeNode = null;
					bladeNode = nodeClient.getNode(objID, false);

					populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.22.2.5.1.1.1.3.1.2", true);
					populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.22.2.5.1.1.1.5.1.2", false);
					populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.22.2.5.1.1.1.8.1.2", false);
					populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.22.2.5.1.1.1.9.1.2", true);
					populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.22.2.5.1.1.1.10.1.2", true);
					populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.22.2.5.1.1.1.12.1.2", true);
					populateTable(snmpBean, bladeNode, "1.3.6.1.4.1.232.22.2.5.1.1.1.13.1.2", true);
				}
			}

		} catch (MxException e) {
			// On failure the list is returned as it stands: cleared and possibly partly filled.
			if (log_.isEnabledFor(Level.ERROR))
				log_.error(
					"PowerSupply.getPowerSupplyTable("
						+ monteroBean
						+ loginBean
						+ bpvNode
						+ ")"
						+ "Unable to obtain the node for the device.");
		}
		return tableList;
	}

}
