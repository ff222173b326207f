/*
 * Finds a device GUID from a chassis serial number with two queries: the serial number gives a
 * system name through CIM_CHASSIS joined to CIM_RACK, and that name gives an MxGUID from devices
 * matched on Name or fulldnsname. initialize must run first because it builds both query texts.
 * Each lookup calls pollConnection, which opens the shared connection when it is missing or closed
 * and raises m_bNewConnection so that cached prepared statements are prepared again. The
 * connection and statements are instance fields reused across calls, and failures are logged and
 * end with whatever GUID was found, usually null.
 */
package com.hp.mx.portal.utils;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.ui.MxLoginBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * MonteroSQLUtils.java class is a utility class with utility functions that are specific to database queries.
 */
public class MonteroSQLUtils {
    
    /**
     * Log4j.
     */
    private static Logger log_ = Logger.getLogger("Montero");

    /**
     * Query texts built once by initialize; they stay null until it is called.
     */
    private StringBuffer m_systemNameQuery = null;
    private StringBuffer m_bldGUIDQuery = null;
    /**
     * Cached statements tied to m_connection; each is prepared again when it is null or when
     * pollConnection has just opened a new connection.
     */
    private PreparedStatement m_sqlsysName = null;

    private Connection m_connection = null;
    /**
     * True only right after pollConnection opened a connection; the next poll on an open
     * connection sets it back to false.
     */
    private boolean m_bNewConnection = false;
    private PreparedStatement m_sqlbldGUID = null;
    private MxLoginBean m_loginBean = null;
   
    /**
     * This method is to initialize the MonteroSQLUtils.
     */    
    public void initialize(MxLoginBean loginBean) {
    	m_loginBean = loginBean;
        m_systemNameQuery = new StringBuffer("SELECT CIM_CHASSIS.dc_SystemName FROM CIM_CHASSIS INNER JOIN CIM_RACK ");
        m_systemNameQuery.append("ON CIM_CHASSIS.NODEID = CIM_RACK.NODEID AND CIM_CHASSIS.SNAPSHOTID = ");
        m_systemNameQuery.append("CIM_RACK.SNAPSHOTID WHERE CIM_CHASSIS.SERIALNUMBER=?");
    
        m_bldGUIDQuery = new StringBuffer("select MxGUID from devices where Name =? or fulldnsname =?");
    }
    
    /**
     * This method is to create a prepared statement from the connection
     */    
    public PreparedStatement createPreparedStatement(String query) {
        // Expects pollConnection to have set m_connection; a failed prepare is logged and gives
        // null.
        if (log_.isEnabledFor(Level.DEBUG)) {
            log_.debug("MonteroSQLUtils.createPreparedStatement(" + query + ")");
        }
        
        PreparedStatement statement = null;
        
        try {
	        statement = m_connection.prepareStatement(query);
        } catch (SQLException sqlException) {
            if (log_.isEnabledFor(Level.ERROR)) {
                log_.error("MonteroSQLUtils.createPreparedStatement(" + query + ")", sqlException);
            }
        }
        
        return statement;
    }
    
    /**
     * This method is to validate the connection object
     */    
    public void pollConnection() {
        try {
            // Within one lookup the second poll, before the inner query, normally finds the
            // connection open and clears the new-connection flag.
            if(m_connection == null || m_connection.isClosed()) {
                m_connection = DatabaseManager.getDefaultDatabase().getConnection("MonteroSQLUtils.pollConnection()");
                // Tells callers that their cached statements belong to the old connection and must
                // be prepared again; this class's own are dropped, so each is prepared again.
                m_bNewConnection = true;
                m_sqlsysName = null;
                m_sqlbldGUID = null;
            } else {
                m_bNewConnection = false;
            }
        } catch (SQLException sqlException) {
            if (log_.isEnabledFor(Level.ERROR)) {
                log_.error("MonteroSQLUtils.pollConnection()", sqlException);
            }
        }
    }
    
    /**
     * This method is to get the guid from the serial number
     */    
    public String getBladeGuidIDPowerSupply(String serialNo) { 
        if (log_.isEnabledFor(Level.DEBUG)) {
            log_.debug("MonteroSQLUtils.getBladeGuidIDPowerSupply(" + serialNo + ")");
        }
        
        ResultSet resultSetsysName = null;
        ResultSet resultSetbldGUID = null;
        String mxGuidBld = null;
        try {
            String systemName  = null;        
            pollConnection();
            // When createPreparedStatement returns null, the next call throws and the generic
            // catch below ends the lookup.
            if(m_sqlsysName == null || m_bNewConnection){    
                m_sqlsysName = createPreparedStatement(m_systemNameQuery.toString());
            }    
            m_sqlsysName.clearParameters();
            m_sqlsysName.setString(1,serialNo);
            
            //getting the system name based on the SERIAL NUMBER.
            resultSetsysName =  m_sqlsysName.executeQuery();
            
            // Each chassis row with a non-empty system name runs the devices query, where the last
            // matching row wins; the outer loop stops at the first row that yields a non-empty
            // GUID. For example, if the first name matches no device and the second gives "G1",
            // the result is "G1".
            while (resultSetsysName.next()) {
                systemName = resultSetsysName.getString(1);
                if ((systemName != null) && (!systemName.equals(IMonteroConstants.NULL_STRING))) {
                    //Based on System name getting the MxGuid from devices table.
                    pollConnection();
                    if(m_sqlbldGUID == null  || m_bNewConnection){
                        m_sqlbldGUID = createPreparedStatement(m_bldGUIDQuery.toString());
                    }
                    m_sqlbldGUID.clearParameters();
                    m_sqlbldGUID.setString(1, systemName);
                    m_sqlbldGUID.setString(2, systemName);
                    
                    resultSetbldGUID = m_sqlbldGUID.executeQuery();
                    while (resultSetbldGUID.next()) {
                        mxGuidBld = resultSetbldGUID.getString(1);
                    }
                }
                if ((mxGuidBld != null) && (!mxGuidBld.equals(IMonteroConstants.NULL_STRING))) {
                    break;
                }
            }
            if(log_.isEnabledFor(Level.INFO)) {
                log_.info("MonteroSqlUtils.getBladeGuidIDPowerSupply(" + serialNo + "): guid of the device " + mxGuidBld);
            }
        }
        catch(SQLException sqlException){
            if(log_.isEnabledFor(Level.ERROR)) {
                log_.error("MonteroSqlUtils.getBladeGuidIDPowerSupply(" + serialNo + "): SQLException" + sqlException);
            }        
        }
        catch(Exception e){
            if(log_.isEnabledFor(Level.ERROR)) {
                log_.error("MonteroSqlUtils.getBladeGuidIDPowerSupply(" + serialNo + "): Exception" + e);
            }        
        }
        return mxGuidBld;
   }

    /**
     * @return Returns the m_loginBean.
     */
    public MxLoginBean getM_loginBean() {
        // Returns the login bean stored by initialize; the queries here do not use it.
        return m_loginBean;
    }
}
