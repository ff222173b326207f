/*
 * Walks one SNMP subtree of a node with repeated get-next requests and returns the values it finds
 * as a list of strings. A walk happens only when the node's overall status can be read and is not
 * critical, and checkSNMP accepts the node. Each call to getSNMPData records whether any value
 * came back in the snmpStatus field, which getSNMPStatus and isSnmpStatus then report, so they
 * reflect the most recent walk. initialize must run before a walk that converts values or finds
 * empty ones, because the NOT_AVAILABLE text is looked up with the login bean's locale.
 */
package com.hp.mx.portal.utils;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.portal.i18n.MonteroResourceManager;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * MonteroSNMPUtils.java class is a utility class with utility functions that are specific to SNMP.
 */
public class MonteroSNMPUtils {
    /**
     * Log4j.
     */
    private static Logger log_ = Logger.getLogger("Montero");

    /**
     * The login bean.
     */
    private MxLoginBean m_loginBean;
    
    /**
     * The flag indicating snmp status.
     */
    private boolean snmpStatus;
    
    /**
     * This method is to initialize the MonteroSNMPUtils.
     */    
    public void initialize(MxLoginBean loginBean) {
        m_loginBean = loginBean;        
    }
    
    /**
     * Gives the flag set by the last getSNMPData call as the text "true" or "false"; it is "false"
     * before any walk.
     */
    public String getSNMPStatus() {
        if(snmpStatus) {
            return "true";
        }
        return "false";
    }

    public boolean isSnmpStatus() {
        return snmpStatus;
    }

    /**
     * @param snmpStatus The snmpStatus to set.
     */
    private void setSnmpStatus(boolean snmpStatus) {
        this.snmpStatus = snmpStatus;
    }
    
