package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;

import java.util.Vector;

/**
 * Reads a p-class or e-class blade enclosure's rack MIB (1.3.6.1.4.1.232.22.2) from a device in
 * it: the rack, the enclosures of the rack, the server enclosures and the server blades.
 */
public class PEClassAssociationDataHandler extends RackEnclosureTopologyHandler {

	/** Rack table: name (2) and RUID (3), which is also the rack serial number. */
	static final String RACK_TABLE = "1.3.6.1.4.1.232.22.2.2.1.1";
	/** Common enclosure table: enclosure index (2), serial number (7) and name (9). */
	static final String COMMON_ENCLOSURE_TABLE = "1.3.6.1.4.1.232.22.2.3.1.1.1";
	/** Server enclosure table: enclosure index (2), maximum blades (4), across (5) and down (6). */
	static final String SERVER_ENCLOSURE_TABLE = "1.3.6.1.4.1.232.22.2.3.2.1.1";
	/**
	 * Server blade table: enclosure index (2), slot (8), height (9), width (10) and depth (11) in
	 * mm, slots used (15), serial number (16), slots used across (19) and down (20).
	 */
	static final String SERVER_BLADE_TABLE = "1.3.6.1.4.1.232.22.2.4.1.1.1";

	private String rackName = null;
	private String ruid = null;
	/** Rows {enclosure index, name, serial number}. */
	private Vector enclosureTopology = new Vector();
	/** Rows {enclosure index, maximum blades, across, down}. */
	private Vector serverEnclosures = new Vector();

	private int bladeSlot = -1;
	private int bladeHeight, bladeWidth, bladeDepth;
	private int bladeSlotsUsed, bladeSlotsUsedXDir, bladeSlotsUsedYDir;
	private int maxNumBlades, maxNumBladesXDir, maxNumBladesYDir;
	private int serverEnclosureIndex = -1;
	private String[] containerEnclosureInformation = null;

	public PEClassAssociationDataHandler(MxNode d) {
		super(d);
	}

	public void getRackAttributesFromTheMib() {
		Vector rows = walkTable(RACK_TABLE, new int[] {2, 3});
		if (rows.size() > 0) {
			String[] rack = (String[])rows.elementAt(0);
			rackName = rack[0];
			ruid = rack[1];
		}
		containerDeviceDebug.fine("Rack " + rackName + " RUID " + ruid + " for device " + device.getDeviceName());
	}

	public void getCommonEnclosureAttributesAndTopologyFromTheMib() {
		enclosureTopology = walkTable(COMMON_ENCLOSURE_TABLE, new int[] {2, 9, 7});
	}

	public void getServerEnclosureAttributesFromTheMib() {
		serverEnclosures = walkTable(SERVER_ENCLOSURE_TABLE, new int[] {2, 4, 5, 6});
	}

	/**
	 * Finds the blade, by its serial number when bySerialNumber is set or else the first one, and
	 * keeps its slot and size, its server enclosure and that enclosure's capacity. With no such
	 * blade or server enclosure, the slot and the enclosure index stay -1.
	 */
	public void getServerBladeAttributesFromTheMib(boolean bySerialNumber, String serialNumber) {
		Vector blades = walkTable(SERVER_BLADE_TABLE, new int[] {2, 8, 9, 10, 11, 15, 19, 20, 16});
		for (int i = 0; i < blades.size(); i++) {
			String[] blade = (String[])blades.elementAt(i);
			if (bySerialNumber && (serialNumber == null || !blade[8].equalsIgnoreCase(serialNumber.trim())))
				continue;
			bladeSlot = toInt(blade[1], -1);
			bladeHeight = toInt(blade[2], 0);
			bladeWidth = toInt(blade[3], 0);
			bladeDepth = toInt(blade[4], 0);
			bladeSlotsUsed = toInt(blade[5], 0);
			bladeSlotsUsedXDir = toInt(blade[6], 0);
			bladeSlotsUsedYDir = toInt(blade[7], 0);
			for (int j = 0; j < serverEnclosures.size(); j++) {
				String[] enclosure = (String[])serverEnclosures.elementAt(j);
				if (enclosure[0].equals(blade[0])) {
					serverEnclosureIndex = toInt(enclosure[0], -1);
					maxNumBlades = toInt(enclosure[1], 0);
					maxNumBladesXDir = toInt(enclosure[2], 0);
					maxNumBladesYDir = toInt(enclosure[3], 0);
				}
			}
			for (int j = 0; j < enclosureTopology.size(); j++) {
				String[] enclosure = (String[])enclosureTopology.elementAt(j);
				if (enclosure[0].equals(blade[0]))
					containerEnclosureInformation = new String[] {enclosure[1], enclosure[2]};
			}
			return;
		}
	}

	/**
	 * Walks the columns of a table in step, one row a get-next, until a column ends. Each row
	 * holds the columns' values in the order given.
	 */
	private Vector walkTable(String table, int[] columns) {
		Vector rows = new Vector();
		StringBuffer asn1Numbers = new StringBuffer();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0)
				asn1Numbers.append(",");
			asn1Numbers.append(table).append(".").append(columns[i]).append("[").append(i).append("]");
		}
		snmpPdh.snmpReq.setAsn1Numbers(asn1Numbers.toString());
		while (true) {
			snmpPdh.snmpReq.SnmpGetNext();
			SnmpResponse response = snmpPdh.snmpReq.getResponseVarbinds();
			String[] row = new String[columns.length];
			for (int i = 0; i < columns.length; i++) {
				SnmpResponseVarBind vb = response.findById(i);
				if (vb == null || vb.isError() || !vb.getOid().startsWith(table + "." + columns[i] + "."))
					return rows;
				row[i] = vb.getValue().trim();
			}
			rows.add(row);
			snmpPdh.snmpReq.clearSnmpReqInfo();
			for (int i = 0; i < columns.length; i++)
				snmpPdh.snmpReq.addSnmpGetVarbind(response.findById(i).getOid(), Integer.toString(i));
		}
	}

	private static int toInt(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	public String getRackName() { return rackName; }
	public String getRuid() { return ruid; }
	public int getBladeSlot() { return bladeSlot; }
	public int getBladeHeight() { return bladeHeight; }
	public int getBladeWidth() { return bladeWidth; }
	public int getBladeDepth() { return bladeDepth; }
	public int getBladeSlotsUsed() { return bladeSlotsUsed; }
	public int getBladeSlotsUsedXDir() { return bladeSlotsUsedXDir; }
	public int getBladeSlotsUsedYDir() { return bladeSlotsUsedYDir; }
	public int getMaxNumBlades() { return maxNumBlades; }
	public int getMaxNumBladesXDir() { return maxNumBladesXDir; }
	public int getMaxNumBladesYDir() { return maxNumBladesYDir; }
	public int getServerEnclosureIndex() { return serverEnclosureIndex; }
	/** {name, serial number} of the blade's enclosure, or null. */
	public String[] getContainerEnclosureInformation() { return containerEnclosureInformation; }
}
