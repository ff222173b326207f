/*
 * Collects display facts about one managed node when initialize is called, then serves them
 * through getters. These facts are serial number, GUID, CPU summary, memory, firmware revisions,
 * logical drive count and details of an associated management processor. initialize loads the node
 * through the login bean's node client, reads database rows through prepared statements kept on
 * the bean, then branches on device type. Racks take a serial number over SNMP from a server found
 * through associations, switches read firmware over SNMP, and enclosures, servers and desktops
 * look for a management processor and copy its addresses, host name and firmware. The enclosure
 * firmware query reads the serial number, so it has to run after the serial is set.
 */
package com.hp.mx.portal;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.nodemanager.DeviceAssociationObject;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.i18n.MonteroResourceManager;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utils.MonteroSNMPUtils;
import com.hp.mx.portal.utils.MonteroUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DeviceInfoBean extends MxBean {
	private static Logger log_ = Logger.getLogger("Montero");
	
	/**
	 * Taken from the login bean on the first initialize and reused on later calls.
	 */
	private MxNodeClient myNodeClient;

	private MxNode  m_node = null;
	private int     m_deviceKey = 0;
	private String  m_serialNumber = "";
	private String  m_guid = "";
	private String  m_strCpuType= "";
	private String  m_strMemory= "";
	private String  m_strFwRevision= ""; 
	private String  m_strEnclFwRevision= ""; 
	private String  m_strIloIpAddresses= "";
	private String  m_strIloDnsName= "";
	private String  m_strIloFwRevision= "";
	/**
	 * Key of the management processor node, and 0 while none has been found.
	 */
	private int     m_iloNodeId = 0;
	/**
	 * Cleared on each initialize and set only in the server or desktop branch when no integrated
	 * processor was found, so it is never true together with m_bhasIA.
	 */
	private boolean m_bhasIlo = false;
	private boolean m_bhasIA = false;
	private MonteroUtils m_MonteroHelper = null;
	MonteroBean m_MonteroBean = null;
	private MonteroSNMPUtils m_SNMPData;

	private int m_numLogicalDrives = 0;
	/**
	 * Each cached statement is prepared again only when it is null or its connection has closed;
	 * otherwise the node key or serial is rebound on the existing statement.
	 */
	private PreparedStatement m_sqlCPUQuery = null;
	private PreparedStatement m_sqlNumDrivesQuery = null;
	private PreparedStatement m_sqlEnclFirmwareRevision = null;
	private static String m_className = "DeviceInfoBean";

	/**
	 * Each query binds the node's device key as its only parameter.
	 */
	private StringBuffer m_numDrivesQuery = new StringBuffer("SELECT count(*) FROM CIM_LogicalDisk WHERE NodeId = ?");
	private StringBuffer m_cpuTypeQuery = new StringBuffer("SELECT Name, CurrentClockSpeed FROM CIM_Processor where Name != '' and NodeId = ?");


	public DeviceInfoBean() {
		super();
	}

	public String getGuid() {
		// Only the GUID getter passes its value through htmlSafe; the other getters return their
		// fields as stored.
		return htmlSafe( m_guid );
	}
        
	public String getCpuType() {
		return m_strCpuType;
	}
	
	public String getFwRevision() {
		return m_strFwRevision;
	}
	
	public String getEnclFwRevision() {
		return m_strEnclFwRevision;
	}

	public String getIloIpAddresses() {
		return m_strIloIpAddresses;
	}

	public String getIloDnsName() {
		return m_strIloDnsName;
	}

	public String getIloFwRevision() {
		return m_strIloFwRevision;
	}
	public MxNode getMxNode() {
		return m_node;
	}	
	public int getNumberLogicalDrives() {
		return m_numLogicalDrives;
	}
	public int getIloNodeId() { 
		return m_iloNodeId; 
	}
	public int getMyNodeId() { 
		return m_deviceKey; 
	}
	public boolean hasIlo() {
		return m_bhasIlo;
	}
	public boolean hasIA() {
		return m_bhasIA;
	}

	/**
	 * Reads the ROM version from the m_node field and falls back to the localized UNKNOWN string
	 * when it is null or empty.
	 */
	private void getFirmwareRevision(MxNode mxnode)
	{
		m_strFwRevision = m_node.getSysROMVersion();
		if (m_strFwRevision == null || m_strFwRevision.length() == 0)
			m_strFwRevision = MonteroResourceManager.getInstance().getString("UNKNOWN",m_MonteroBean.getLoginBean().getLocale());
	}

	/**
	 * Fills every field for nodeId; call it before reading any getter.
	 */
	public void initialize(MxLoginBean loginBean, MonteroBean monteroBean, int nodeId) {

		m_MonteroHelper = new MonteroUtils();
		// Runs the inherited initialization ahead of the node client lookup, which reads the
		// inherited myLoginBean.
		initialize( loginBean, m_className);
		m_deviceKey = nodeId;
		// Cleared so that a previous node's management processor never carries over.
		m_bhasIA = false;
		m_bhasIlo = false;
		m_MonteroBean = monteroBean;
		m_SNMPData = new MonteroSNMPUtils();
		m_SNMPData.initialize(monteroBean.getLoginBean());
		
		try {
			if ( myNodeClient == null )
				myNodeClient =  myLoginBean.getNodeClient();

			// Every step below reads m_node, so a failed lookup sends control straight to the
			// catch block.
			m_node = myNodeClient.getNodeByKey(m_deviceKey, true);

			// The drive count and CPU queries bind m_node's device key, so they have to follow the
			// node lookup.
			m_numLogicalDrives = getDiskDrivesFromDb();

			m_serialNumber = m_node.getSerialNumber();
			m_guid = m_node.getGUID().toString();

			m_strCpuType = getCpuInfoFromDb();

			// For example, a total of 4096 is passed on as 4194304.0.
			m_strMemory = m_MonteroHelper.convertMemory(m_node.getTotalMemory() * 1024.0); // convert to bytes

			getFirmwareRevision(m_node);
			// Binds the serial number read from the node two steps earlier.
			getEnclosureFirmwareRevisionDb();

			String deviceType = m_node.getDeviceType();
			
			if ("Rack".equalsIgnoreCase(deviceType)){
				// Replaces the serial number after the enclosure firmware query has already used
				// the node's own one.
				getRackSerialNumber(nodeId);
			}

			if ("Switch".equalsIgnoreCase(deviceType)){
				
				// The first value returned by this OID becomes the firmware revision. If neither
				// this OID nor the fallback below succeeds, the ROM version from
				// getFirmwareRevision stays in place.
				ArrayList data = m_SNMPData.getSNMPData(m_node, "1.3.6.1.4.1.232.22.2.6.1.1.1.10.1.1", false);
						
				if (m_SNMPData.isSnmpStatus()) {
					m_strFwRevision = (String)data.get(0) ;
				}
				else { // check if an old switch
					data = m_SNMPData.getSNMPData(m_node, "1.3.6.1.2.1.47.1.1.1.1.9", false);
					
					if (m_SNMPData.isSnmpStatus()) {
						m_strFwRevision = (String)data.get(0) ;
					}
				}
			}
			 
			if ("Enclosure".equalsIgnoreCase(deviceType)) {

				// The first associated device whose own MgmtProcToEnclosure association gives a
				// positive key becomes the management processor, and the loop stops there.
				Vector enclosureAssociations  = NodeAssociationsManager.getDefaultManager().getDevicesThatHaveAssociations(nodeId, false);
				int iaDeviceKey =0;
				for( int i = 0; i < enclosureAssociations.size(); i++ ){
					DeviceAssociationObject dao = (DeviceAssociationObject)enclosureAssociations.elementAt(i);
					iaDeviceKey = dao.getDeviceKey();
					int deviceKey = NodeAssociationsManager.getDefaultManager().getAssociatedDeviceKey(iaDeviceKey, "MgmtProcToEnclosure");
					if(deviceKey > 0) {
						m_iloNodeId = iaDeviceKey; 
						m_bhasIA = true;
						break;
					}
				}
				if (m_bhasIA) 
					populateIADetails();
			}
			
			if ("Server".equalsIgnoreCase(deviceType) || "Desktop".equalsIgnoreCase(deviceType)) {

				int iaDeviceKey = NodeAssociationsManager.getDefaultManager().getAssociatedDeviceKey(nodeId, "MgmtProcToServer_Ia");
				if("Server".equalsIgnoreCase(deviceType)) {
					// A server counts as having an integrated processor only when both this key
					// and iaDeviceKey are positive.
					int serverDeviceKey = NodeAssociationsManager.getDefaultManager().getAssociatedDeviceKey(iaDeviceKey, "MgmtProcToEnclosure");
					if(iaDeviceKey > 0 && serverDeviceKey > 0)
						m_bhasIA = true;
				}
				// a desktop only needs the server_ia association
				if("Desktop".equalsIgnoreCase(deviceType) && (iaDeviceKey > 0))
					m_bhasIA = true;

				if (m_bhasIA) {
					m_iloNodeId = iaDeviceKey;
					populateIADetails();
				} else {
					// Fallback: a positive MgmtProcToServer key marks a processor whose addresses,
					// host name and ROM version are copied straight from its node, without SNMP.
					m_iloNodeId = NodeAssociationsManager.getDefaultManager().getAssociatedDeviceKey(nodeId, "MgmtProcToServer");
					m_bhasIlo = (m_iloNodeId > 0);
					if (m_bhasIlo) {
						MxNode iloNode = myNodeClient.getNodeByKey (m_iloNodeId, true);
						m_strIloIpAddresses = stringArrayToString( iloNode.getIPAddressArray(), ", " );
						m_strIloDnsName = iloNode.getHostName();
						m_strIloFwRevision = iloNode.getSysROMVersion();
					}
				}
			}

			if ( log_.isEnabledFor(Level.INFO) )
			{
				log_.info(new StringBuffer("DeviceInfoBean.initialize(").append(loginBean).append(", ")
					.append(nodeId)
					.append(")").toString());
			}

		} catch (Throwable e) {
			if ( log_.isEnabledFor(Level.ERROR) )
			{
				log_.error(new StringBuffer("DeviceInfoBean.initialize(").append(loginBean)
					.append(",").append(monteroBean)
					.append(", ")
					.append(nodeId)
					.append("):")
					.append(MonteroResourceManager.getInstance().getString("error.initialize.noControllers",m_MonteroBean.getLoginBean().getLocale()))
					.toString());

				log_.error("DeviceBean initialize error", e);
			}
		}
	}

	/**
	 * Loads the node at m_iloNodeId and copies its addresses and host name. Firmware is read over
	 * SNMP and changes only when SNMP reports success.
	 */
	private void populateIADetails()
	{
		MxNode iaNode = null;
		try {
			iaNode = myNodeClient.getNodeByKey (m_iloNodeId, true);
		} catch (MxException mxe) {
			if (log_.isEnabledFor(Level.DEBUG))
				log_.debug("DeviceInfoBean.populateIADetails()" , mxe);
		}
				
		m_strIloIpAddresses = stringArrayToString( iaNode.getIPAddressArray(), ", " );
		m_strIloDnsName = iaNode.getHostName();
		
		ArrayList data = m_SNMPData.getSNMPData(iaNode, "1.3.6.1.4.1.232.22.2.3.1.1.1.8", false);
		if (m_SNMPData.isSnmpStatus())
			m_strIloFwRevision = (String)data.get(0) ;
	}
	
	/**
	 * Walks the rack's associated devices, then each one's own associations, and stops at the
	 * first node whose type is Server. The rack serial number is read from that node over SNMP and
	 * becomes "" when there is no such node or SNMP reports failure.
	 */
	private void getRackSerialNumber(int rackNodeID) {
		MxNode serverNode = null;
		int enclDeviceKey = 0;
		int relatedDeviceNodeID = 0;
		try {
			Vector enclosureAssociations = 
	            NodeAssociationsManager.getDefaultManager().getDevicesThatHaveAssociations(rackNodeID, false);

			boolean foundServer = false;
			for( int i = 0; (i < enclosureAssociations.size()); i++ ){
				DeviceAssociationObject enclAssociationObject = (DeviceAssociationObject)enclosureAssociations.elementAt(i);
				enclDeviceKey = enclAssociationObject.getDeviceKey();
				Vector deviceAssociations = 
			            NodeAssociationsManager.getDefaultManager().getDevicesThatHaveAssociations(enclDeviceKey, true);
           
				for( int j = 0; j < deviceAssociations.size(); j++ ){
					DeviceAssociationObject deviceAssociationObject = 
			                (DeviceAssociationObject)deviceAssociations.elementAt(j);
					relatedDeviceNodeID = deviceAssociationObject.getDeviceKey();
					// Each candidate is loaded so its device type can be tested.
					serverNode = myNodeClient.getNodeByKey(relatedDeviceNodeID, true);
					if ("Server".equalsIgnoreCase(serverNode.getDeviceType())){
						foundServer = true;
						break;
					}
				}

				if(foundServer){
					break;
				}
			}
			// Clears the last node checked so that a non-server is never queried for the serial.
			if (!foundServer)
				serverNode = null;
		} catch (MxException mxe) {
			if (log_.isEnabledFor(Level.WARN))
				log_.warn(new StringBuffer("DeviceInfoBean.getRackSerialNumber(").append(rackNodeID).append(")").toString(), mxe);

		}
		ArrayList data = m_SNMPData.getSNMPData(serverNode, "1.3.6.1.4.1.232.22.2.2.1.1.3", false);
		
		if (m_SNMPData.isSnmpStatus()) {
			m_serialNumber = (String)data.get(0) ;
		}
		else
			m_serialNumber = "";
	}
	
	public String getSerialNumber() {
		return m_serialNumber;
	}
	
	/**
	 * Joins the elements in order with the delimiter placed only between them, so {"a","b"} with
	 * ", " gives "a, b" and an empty array gives "".
	 */
	private String stringArrayToString( String[] array, String delimiter )
	{
		StringBuffer sb = new StringBuffer();

		for( int i = 0; i < array.length; i++ ){
			if( i > 0 )
				sb.append( delimiter );
			sb.append( array[ i ] );
		}

		return sb.toString();
	}

	/**
	 * Parses the speed as an integer and returns "" when parsing fails or the value is not
	 * positive. Values of 1000 or more are divided by 1000 and labelled with cpu.abbreviation.ghz,
	 * and smaller ones keep cpu.abbreviation.mhz. Both are formatted with up to two fraction
	 * digits, so "3166" becomes "3.17" and "800" stays "800", in the default locale's number
	 * style.
	 */
	private String friendlyCPUSpeed(String strSpeed) {

		if ( log_.isEnabledFor(Level.DEBUG) ){
			log_.debug(new StringBuffer("DeviceInfoBean.friendlyCPUSpeed(").append(strSpeed).append(")").toString());
		}

		String strCpuSpeed = "";
		int speed;

		try{
			speed = Integer.parseInt(strSpeed);
		}
		catch(NumberFormatException ex){
			speed = 0;
			log_.debug("Default CPU speed assumed", ex);
		}
		if (speed > 0)
		{
			StringBuffer sb = new StringBuffer("");
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(2);
			if (speed >= 1000.0)
			{
				sb.append(nf.format((speed/1000.0)));
				sb.append(" ");
				sb.append(MonteroResourceManager.getInstance().getString("cpu.abbreviation.ghz",m_MonteroBean.getLoginBean().getLocale()));
			}
			else
			{
				sb.append(nf.format(speed));
				sb.append(" ");
				sb.append(MonteroResourceManager.getInstance().getString("cpu.abbreviation.mhz",m_MonteroBean.getLoginBean().getLocale()));
			}
			strCpuSpeed = sb.toString();
		}

		return strCpuSpeed;
	}

	/**
	 * Counts the processor rows and takes the name and speed from the first row only. Two rows
	 * whose first has Name "X" and speed "3000" give "2 x 3 <ghz label> X". The result stays the
	 * localized UNKNOWN when no row matches or a query fails.
	 */
	private String getCpuInfoFromDb() {
		ResultSet resultSet = null;
		StringBuffer cpuInfo = new StringBuffer(MonteroResourceManager.getInstance().getString("UNKNOWN",m_MonteroBean.getLoginBean().getLocale()));

		boolean cpuKnown = false;

		try {
			m_MonteroBean.getSQLUtil().pollConnection();
			// Prepared once per connection and reused, with only the node key rebound on each call.
			if (m_sqlCPUQuery == null || m_sqlCPUQuery.getConnection().isClosed())
				m_sqlCPUQuery = m_MonteroBean.getSQLUtil().createPreparedStatement(m_cpuTypeQuery.toString());

			m_sqlCPUQuery.setInt(1, m_node.getDeviceKey());

			resultSet = m_sqlCPUQuery.executeQuery();
			int cpuCount = 0;
			String cpuDescription = "";
			String cpuSpeed = "";
			while (resultSet.next())
			{
				cpuCount++;

				if (cpuDescription.length() == 0)  // don't allow every row to override first
					cpuDescription = resultSet.getString(1);

				if (cpuSpeed.length() == 0){ // don't allow every row to override first
					cpuSpeed = friendlyCPUSpeed(resultSet.getString(2));
				}
				cpuKnown = true;
			}
			if (cpuKnown)
			{
				// Drops the UNKNOWN default before the summary is built.
				cpuInfo.delete(0, cpuInfo.length());

				cpuInfo.append(cpuCount);
				cpuInfo.append(" x ");
				cpuInfo.append(cpuSpeed);
				cpuInfo.append(" ");
				cpuInfo.append(cpuDescription);
			}
		} catch (SQLException sqlException) {
			if (log_.isEnabledFor(Level.ERROR)) { 
				log_.error("DeviceInfoBean.getCpuInfoFromDb()", sqlException);
			}
		} catch (Exception ex) {
			if (log_.isEnabledFor(Level.ERROR)) { 
				log_.error("DeviceInfoBean.getCpuInfoFromDb()", ex);
			} 
		} finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
			} catch (SQLException sqlException) {
				if (log_.isEnabledFor(Level.DEBUG)) {
					log_.error("DeviceInfoBean.getCpuInfoFromDb(). Finally clause", sqlException);
				}
			}       
		}

		return cpuInfo.toString();
	}

	/**
	 * Returns the count(*) value, or 0 when no row comes back or the query fails.
	 */
	private int getDiskDrivesFromDb() {
		if ( log_.isEnabledFor(Level.DEBUG) ){
			log_.debug("DeviceInfoBean.getDiskDrivesFromDb()");
		}

		ResultSet resultSet = null;

		int count = 0;

		try {
			m_MonteroBean.getSQLUtil().pollConnection();
			if (m_sqlNumDrivesQuery == null || m_sqlNumDrivesQuery.getConnection().isClosed())
				m_sqlNumDrivesQuery = m_MonteroBean.getSQLUtil().createPreparedStatement(m_numDrivesQuery.toString());

			m_sqlNumDrivesQuery.setInt(1, m_node.getDeviceKey());

			resultSet = m_sqlNumDrivesQuery.executeQuery();
			if (resultSet.next())
			{
				count = resultSet.getInt(1);
			}
		} catch (SQLException sqlException) {
			if ( log_.isEnabledFor(Level.ERROR) ){
				log_.error("DeviceInfoBean.getCpuInfoFromDb()", sqlException);
			}
		} catch (Exception ex) {
			if ( log_.isEnabledFor(Level.ERROR) ){
				log_.error(new StringBuffer("DeviceInfoBean.getCpuInfoFromDb():").append(ex).toString());
			}
		} finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
			} catch (SQLException sqlException) {
				if ( log_.isEnabledFor(Level.DEBUG) ){
					log_.error("DeviceInfoBean.getDiskDrivesFromDb().Finally clause cleanup failure", sqlException);
				}
			}
		}

		return count;
	}

	/**
	 * Matches chassis rows on the serial number. Each row overwrites the revision, so the last row
	 * wins.
	 */
	private void getEnclosureFirmwareRevisionDb()
	{
		ResultSet rSet = null;
		double enclVer = 0;

    	try{
    		m_MonteroBean.getSQLUtil().pollConnection();	
    		if (m_sqlEnclFirmwareRevision == null || m_sqlEnclFirmwareRevision.getConnection().isClosed())
    		m_sqlEnclFirmwareRevision = m_MonteroBean.getSQLUtil().createPreparedStatement("SELECT  version,SerialNumber FROM CIM_Chassis where SerialNumber = ? and version!= ' '");

    		m_sqlEnclFirmwareRevision.setString(1, getSerialNumber());
    		rSet = m_sqlEnclFirmwareRevision.executeQuery();
    		while (rSet.next()){
    			// The version is read as a double, so a stored "3" is shown as "3.0".
    			enclVer = rSet.getDouble("version");	
    			m_strEnclFwRevision = Double.toString(enclVer);
    		}
    	} catch (SQLException sqlException) {
    		if ( log_.isEnabledFor(Level.ERROR) ){
    			log_.error("DeviceInfoBean.getCpuInfoFromDb()", sqlException);
    		}
    	}catch (Exception ex) {
			if ( log_.isEnabledFor(Level.ERROR) ){
				log_.error("DeviceInfoBean.getCpuInfoFromDb()", ex);
			}
		} finally {
			try {
				if (rSet != null) {
					rSet.close();
				}
			} catch (SQLException sqlException) {
				if ( log_.isEnabledFor(Level.DEBUG) ){
					log_.error("DeviceInfoBean.getEnclosureFirmwareRevision()", sqlException);
				}
			}
		}
		// Falls back to the localized UNKNOWN string only when no revision has been stored in the
		// field.
		if (m_strEnclFwRevision == null || m_strEnclFwRevision.length() == 0)
			m_strEnclFwRevision = MonteroResourceManager.getInstance().getString("UNKNOWN",m_MonteroBean.getLoginBean().getLocale());
    }
}