    /**
     * This module is to get all the values below the given object id by walking the MIB tree
     * with SNMP get-next requests. This method is syncronized.
     * @param deviceObject - device for which the data needs to be retrieved
     * @param pOid         - The base oid to walk
     * @param convert      - convert flag; hex values are converted to decimal.
     * @return the arraylist of the data
     */        
    public synchronized ArrayList getSNMPData(MxNode deviceObject, String pOid, boolean convert) {
        // status stays null when reading the overall status throws, and the check below treats
        // that like a critical node, so the method returns an empty list.
        String status = null;
        try {
            status = deviceObject.getOverallStatus().toString();            
        } catch (Exception ex) {
            //do nothing.
        }
        ArrayList snmpData = new ArrayList();
                
        //Return empty data for null or critical status
        if(status == null || status.equalsIgnoreCase("critical")) {
            //Do nothing.
        }
        else if(checkSNMP(deviceObject)) {
            // The request takes the node's working address, its monitor community string, and its
            // timeout and retry counts, turned into strings by concatenating with "".
            SnmpRequest snmpReq = new SnmpRequest();
            snmpReq.setDeviceAddress(deviceObject.getWorkingAddress());
            snmpReq.setCommunityName(MxNodeSecurityHandler.getSnmpMonitorCommunityString(deviceObject));
            snmpReq.setTimeout("" + deviceObject.getSnmpTimeOut());
            snmpReq.setNumberOfRetries("" + deviceObject.getSnmpRetry());
            SnmpResponse curResp = null;
            SnmpResponseVarBind vb = null;
            // The walk starts from the base oid; after each answer the varbind is replaced with
            // the oid just returned (see below), so each get-next moves one entry further along
            // the tree.
            snmpReq.setAsn1Numbers(pOid + "[0]");
            int i = 0;
            // The loop only ends on a missing or error varbind at index 0, or on an oid that has
            // left the subtree; i only counts rounds for the debug log.
            while(true){
                i++;
                snmpReq.SnmpGetNext();
                curResp = snmpReq.getResponseVarbinds();
                vb = curResp.findById(0);
                if(log_.isEnabledFor(Level.DEBUG)) {
                    log_.debug("SNMPDataCollector.getSNMPData()Count : "+ i);
                }
                
                if(vb != null && !vb.isError()){
                    String val = vb.getValue();
                    String oid = vb.getOid();
                    
                    if(oid.startsWith(pOid + ".")){
                        if(log_.isEnabledFor(Level.DEBUG)) {
                            log_.debug("SNMPDataCollector.getSNMPData(" + deviceObject + "," + pOid + "," + convert + ")" + ":" + "Value from the Tree:" + val);
                        }
                        
                        if(convert){
                            try{
                                // With convert set, the value is read as hexadecimal and stored as
                                // decimal, e.g. "1f" becomes "31"; text that is not hex, such as
                                // "zz", is replaced by the localized NOT_AVAILABLE string.
                                val = Integer.toString(Integer.parseInt(val,16));
                            }
                            catch(NumberFormatException numFmtException){
                                val = MonteroResourceManager.getInstance().getString("NOT_AVAILABLE",m_loginBean.getLocale());
                                if(log_.isEnabledFor(Level.DEBUG)) {
                                    log_.debug("SNMPDataCollector.getSNMPData(" + deviceObject + "," + pOid + "," + convert  + ")" + ":" + numFmtException);
                                }
                            }
                            catch(Exception e){
                                // Other failures are only logged, and val keeps the raw value from
                                // the device.
                                if(log_.isEnabledFor(Level.ERROR)) {
                                    log_.error("SNMPDataCollector.getSNMPData(" + deviceObject + "," + pOid + "," + convert + ")" + ":" + "Exception while retreiving data from SNMP:"+e);
                                }
                                e.printStackTrace();
                            }
                        }
                        
                        // A null or empty value is replaced by NOT_AVAILABLE, so the list holds
                        // one entry for each oid accepted in the subtree.
                        if(val == null || val == "" || val.length() == 0 ){
                            val = MonteroResourceManager.getInstance().getString("NOT_AVAILABLE",m_loginBean.getLocale());
                        }												
                        snmpData.add(val);
                        
                        if(log_.isEnabledFor(Level.DEBUG)) {
                            log_.debug("SNMPDataCollector.getSNMPData(" + deviceObject + "," + pOid + "," + convert + ")" + ":" + "Value from the Tree:" + val);
                        }
                        
                    }
                    else {
                        break;
                    }
                    
                    // The previous request data is cleared and the returned oid becomes the next
                    // varbind, so the following SnmpGetNext continues after it instead of
                    // repeating the same entry.
                    snmpReq.clearSnmpReqInfo();                        
                    snmpReq.addSnmpGetVarbind(oid,"0");
                    
                }
                else {
                    if(log_.isEnabledFor(Level.DEBUG)) {
                        log_.debug("SNMPDataCollector.getSNMPData(" + deviceObject + "," + pOid + "," + convert + ")" + ":" + "*End of reading the MIB Tree for the device with IP*:" + deviceObject.getWorkingAddress());
                    }
                    break;
                }
            }                
            
        }
        else {
            if(log_.isEnabledFor(Level.ERROR)) {
                log_.error("MonteroSNMPUtils.getSNMPData(" + deviceObject + ", " +pOid+ ", " +convert + "): SNMP Not supported , SNMP Data will not be retrieved for this device.");
            }                
        }
        
        // snmpData is never null here; the flag becomes true only when at least one value was
        // collected, so a skipped or empty walk sets it to false.
        if(snmpData == null || snmpData.size() == 0) {
            setSnmpStatus(false);            
        } 
        else {
            setSnmpStatus(true);
        }
        return snmpData;
    }
    
    /**
     * This method is used to check whether the snmp is enabled or not.
     * @param deviceObject
     * @return boolean value
     *             
     */
    private boolean checkSNMP(MxNode deviceObject) {
         
        // The setting is read with "checked" as its default, so a missing setting counts as SNMP
        // being enabled.
        String snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
        // All three checks run and each logs its own error instead of stopping at the first
        // failure; any single failure makes the result false.
        boolean retVal = true;
        
        if(!snmpEnabled.equals("checked")){
            if(log_.isEnabledFor(Level.ERROR)) {
                log_.error("SNMPDataCollector.checkSNMP(" + deviceObject + ")" + ":" + "SNMP is disabled for " + deviceObject.getWorkingAddress());
            }                
            retVal = false;
        }
        
        if(deviceObject.getWorkingAddress() == null) {
            if(log_.isEnabledFor(Level.ERROR)) {
                log_.error("SNMPDataCollector.checkSNMP(" + deviceObject + ")" + ":" +"Ipaddress is null for this deviceObject. ");
            }                
            retVal = false;
        }
        
        if(!deviceObject.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
            if(log_.isEnabledFor(Level.ERROR)) {
                log_.error("SNMPDataCollector.checkSNMP(" + deviceObject + ")" + ":" +"SNMP Protocol not supported by device with IP:" + deviceObject.getWorkingAddress());
            }                
            retVal = false;
        }
        return retVal;
        
    }
}
