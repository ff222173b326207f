/*
 * Builds and serves the picture view of a rack or enclosure for one login session. initialize
 * reads the target GUID from the request, loads that node and builds a tree of view elements
 * rooted at a rack or an enclosure element. The other methods delegate to that root for HTML
 * rendering, XML rendering and the last-updated time. getXML wraps the root's XML with navigation
 * links to list, tree and icon views, whose URLs come from a saved device query that is created
 * when none exists. Calling updateFromILO makes the next initialize pull fresh enclosure data over
 * HTTP from the management processor and save it on the nodes.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.tools.identification.mgmtproc.MgmtProcessorParser;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.i18n.MonteroResourceManager;
import com.hp.mx.portal.iLOXml.EnclosureNodeUpdater;
import com.hp.mx.portal.iLOXml.ILOAllQueryConstants;
import com.hp.mx.portal.iLOXml.ILOICMBConstants;
import com.hp.mx.portal.iLOXml.ILOParser;
import com.hp.mx.portal.iLOXml.InValidDataException;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * MxBPV Big Picture View
 */
public class MxBPV {
    private static Logger log_ = Logger.getLogger("Montero");

    /**
     * Root of the view tree, null until initialize builds it; getXML and the last-updated-time
     * methods use it without a null check, so they need a successful initialize first.
     */
    private MxBPVElement element = null;
    private MxLoginBean loginBean = null;
    private MxObjSelections selectionsBean = null;
    /**
     * Cached navigation URLs, empty until first built; the tree and icon URLs are the list URL
     * plus a view-mode suffix.
     */
    private String listViewURL = "";
    private String iconViewURL = "";
    private String treeViewURL = "";
    /**
     * Subtype chosen in initialize for an enclosure; it stays null for a rack.
     */
    private String m_devicesubType=null;
    /**
     * Discovered name of the node at the time the list URL was last built; a change forces a
     * rebuild of the URL.
     */
    private String discoveredName = null;

    /**
     * Last serialized XML from getXML, which is returned again if serialization fails.
     */
    private String nodeXml = null;

    /**
     * Set by updateFromILO and cleared by the next initialize that reaches the iLO refresh step.
     */
    private boolean m_updateFromILO = false;

