/*
 * Base for the elements of the blade enclosure view, holding the node, the parent element, the
 * login and selections beans, a slot number and a display height, with render and renderXML left
 * to subclasses. Parents form a chain, and getRootContainer walks it to the top. The constructor
 * looks up a bubble-up status string through the session's dynamic status client, while
 * getStatusIcon reads the overall status separately from the node status managers to choose a
 * 15-pixel icon. A null node is allowed: the lookup is skipped, and key, GUID and name fall back
 * to 0, an empty string and null.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.client.MxDynamicStatusClient;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import javax.servlet.jsp.JspWriter;

import org.jdom.Element;

public abstract class MxBPVElement {

    private MxBPVElement parent;
    protected MxLoginBean loginBean;
    protected String deviceType;
    private MxObjSelections selectionsBean;
    protected MxNode node;
    /**
     * Cell height in pixels, 60 until setHeight changes it; subclasses choose their images and
     * spans down from it.
     */
    private int height = 60;
    
    private static final String iconUnknown = "../images/unknown_15.gif";
    private static final String iconOK = "../images/normal_15.gif";
    private static final String iconMinor = "../images/minor_15.gif";
    private static final String iconMajor = "../images/major_15.gif";
    private static final String iconCritical = "../images/critical_15.gif";
    private static final String iconInformational = "../images/info_15.gif";
    private static final String iconDisabled = "../images/disabled_15.gif";

    private static DebugSubsystem debug = new DebugSubsystem(MxBPVElement.class);

    /**
     * Two flags that setDukesSlotNumbers sets to 1; the only valid indexes are 0 and 1, and any
     * other index throws ArrayIndexOutOfBoundsException.
     */
    protected int numDukesSwitches = 0;    
    protected int[] dukesSlotNumbers = {0, 0};

	protected int slotNumber;
    private String status;
    /**
     * Stays -1 until setLastUpdatedTime is called.
     */
    private long m_lastUpdate = -1;

    abstract public void render(JspWriter jspWriter) throws Exception;

    abstract public Element renderXML();
    
    public MxBPVElement(MxNode node, MxBPVElement parent,
            MxLoginBean loginBean, MxObjSelections selectionsBean) {
        this.node = node;
        this.parent = parent;
        this.loginBean = loginBean;
        this.selectionsBean = selectionsBean;

        // Any failure here is logged and swallowed, leaving status null, so construction does not
        // fail because of the status lookup.
        try {
            // Checking the node first means a null login bean, as the empty slot passes, is never
            // dereferenced.
            if (node != null) {
                MxDynamicStatusClient dynamicStatusClient = loginBean
                        .getMxSessionManager().getDynamicStatusClient();
                int intStatus = dynamicStatusClient
                        .getStatusValueForGuidString(node.getObjectID().getGUID()
                                .toString());

                DeviceStatusType devStatusType = DeviceStatusType
                        .getStatusTypeByVal(intStatus);
                status = devStatusType.toString();
            }
        } catch (Exception e) {
            debug.exception("in MxBPVElement constructor - error retrieving bubble-up status - "
                            + e);
        }
    }
    
    public int getDukesSlotNumbers(int index){
    	return dukesSlotNumbers[index];
    }

    public void setDukesSlotNumbers(int position){
    	this.dukesSlotNumbers[position] = 1;
    }

    public int getNumDukesSwitches(){
    	return this.numDukesSwitches;
    }
    
	public int getSlotNumber() {
		return slotNumber;
	}
	
    public MxNode getNode() {
        return node;
    }

    /**
     * Keeps the first character, lower-cases the rest and stores the result back, so CRITICAL
     * becomes Critical. It needs the constructor to have set a non-empty status.
     */
    public String getStatus() {
        StringBuffer buf = new StringBuffer();
        buf.append(status.charAt(0));
        buf.append(status.substring(1, status.length()).toLowerCase());
        status = buf.toString();
        return status;
    }

    public int getKey() {
        return node != null ? node.getKey() : 0;
    }
    
    public String getGUID() {
        return node != null ? node.getGUID().toString() : "";
    }    

    public String getName() {
        return node != null ? node.getNameString() : null;
    }

    public MxBPVElement getParent() {
        return parent;
    }

    /**
     * Follows getParent until it returns null; an element without a parent returns itself.
     */
    public MxBPVElement getRootContainer() {
        MxBPVElement retVal;
        MxBPVElement currentBPVElement = this;

        while (currentBPVElement.getParent() != null) {
            currentBPVElement = currentBPVElement.getParent();
        }
        retVal = currentBPVElement;

        return retVal;
    }

    public MxLoginBean getLoginBean() {
        return loginBean;
    }

    public MxObjSelections getSelectionsBean() {
        return selectionsBean;
    }

    /**
     * Maps the status value of the overall-status source to an icon: 1 OK, 3 minor, 4 major, 5
     * critical, 9 disabled, 0 unknown, and any other value informational.
     */
    protected String getStatusIcon() throws Exception {
        String ret;
        NodeStatus nodeStatus = NodeStatusManager.getDefaultManager()
                .getNodeStatus(getKey());

        DeviceStatusSource statusSourceOverall =  NodeStatusSourceManager.getDefaultManager()
                .getDeviceStatusSource("compaq.hmma.OverallStatus");
        
        DeviceStatusType deviceStatusType = nodeStatus.getStatusValue(statusSourceOverall);

        // TODO: do we need to localize the strings below?

        switch (deviceStatusType.getStatusValue()) {
        case 1:
            ret = iconOK;
            break;
        case 5:
            ret = iconCritical;
            break;
        case 9:
            ret = iconDisabled;
            break;
        case 4:
            ret = iconMajor;
            break;
        case 3:
            ret = iconMinor;
            break;
        case 0:
            ret = iconUnknown;
            break;
        default:
            ret = iconInformational;
            break;
        }

        return ret;
    }

    public String getWidth() {
        return "100%";
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    } 
    
    /**
     * These default to one slot; MxBPVDesktop and MxBPVEmptySlot override the counts across and
     * down.
     */
    public int getNumSlotsUsed() {
        return 1;
    }
    
    public int getNumSlotsUsedXDir() {
        return 1;
    }
    
    public int getNumSlotsUsedYDir() {
        return 1;
    }

    public String getDeviceType () {
        return deviceType;
    }
    
	public void setLastUpdatedTime(long l) {
		this.m_lastUpdate = l;
	}
	
	public long getLastUpdatedTime() {
		return this.m_lastUpdate;
	}
	
	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}

    /**
     * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class class$(String cName) {
        try {
            return Class.forName(cName);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