    /**
     * Initialize the Big Picture View
     * @param request
     * @param loginBean
     * @param selectionsBean
     * @return true on success, false otherwise
     */
    public boolean initialize(ServletRequest request, MxLoginBean loginBean, MxObjSelections selectionsBean) {  //initialize takes target data from request
        // The target parameter carries the root node's GUID string; initialize returns false if
        // the node can't be loaded or is neither a rack nor an enclosure.
        String rootContainer = request.getParameter("target");
        if(log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPV.initialize(" + rootContainer + "," + loginBean + "," + selectionsBean );

        MxGUID guid = new MxGUID(rootContainer);
        this.loginBean = loginBean;
        this.selectionsBean = selectionsBean;

        MxNode node = null;
        //if device type is Rack, create the MxBPVRack Object
        //It results in hierarchy of all the BPV Objects created viz Servers within Server Enclosures, Iterconnects
        //within Server Enclosures etc.
        //If it is an Enclosure, create the server or power supply enclosure object; otherwise fail
        try
        {
            MxNodeClient nodeClient = loginBean.getNodeClient();
            node = nodeClient.getNode(new MxObjectID(guid), false);
            List subTypes = node.getDeviceSubTypes();

            if (node.getDeviceType().equals("Rack"))
            {
                element = new MxBPVRack(node,loginBean, selectionsBean);
            }
            else if (node.getDeviceType().equals("Enclosure"))
            {
                // With two or more subtypes the second one is taken, else the first; e.g. a list
                // [A, PowerEnc] picks PowerEnc. An empty list throws, and the catch below turns
                // that into a false result.
                m_devicesubType = (subTypes.size() > 1) ? ((String)subTypes.get(1)) : ((String)subTypes.get(0)) ;

                if (!m_devicesubType.equals("PowerEnc"))
                {
                    element = MxBPVServerEnclosure.create(node, null, loginBean, selectionsBean);
                }
                else
                {
                    element = new MxBPVPowerSupplyEnclosure(node, null, loginBean, selectionsBean);
                }
            }
            else
                return false;

            // Seeds the selection with the root node only when nothing is selected yet, so an
            // existing selection is kept.
            if (selectionsBean.getNodes().size() == 0)
                selectionsBean.add(new MxObj(node));
        }//end try
        catch (Exception e)
        {
            if(log_.isEnabledFor(Level.DEBUG))
                log_.debug("MxBPV.initialize(" + rootContainer + "," + loginBean + "," + selectionsBean + "Error :" + e);
            return false;
        }//end catch

        try
        {
            // Builds the three URLs now, which may add the saved query; failures are ignored and
            // the URLs keep their previous values.
            getListViewURL();
            getIconViewURL();
            getTreeViewURL();
        }//end try
        catch (Exception e)
        {
        }//end catch

        // The iLO refresh runs only after updateFromILO: for a rack, each child whose type is
        // ServerEnc, Enclosure or PowerEnc is refreshed and other children are skipped; for an
        // enclosure the root node itself is refreshed.
        if (m_updateFromILO)
        {
            log_.debug("MxBPV.initialize() : element : "+ element);
            if(node.getDeviceType().equals("Rack"))
            {
                MxBPVRack rackElement = (MxBPVRack)element;
                Iterator iter = rackElement.iterator();
                log_.debug("Within if");
                while (iter.hasNext())
                {
                    log_.debug("With while");
                    MxBPVElement childElement = (MxBPVElement)iter.next();
                    if(childElement.getDeviceType().equalsIgnoreCase("ServerEnc") || childElement.getDeviceType().equalsIgnoreCase("Enclosure"))
                    {
                        log_.debug("With Server Enc:" + childElement.getNode().getNameString());
                        getILOData(childElement.getNode());
                    }
                    else if(childElement.getDeviceType().equalsIgnoreCase("PowerEnc"))
                    {
                        log_.debug("With Server Enc:" + childElement.getNode().getNameString());
                        getILOData(childElement.getNode());
                    }
                }
            }
            else
            {
                log_.debug("Its a enclosure:" + node.getNameString());
                getILOData(node);
            }
            // Cleared so that later calls to initialize don't query iLO again unless updateFromILO
            // is called again.
            m_updateFromILO = false;
        }
        // Stamped after any iLO refresh, so the time covers the refreshed data.
        setLastUpdatedTime(System.currentTimeMillis());             //set last updated Time
        return true;
    }

    /**
     * Method getLoginBean.
     * @return MxLoginBean
     */
    public MxLoginBean getLoginBean() {
        return loginBean;
    }

    /**
     * Returns device subtype
     */
    public String getEnclosureType()
    {
        return m_devicesubType;
    }


    /**
     * Method getSelectionsBean.
     * @return MxObjSelections
     */
    public MxObjSelections getSelectionsBean() {
        return selectionsBean;
    }

    /**
     * render
     * @param jspWriter
     * @throws Exception
     */
    public void render(JspWriter jspWriter) throws Exception {

        //Root element is the only child component. So pass it the same input variable given to this object
        if (element != null)
            element.render(jspWriter);
    }

    /* Request an update of the enclosure data from iLO on the next initialize */
    public void updateFromILO()
    {
       m_updateFromILO = true;
    }

    /**
     * Refreshes one enclosure node in two HTTP queries to its management processor: the All query
     * yields the rack topology and the server enclosure's ICMB address, then an ICMB query for the
     * chosen address yields the data that EnclosureNodeUpdater writes onto the node before it is
     * saved. A node without the iLO IP attribute is skipped. Every exception is logged and
     * swallowed, so a failure part way through leaves the node unsaved.
     */
    public void getILOData(MxNode node)
    {
        if (log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPV.getILOData("+node +") Node Name: "+node.getNameString());
        try
        {
            String advILO_IP = node.getClientAttribute("AdviLO.AdvanedILO_IP");
            if(advILO_IP != null)
            {
                StringBuffer allQueryURL = new StringBuffer("http://");
                allQueryURL.append(advILO_IP);
                allQueryURL.append("/xmlData?item=All");
                log_.debug("ALL Query URL:" +allQueryURL.toString());
                ILOParser iLOParser = ILOParser.getInstance();
                MgmtProcessorParser mpp = new MgmtProcessorParser();
                String xmlAllData =mpp.sendTheRequest(allQueryURL.toString());

                if (log_.isEnabledFor(Level.FATAL))
                {
                    log_.fatal("Xml Data from ILO :");
                    log_.fatal(xmlAllData);
                }

                mpp.setXmlData(xmlAllData);
                if(xmlAllData != null)
                {
                    Element rootElement= mpp.getXmlRootElement();
                    ILOAllQueryConstants iLOConstants = iLOParser.processAllQueryXml(rootElement);

                    //ICMB Object creation.
                    String icmbAddr = iLOConstants.infraIcmbAddr;
                    StringBuffer icmbURL = new StringBuffer("http://");
                    icmbURL.append(advILO_IP);
                    icmbURL.append("/xmlData?item=icmb&addr=");
                    boolean enclType = false;
                    String url = null;
                    // A non-empty power enclosure product ID marks a power enclosure, and enclType
                    // stays false; otherwise the node is handled as a server enclosure and
                    // enclType becomes true.
                    String enclPRD_ID = node.getClientAttribute("AdviLO.pwrEncl.Prod_ID");
                    if(enclPRD_ID != null && !enclPRD_ID.equalsIgnoreCase(""))

                    {
                        Vector powerEnclInfo = iLOConstants.rkTplgyHolder;
                        // Each topology row is a Vector whose element 1 is matched against the
                        // node's serial number and whose element 2 is the ICMB address; if several
                        // rows match, the last one wins. For address X the URL ends in
                        // item=icmb&addr=X.
                        for(int j = 0; j < powerEnclInfo.size() ; j++)
                        {
                            Vector powerEncl = (Vector) powerEnclInfo.elementAt(j);
                            if( (node.getSerialNumber() != null) && powerEncl.elementAt(1).equals(node.getSerialNumber()))
                            {
                                StringBuffer powerEnclURL = new StringBuffer(icmbURL.toString());
                                powerEnclURL.append(powerEncl.elementAt(2));
                                url = powerEnclURL.toString();
                            }
                        }
                    }
                    else
                    {
                        // A server enclosure uses the ICMB address reported in the All query.
                        enclType = true;
                        StringBuffer serverEnclURL = new StringBuffer(icmbURL.toString());
                        serverEnclURL.append(icmbAddr);
                        url = serverEnclURL.toString();
                    }
                    if(log_.isEnabledFor(Level.DEBUG))
                    {
                    log_.debug("ICMB Query URL:" +url);
                    }
                    String icmbData = mpp.sendTheRequest(url);
                    if (log_.isEnabledFor(Level.FATAL))
                    {
                        log_.fatal("Xml Data from ILO ICMB");
                        log_.fatal(icmbData);
                    }
                    mpp.setXmlData(icmbData);
                    if(icmbData != null)
                    {
                        Element icmbElement = mpp.getXmlRootElement();
                        // enclType tells both the parser and the updater which kind of enclosure
                        // data to expect.
                        ILOICMBConstants icmbConstants = iLOParser.processICMBQueryXml(icmbElement, enclType);

                        //update The EnclosureNode
                        EnclosureNodeUpdater.updateEnclNode(node, icmbConstants, enclType);
                        EnclosureNodeUpdater.display(node, enclType);
                        // Saves the updated node through the default node controller in a new
                        // transaction.
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), node, false);
                    }
                }
            }
            else
            {
                if(log_.isEnabledFor(Level.DEBUG))
                    log_.debug("MxBPV.getILOData() iloIP not found for the device ");
            }
        }
        catch(InValidDataException ex)
        {
            if(log_.isEnabledFor(Level.ERROR))
                log_.log(Level.ERROR,"Error:" ,ex);
        }
        catch(Exception e)
        {
            if(log_.isEnabledFor(Level.ERROR))
                log_.log(Level.ERROR,"Error:" ,e);
        }
    }
    /***************
     * Builds the view XML, adding the navigation URLs and the localized labels
     ***************/
    public String getXML()
    {
        // A rack with no children gets Empty=true and only the empty-rack message. Anything else
        // gets the view selector links (unless it is a power enclosure) and the full label block.
        MxNode currentNode = element.getNode();
        if(log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPV.getXML():Node Name " + currentNode.getNameString());
            Element root = renderXML();
            if (root.getName().equalsIgnoreCase("Rack") && root.getChildren().isEmpty()) {
                if(log_.isEnabledFor(Level.DEBUG))
                    log_.info("Empty Rack. Set the True attribute ");

                root.setAttribute("Empty", "true");
                Element i18n = BPVXML.createElement("I18N", null);
                i18n.addContent(BPVXML.createElement("L10NEmptyRackMessage", MonteroResourceManager.getInstance().getString("xml.EmptyRackMessage", loginBean.getLocale())));
                root.addContent(i18n);
            }
            else
            {
                if(root.getName().equalsIgnoreCase("Rack") && !root.getChildren().isEmpty()) {
                    if(log_.isEnabledFor(Level.DEBUG))
                        log_.info("Rack is not Empty.Set the False Attribute");

                    root.setAttribute("Empty", "false");
                }
                // Power enclosures get no view selector; for the rest the entries are list, tree,
                // icon and then picture, in that order, and only picture is marked Selected:Yes.
                if (!"PowerEnc".equals(this.element.getDeviceType()))
                {
                    // The key is a comma-separated set of name:value pairs whose Name is the view
                    // label in the login's locale.
                    String temp = "Section:NavigationURL,Selected:No,location:None,Name:" + MonteroResourceManager.getInstance().getString("viewSelector.List", loginBean.getLocale());
                    Element attribute = BPVXML.createElement("Attribute", null);
                    BPVXML.getInstance().setAttribute(attribute, temp, this.listViewURL);
                    root.addContent(attribute);

                temp = "Section:NavigationURL,Selected:No,location:None,Name:" + MonteroResourceManager.getInstance().getString("viewSelector.Tree", loginBean.getLocale());
                attribute = BPVXML.createElement("Attribute", null);
                BPVXML.getInstance().setAttribute(attribute, temp, this.treeViewURL);
                root.addContent(attribute);

                temp = "Section:NavigationURL,Selected:No,location:None,Name:" + MonteroResourceManager.getInstance().getString("viewSelector.Icons", loginBean.getLocale());
                attribute = BPVXML.createElement("Attribute", null);
                BPVXML.getInstance().setAttribute(attribute, temp, this.iconViewURL);
                root.addContent(attribute);

                    //Last one is always picture view which does not have any URL
                    temp = "Section:NavigationURL,Selected:Yes,location:None,Name:" + MonteroResourceManager.getInstance().getString("viewSelector.Picture", loginBean.getLocale());
                    attribute = BPVXML.createElement("Attribute", null);
                    BPVXML.getInstance().setAttribute(attribute, temp, "");
                    root.addContent(attribute);
                }

                // Each label is looked up in the login's locale and added as a child element of
                // I18N.
                Element i18n = BPVXML.createElement("I18N", null);
                i18n.addContent(BPVXML.createElement("L10NFrontView", MonteroResourceManager.getInstance().getString("xml.FrontView", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NRearView", MonteroResourceManager.getInstance().getString("xml.RearView", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NAllBlades", MonteroResourceManager.getInstance().getString("xml.AllBlades", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NAllInterconnectSwitches", MonteroResourceManager.getInstance().getString("xml.AllInterconnectSwitches", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NPowerAndThermal", MonteroResourceManager.getInstance().getString("xml.powerAndThermal", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NViewAs", MonteroResourceManager.getInstance().getString("xml.ViewAs", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NSelect", MonteroResourceManager.getInstance().getString("xml.Select", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NIdentification", MonteroResourceManager.getInstance().getString("xml.Identification", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NSystemStatus", MonteroResourceManager.getInstance().getString("xml.SystemStatus", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NPowerSupplyUnit", MonteroResourceManager.getInstance().getString("xml.powerSupplyUnit", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NILOUpdateMessage", MonteroResourceManager.getInstance().getString("xml.iloUpdateMessage", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NEmptyBay", MonteroResourceManager.getInstance().getString("xml.emptyBay", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NBay", MonteroResourceManager.getInstance().getString("xml.bay", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NMinimize", MonteroResourceManager.getInstance().getString("xml.minimize", loginBean.getLocale())));
                i18n.addContent(BPVXML.createElement("L10NEmptyRackMessage", MonteroResourceManager.getInstance().getString("xml.EmptyRackMessage", loginBean.getLocale())));

                root.addContent(i18n);
            }

            Document xmlDoc = new Document(root);

            try {
                XMLOutputter serializer = new XMLOutputter();
                // Pretty format, with the line separator of the running platform.
                serializer.setFormat(Format.getPrettyFormat());
                serializer.getFormat().setLineSeparator(System.getProperty("line.separator"));
                nodeXml = serializer.outputString(xmlDoc);
		}
		        catch (Exception e) {
                if(log_.isEnabledFor(Level.ERROR))
			        ;
		}

        // If serialization failed, this is the previous call's XML, or null on the first call.
        return nodeXml;
    }

    public Element renderXML() {
        if(log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPV.renderXML()");
        //Root element is the only child component. So pass it the same input variable given to this object
        if (element != null) {
            if(log_.isEnabledFor(Level.DEBUG))
                log_.debug("MxBPV.renderXML(Name of Element:"+ element.getName()+ ")");
            // Returns null when initialize has not built a root element.
            return element.renderXML();
        }
        return null;
    }

    public String getListViewURL() throws Exception
    {
        if (element == null)
            return "";

        MxNode node = element.getNode();
        // The URL is rebuilt when it has never been built or when the node's discovered name
        // differs, ignoring case, from the one it was built for.
        if (listViewURL.equals("") || (!node.getDiscoveredName().equalsIgnoreCase(discoveredName)))
        {
            discoveredName = node.getDiscoveredName().toString();
            MxQueryClient queryClient = loginBean.getQueryClient();

            // If a query named after the node already exists, use it
            Query query = null;
            try
            {
                // The saved query is named after the node, e.g. node name N gives N_bpv, so a
                // later rebuild reuses it instead of adding another.
                query = queryClient.getQuery(node.getNameString() + "_bpv");
            }
            catch (UndefinedQueryException e)
            {
                // Expected to fail, in this case we will create a new query
            }

            int queryID;
            if (query != null)
            {
                queryID = query.getQueryId();
            }
            else
            {
                CriteriaDataObjectFactory criteriaFactory = queryClient.getCriteriaFactory();
                CriteriaDataObject criteria;
                // A rack filters devices by rack name; anything else filters by enclosure name.
                if (node.getDeviceType().equals("Rack"))
                    criteria = criteriaFactory.getObject("CriteriaByRack");
                else
                    criteria = criteriaFactory.getObject("CriteriaByEnclosure");
                criteria.addCriteriaValue(node.getNameString());
                Query newQuery = new Query(node.getNameString() + "_bpv",QueryType.DEVICE.toString());
                newQuery.setDynamic(true);
                newQuery.addCriteriaObject(criteria,loginBean.getLocale());
                queryID = queryClient.addQuery(newQuery,loginBean.getLocale());
            }
            // With query ID 42 and node key 7, the URL carries viewid=42 and BigPictureView=7.
            this.listViewURL = "/ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&viewid=" + Integer.toString(queryID) + "&topMenuIndex=1&BigPictureView=" + Integer.toString(node.getKey()) + "&ViewType=DeviceViews&retainSelection=1";
        }
        return listViewURL;
    }

    /**
     * Each call asks getListViewURL twice; the second call returns the value that the first one
     * cached.
     */
    public String getTreeViewURL() throws Exception
    {
        if (element == null)
            return "";

        // Derived from the list URL on every call, so it follows a rebuilt list URL. An empty
        // list URL leaves this as it was.
        if (!this.getListViewURL().equals(""))
            this.treeViewURL = this.getListViewURL() + "&viewMode=tree";
        return this.treeViewURL;
    }

    /**
     * Follows the same pattern as the tree URL: the list URL plus &viewMode=icon, left unchanged
     * when the list URL is empty.
     */
    public String getIconViewURL() throws Exception
    {
        if (element == null)
            return "";

        if (!this.getListViewURL().equals(""))
            this.iconViewURL = this.getListViewURL() + "&viewMode=icon";
        return this.iconViewURL;
    }

    /**
     * Delegates to the root element, so initialize must have succeeded first.
     */
    public void setLastUpdatedTime(long time)
    {
        if(log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPV.setLastUpdatedTime("+time+")");
        element.setLastUpdatedTime(time);
    }

    /**
     * Reads the time from the root element, so initialize must have succeeded first.
     */
    public long getLastUpdatedTime()
    {
        if(log_.isEnabledFor(Level.DEBUG))
            log_.debug("MxBPV.getLastUpdatedTime()");
	    return element.getLastUpdatedTime();
    }
}
