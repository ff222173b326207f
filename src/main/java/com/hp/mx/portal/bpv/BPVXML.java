/*
 * Builds JDOM element trees that describe blade enclosures, power supply enclosures, racks and the
 * devices in their front and rear slots. Every create method reads an MxNode's client attributes
 * and falls back to a localized NOT_AVAILABLE text from the resource manager. Display hints are
 * packed into "key:value,key:value" strings, which setAttribute turns into XML attributes plus
 * Name/Value children. Callers share one instance, but the enclosure type is held per thread:
 * createBladeEnclosure sets it, and later createDevice calls for empty slots and createRearView
 * read it. Power supply output walks up to six reported units and inserts blank units for bays
 * whose location was skipped.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.portal.i18n.MonteroResourceManager;
import com.hp.mx.portal.iLOXml.EnclosureNodeUpdater;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Apart from the thread-local enclosure type, its only mutable state is the two power totals,
 * which each createPowerSupplyEnclosure call resets; being fields of the shared instance, every
 * caller sees the same totals.
 */
public class BPVXML {
  private static Logger log_            = Logger.getLogger("Montero");

  /**
   * The shared instance, created on the first getInstance call and returned from then on.
   */
  private static BPVXML m_bpvXml = null;
  /**
   * Kept per thread, so each request rendering through the singleton sees its own enclosure's
   * type. createDevice for empty slots and createRearView read whatever this thread's last
   * setTypeOfEnclosure call stored, so createBladeEnclosure, which sets it, must run first for the
   * same enclosure.
   */
  private ThreadLocal typeOfEnclosure = new ThreadLocal() {
    // A thread that has never called setTypeOfEnclosure reads "p-class", so createDevice and
    // createRearView take their p-class paths by default.
    protected Object initialValue() {
      return "p-class";
    }
  };
  /**
   * Resolves localized labels for the login bean's locale; keys are "xml." plus a label or status
   * name, or NOT_AVAILABLE.
   */
  private MonteroResourceManager manager = MonteroResourceManager.getInstance();
  /**
   * Set to 0.0 at the start of every createPowerSupplyEnclosure call.
   */
  private double powerConsumedEncl = 0.0;
  private double powerSuppliedEncl = 0.0;

  /**
   * Private, so instances come only from getInstance.
   */
  private BPVXML(){
  }

  /**
   * Lazily creates the single instance; all callers share it, each thread with its own enclosure
   * type.
   */
  public static BPVXML getInstance(){
    if(m_bpvXml == null){
      m_bpvXml = new BPVXML();
    }
    return m_bpvXml;
  }

  /**
   * Recomputes this thread's enclosure type for this element's node. It becomes "e-class" only
   * when the first device associated through "MgmtProcToEnclosure" has a positive key. No
   * association, a non-positive key or any exception leaves "p-class".
   */
  public void setTypeOfEnclosure(MxBPVElement element){
    if (log_.isEnabledFor(Level.DEBUG)){
        log_.debug("BPVXML.setTypeOfEnclosure("+element.getName()+")");
        }

    // Reset before the lookup so that an empty result or an exception never leaves this thread
    // with the "e-class" set for an earlier enclosure.
    typeOfEnclosure.set("p-class");
    MxNode node = element.getNode();
    int nodeid = node.getDeviceKey();
    try{
      // Entries are cast to Integer; an entry of another type throws ClassCastException, which the
      // catch below absorbs, leaving p-class.
      Vector vect = NodeAssociationsManager.getDefaultManager().getAssociatedDevicesUsingATNs(nodeid,"MgmtProcToEnclosure");
      int deviceKey = 0;
      if (vect!=null && vect.size()>0){
        Integer vectKey = (Integer)vect.elementAt(0);
        deviceKey = vectKey.intValue();
        if (deviceKey>0){
          typeOfEnclosure.set("e-class");
        }
      }
   }
   catch(Exception nodePersisExcep){
      // The exception is logged only at debug level and not rethrown, so the caller always
      // continues with a valid type.
      if (log_.isEnabledFor(Level.DEBUG)){
          log_.debug("BPVXML.setTypeOfEnclosure("+element.getName(),nodePersisExcep);
          }
   }
    if (log_.isEnabledFor(Level.DEBUG)){
          log_.debug("BPVXML.setTypeOfEnclosure("+element.getName()+" Exiting Return Value : typeOfEnclosure:"+getTypeOfEnclosure()+")");
          }

  }
  /**
   * Returns only "p-class" or "e-class", the only two values this class stores.
   */
  public String getTypeOfEnclosure(){
    return (String)typeOfEnclosure.get();
  }

  /**
   * Builds one front Device element. When empty is false, the element's runtime type picks the
   * branch: servers and desktops are typed Front/Server, and a switch is typed Front or Rear. When
   * empty is true the element must be an MxBPVEmptySlot, or the cast below throws
   * ClassCastException. On every path SlotNumber and Image are appended last, so a server's
   * children come in the order SerialNum, Status, Common, SlotsUsed, SlotNumber, Image.
   */
  public Element createDevice(MxBPVElement element, boolean empty) {
    if (log_.isEnabledFor(Level.DEBUG)){
        log_.debug("BPVXML.createDevice(MxBPVElement "+element+"boolean"+empty+")");
        }
    Element deviceEle = createElement("Device",null);
    String[] deviceAttr = {"location","type"};
    Element image = null;

    String[] deviceValues = null;
    // Read before branching, because the rear-switch path and the e-class empty path both override
    // the footprint to 1x1.
    int slotsUsedXDirection =  element.getNumSlotsUsedXDir();
    int slotsUsedYDirection =  element.getNumSlotsUsedYDir();

    if(!empty){
      MxNode node = element.getNode();
      deviceEle.addContent(createElement("SerialNum",node.getSerialNumber()));

      Element status = createElement("Status",null);
      // The Power and UID image names are fixed; the element's real status goes into the Image
      // child built later.
      status.addContent(createElement("Power","single_lg_power_on.gif"));
      status.addContent(createElement("UID","uid_blink_anim.gif"));
      deviceEle.addContent(status);

      Element common = createElement("Common",null);
      common.addContent(createElement("Name",node.getNameString()));

      String productName = " ";
      // Product prefers a non-blank AdviLO.server.ProdName client attribute and otherwise falls
      // back to the node's model.
      if(checkClientAttribute(node,"AdviLO.server.ProdName"))
       {
        productName = node.getClientAttribute("AdviLO.server.ProdName");
       }
      else
       {
        productName = node.getModel();
       }

      common.addContent(createElement("Product",productName));
      common.addContent(createElement("NodeId",node.getGUID().toString()));

      if (element instanceof MxBPVServer){
        MxBPVServer server = (MxBPVServer)element;
         if (log_.isEnabledFor(Level.DEBUG)){
        log_.debug("BPVXML.createDevice Server Status"+element.getStatus());
        }
        // Passing the element's login bean lets createImage add a localized titleStatus when the
        // bean is non-null; no rear image is given.
        image = createImage(element.getStatus(),server.getBladeFrontImage(), null,element.getLoginBean());
        common.addContent(createElement("DrillDownURL",server.getDrillDownURL()));
        deviceEle.addContent(common);
        String[] deviceValues2 = {"Front","Server"};
        deviceValues = deviceValues2;
        setAttributes(deviceEle,deviceAttr,deviceValues);
        Element slots = createElement("SlotsUsed",null);
        // Each number is written as decimal text, for example "1" and "2" for a blade one slot
        // wide and two slots tall.
        slots.addContent(createElement("XDirection",""+slotsUsedXDirection));
        slots.addContent(createElement("YDirection",""+slotsUsedYDirection));
        deviceEle.addContent(slots);
      }
      else if (element instanceof MxBPVDesktop){
        MxBPVDesktop desktop = (MxBPVDesktop)element;
         if (log_.isEnabledFor(Level.DEBUG)){
        log_.debug("BPVXML.createDevice desktop Status"+element.getStatus());
        }
        // A desktop is drawn and typed exactly like a server; only the image and the drill-down
        // URL come from the desktop object.
        image = createImage(element.getStatus(),desktop.getBladeFrontImage(), null,element.getLoginBean());
        common.addContent(createElement("DrillDownURL",desktop.getDrillDownURL()));
        deviceEle.addContent(common);
        String[] deviceValues2 = {"Front","Server"};
        deviceValues = deviceValues2;
        setAttributes(deviceEle,deviceAttr,deviceValues);
        Element slots = createElement("SlotsUsed",null);
        slots.addContent(createElement("XDirection",""+slotsUsedXDirection));
        slots.addContent(createElement("YDirection",""+slotsUsedYDirection));
        deviceEle.addContent(slots);
      }
      else if(element instanceof MxBPVSwitch){
        MxBPVSwitch switches = (MxBPVSwitch)element;
         if (log_.isEnabledFor(Level.DEBUG)){
        log_.debug("BPVXML.createDevice Switch Status"+element.getStatus());
        }
        // The LOCATION client attribute can move a switch to the rear of the enclosure.
        String DUKES_ATTRIBUTE = node.getClientAttribute("LOCATION");
        if(log_.isEnabledFor(Level.DEBUG)){
           log_.debug("BPVXML.createDevice() DUKES_ATTRIBUTE:"+DUKES_ATTRIBUTE);
        }
        String location = "Front";
        // A value of "RearUpperCube", in any case, gives location Rear and forces a 1x1 footprint.
        // For example, a switch reporting 1x2 with this value is written as a 1x1 Rear device.
        if((DUKES_ATTRIBUTE != null) && DUKES_ATTRIBUTE.equalsIgnoreCase("RearUpperCube")) {
          if(log_.isEnabledFor(Level.DEBUG)){
            log_.debug("BPVXML.createDevice() Dukes Switch:"+element.getName().toString());
          }
          location = "Rear";
          slotsUsedXDirection = 1;
          slotsUsedYDirection = 1;
        }

        // The image is chosen from the footprint after any override, so it matches the SlotsUsed
        // values written just below.
        image = createImage(element.getStatus(),switches.getSwitchFrontImage(slotsUsedXDirection,slotsUsedYDirection), null,element.getLoginBean());
        common.addContent(createElement("DrillDownURL",switches.getDrillDownURL()));
        deviceEle.addContent(common);
        Element slots = createElement("SlotsUsed",null);
        slots.addContent(createElement("XDirection",""+slotsUsedXDirection));
        slots.addContent(createElement("YDirection",""+slotsUsedYDirection));
        deviceEle.addContent(slots);

        // The location computed above becomes the "location" attribute, next to the type "Switch".
        String[] deviceValues2 = {location,"Switch"};
        deviceValues = deviceValues2;
        setAttributes(deviceEle,deviceAttr,deviceValues);
      }


    }
    else{
      // In an e-class enclosure an empty bay is always written 1x1, whatever footprint the element
      // reports; p-class keeps the element's own size. The result depends on setTypeOfEnclosure
      // having already run on this thread for the same enclosure.
      String typeOfEnclosure = getTypeOfEnclosure();
      if(typeOfEnclosure.equalsIgnoreCase("e-class")){
       slotsUsedXDirection = 1;
       slotsUsedYDirection = 1;
      }
      String[] deviceValues2 = {"Front","Empty"};
      deviceValues = deviceValues2;
      setAttributes(deviceEle,deviceAttr,deviceValues);
      MxBPVEmptySlot emptySlot = (MxBPVEmptySlot) element;
      // An empty status and a null login bean mean createImage adds no titleStatus and no Rear
      // child.
      image = createImage("",emptySlot.getEmptySlotImageFront(),null,null);
      Element slots = createElement("SlotsUsed",null);
      slots.addContent(createElement("XDirection",""+slotsUsedXDirection));
      slots.addContent(createElement("YDirection",""+slotsUsedYDirection));
      deviceEle.addContent(slots);
    }
    // Appended after the branch-specific children on every path, so consumers always find
    // SlotNumber just before Image.
    deviceEle.addContent(createElement("SlotNumber",element.getSlotNumber()+""));

    deviceEle.addContent(image);
    return deviceEle;
  }

  /**
   * Builds a PowerSupplyEnclosure element: header attributes, PowerSupplyUnit children in bay
   * order, then status, optional redundancy, load balancing and a Common block. loginBean must be
   * non-null, since its locale is read for every label; the unit images use element.getLoginBean()
   * instead.
   */
  public Element createPowerSupplyEnclosure(MxBPVElement element,MxLoginBean loginBean){
    powerConsumedEncl = 0.0;
    powerSuppliedEncl = 0.0;
    if (log_.isEnabledFor(Level.DEBUG)){
                log_.debug("BPVXML.createPowerSupplyEnclosure(MxBPVElement "+element+"MxLoginBean "+loginBean);
                }
    boolean iloPresent = false;
    MxNode powerEnclNode = element.getNode();
    Element powersupply = createRoot("PowerSupplyEnclosure");
    String[] pwrSupplyStrings = {"name","type","iloPresent","status","titleStatus"};

    String typeOfEnc = "";
    // Must be non-null, because equalsIgnoreCase is called on it directly below.
    String prodId = powerEnclNode.getProductId();

      if (log_.isEnabledFor(Level.DEBUG)){
        log_.debug("PowerEnclosure ProductId:"+prodId);
      }

     // A node product ID of "0003" or "0005" decides the size directly. Otherwise a non-blank
     // AdviLO.pwrEncl.Prod_ID attribute replaces it and is matched in its "0x" form, so "0x0005"
     // gives "1U". Any value left unmatched, a blank one included, falls back to "3U" and is
     // logged at FATAL.
     if(prodId.equalsIgnoreCase("0003")) {
          typeOfEnc = "3U" ;
     }
     else if(prodId.equalsIgnoreCase("0005")) {
          typeOfEnc = "1U";
     }
     else  {
        if (checkClientAttribute(powerEnclNode,"AdviLO.pwrEncl.Prod_ID")){
          prodId = powerEnclNode.getClientAttribute("AdviLO.pwrEncl.Prod_ID");
        }
        if(prodId.equalsIgnoreCase("0x0003")) {
          typeOfEnc = "3U";
        }
        else if(prodId.equalsIgnoreCase("0x0005")) {
          typeOfEnc = "1U";
        }
        else
        {
          typeOfEnc = "3U";
          if (log_.isEnabledFor(Level.FATAL)){
            log_.fatal("Product ID of the power supply enclosure is not set.");
            log_.fatal("Value given by ILO:" + powerEnclNode.getClientAttribute("AdviLO.pwrEncl.Prod_ID"));
            log_.fatal("Value of prodId:" + prodId);
            log_.fatal("Value of typeOfEnc:" + typeOfEnc);
          }
        }
     }


     // True when AdviLO.AdvanedILO_IP is non-blank. It is reported as "Yes" or "No", and
     // getPUImage uses it to choose between NoStatus and Unknown for blank bays.
     iloPresent = checkClientAttribute(powerEnclNode,"AdviLO.AdvanedILO_IP");

     // Values pair by index with pwrSupplyStrings; titleStatus is the status localized under the
     // key "xml." plus the status.
     String[] pwrSupplyValues = {powerEnclNode.getNameString(),typeOfEnc,iloPresent?"Yes":"No",element.getStatus(),
                                 manager.getString("xml."+element.getStatus(),loginBean.getLocale())};

     setAttributes(powersupply,pwrSupplyStrings,pwrSupplyValues);


     Element powerSupplyUnit = null;
     Element image = null;
     String location = null;
     String acInput = null;
     String tempValue = null;
     Element attribute = null;
     String temp = null;

     String Maxcurrent = null;
     String current = null;

     String powerUnitSectionName = "Power Supply Unit";

     int loc = 1;
     Element emptyPowerSupplyUnit = null;
     Element emptyImage = null;

     // i is the suffix of the per-unit attributes (Loc0, FWRI0, Loc1, ...) and advances once per
     // unit read. j counts the bays written, blanks included, so reported units stay densely
     // indexed while the output follows their bay locations.
     int i=0;
     // Every child written, blank or not, advances j once. Example: units reporting locations 1, 3
     // and 4 give unit 1, a blank for bay 2, units 3 and 4, then two units with no Loc attribute
     // that draw as blanks, six children in all. Locations in ascending order within 1 to 6
     // therefore give exactly six children.
     for (int j= 0; j < 6; j++){
       powerSupplyUnit = createElement("PowerSupplyUnit",null);
       // set bay number//
       location = "-1";
       // -1 marks a unit with no reported bay. getPUImage draws it as blank, and the fill loop
       // adds nothing for it because k already starts above -1.
       loc = -1;
       if (checkClientAttribute(powerEnclNode,"AdviLO.pwrCmp.Loc"+i))
       {
         location = powerEnclNode.getClientAttribute("AdviLO.pwrCmp.Loc"+i);
         powerSupplyUnit.addContent(createElement("BayNumber",location));
         // A non-numeric Loc value throws NumberFormatException out of this method.
         loc =  Integer.parseInt(location);

         // setAttribute turns this string into Section and location attributes, then a Name child
         // holding the localized label followed by a Value child holding tempValue.
         temp  = "Section:"+powerUnitSectionName+",location:EnclosureView,Name:"+manager.getString("xml.Location",loginBean.getLocale());
         tempValue = location;
         attribute = createElement("Attribute",null);
         setAttribute(attribute,temp,tempValue);
         powerSupplyUnit.addContent(attribute);
       }
       log_.debug("BPVXML.createPowerSupplyEnclosure():Location"+loc);

       if (checkClientAttribute(powerEnclNode,"AdviLO.pwrCmp.FWRI"+i))
       {
         String pUnitFrmRev = powerEnclNode.getClientAttribute("AdviLO.pwrCmp.FWRI"+i);
         temp  = "Section:"+powerUnitSectionName+",location:EnclosureView,Name:"+manager.getString("xml.firmwareRevision",loginBean.getLocale());
         tempValue = pUnitFrmRev;
         attribute = createElement("Attribute",null);
         setAttribute(attribute,temp,tempValue);
         powerSupplyUnit.addContent(attribute);
       }

       // Defaults to "0", so a unit without an ACInput attribute never counts as "Good"; if it has
       // a bay, getPUImage marks it Critical.
       acInput = "0";

       if (checkClientAttribute(powerEnclNode,"AdviLO.pwrCmp.ACInput"+i))
       {
         acInput = powerEnclNode.getClientAttribute("AdviLO.pwrCmp.ACInput"+i);
         powerSupplyUnit.addContent(createElement("ACInput",acInput));
         temp  = "Section:"+powerUnitSectionName+",location:EnclosureView,Name:"+manager.getString("xml.acInput",loginBean.getLocale());
         tempValue = acInput;
         attribute = createElement("Attribute",null);
         setAttribute(attribute,temp,tempValue);
         powerSupplyUnit.addContent(attribute);
       }


       if (checkClientAttribute(powerEnclNode,"AdviLO.pwrCmp.InputTemp"+i))
       {
         String inputTemp = powerEnclNode.getClientAttribute("AdviLO.pwrCmp.InputTemp"+i);
         temp  = "Section:"+powerUnitSectionName+",location:EnclosureView,Name:"+manager.getString("xml.InTemp",loginBean.getLocale());
         // Converts Celsius to Fahrenheit, rounded to two decimals. Example: 25 C gives
         // 25*1.8+32 = 77.0, shown as "25 C / 77.0 F"; 22 C as "22 C / 71.6 F". The reading
         // must be a whole number or parseInt throws NumberFormatException. The blocks below use
         // the same conversion.
         double tempF = Math.round((Integer.parseInt(inputTemp)*1.8+32)*100)/100.0;
         Double tempD = new Double(tempF);
         tempValue = inputTemp + " C / " +
                       tempD.toString() + " F";
         attribute = createElement("Attribute",null);
         setAttribute(attribute,temp,tempValue);
         powerSupplyUnit.addContent(attribute);
       }

       if (checkClientAttribute(powerEnclNode,"AdviLO.pwrCmp.InputTrip"+i))
       {
         // Trip and fail thresholds are converted and formatted the same way as the input
         // temperature above.
         String inputTempTrip = powerEnclNode.getClientAttribute("AdviLO.pwrCmp.InputTrip"+i);
         temp  = "Section:"+powerUnitSectionName+",location:EnclosureView,Name:"+manager.getString("xml.InTempTrip",loginBean.getLocale());
         double tempTripF =Math.round((Integer.parseInt(inputTempTrip)*1.8+32)*100)/100.0;
         Double tempTripD = new Double(tempTripF);

         tempValue = inputTempTrip + " C / " +
                       tempTripD.toString() + " F";
         attribute = createElement("Attribute",null);
         setAttribute(attribute,temp,tempValue);
         powerSupplyUnit.addContent(attribute);
       }

       if (checkClientAttribute(powerEnclNode,"AdviLO.pwrCmp.InputFail"+i))
       {
         String inputTempFail = powerEnclNode.getClientAttribute("AdviLO.pwrCmp.InputFail"+i);
         temp  = "Section:"+powerUnitSectionName+",location:EnclosureView,Name:"+manager.getString("xml.InTempFail",loginBean.getLocale());
         double tempFailF = Math.round((Integer.parseInt(inputTempFail)*1.8+32)*100)/100.0;
         Double tempFailD = new Double(tempFailF);

         tempValue = inputTempFail + " C / " +
                         tempFailD.toString() + " F";

         attribute = createElement("Attribute",null);
         setAttribute(attribute,temp,tempValue);
         powerSupplyUnit.addContent(attribute);
       }
       if (checkClientAttribute(powerEnclNode,"AdviLO.pwrCmp.OutputTemp"+i))
       {
         String outputTemp = powerEnclNode.getClientAttribute("AdviLO.pwrCmp.OutputTemp"+i);
         temp  = "Section:"+powerUnitSectionName+",location:EnclosureView,Name:"+manager.getString("xml.OutTemp",loginBean.getLocale());
         double outTempF = Math.round((Integer.parseInt(outputTemp)*1.8+32)*100)/100.0;
         Double outTempD = new Double(outTempF);

         tempValue = outputTemp + " C / " +
                      outTempD.toString() + " F";
         attribute = createElement("Attribute",null);
         setAttribute(attribute,temp,tempValue);
         powerSupplyUnit.addContent(attribute);
       }

       if (checkClientAttribute(powerEnclNode,"AdviLO.pwrCmp.OutputTrip"+i))
       {
         String outputTempTrip = powerEnclNode.getClientAttribute("AdviLO.pwrCmp.OutputTrip"+i);
         temp  = "Section:"+powerUnitSectionName+",location:EnclosureView,Name:"+manager.getString("xml.OutTempTrip",loginBean.getLocale());
         double outTripF = Math.round((Integer.parseInt(outputTempTrip)*1.8+32)*100)/100.0;
         Double outTripD = new Double(outTripF);

         tempValue = outputTempTrip + " C / " +
                       outTripD.toString() + " F";
         attribute = createElement("Attribute",null);
         setAttribute(attribute,temp,tempValue);
         powerSupplyUnit.addContent(attribute);
       }

       if (checkClientAttribute(powerEnclNode,"AdviLO.pwrCmp.OutputFail"+i))
       {
         String outputTempFail = powerEnclNode.getClientAttribute("AdviLO.pwrCmp.OutputFail"+i);
         temp  = "Section:"+powerUnitSectionName+",location:EnclosureView,Name:"+manager.getString("xml.OutTempFail",loginBean.getLocale());
         double outTempFailF = Math.round((Integer.parseInt(outputTempFail)*1.8+32)*100)/100.0;
         Double outTempFailD = new Double(outTempFailF);

         tempValue = outputTempFail + " C / " +
                      outTempFailD.toString() + " F";
         attribute = createElement("Attribute",null);
         setAttribute(attribute,temp,tempValue);
         powerSupplyUnit.addContent(attribute);
       }

         // The unit's own image comes from its bay location, or "-1", and its AC input reading.
         image = getPUImage(location,acInput,iloPresent,typeOfEnc,element.getLoginBean());
         powerSupplyUnit.addContent(image);
        // fill the bays skipped before this unit's location with blank units
        for(int k = j+1; k<loc; k++){
           emptyPowerSupplyUnit = createElement("PowerSupplyUnit",null);
           // Filler bays pass location "-1" and AC input "0", so they show NoStatus when an iLO
           // address is present and Unknown otherwise.
           emptyImage = getPUImage("-1","0",iloPresent,typeOfEnc,element.getLoginBean());
           emptyPowerSupplyUnit.addContent(emptyImage);
           powersupply.addContent(emptyPowerSupplyUnit);
           j++;
        }
         powersupply.addContent(powerSupplyUnit);
         // Advanced only once per reported unit, while the fill loop advances only j.
         i++;
      }

    // Always passes false, so power enclosures get the full identification block (UUID, rack link,
    // firmware, power zone, UID status) whatever this thread's enclosure type is.
    setValuesToAttribute(powersupply,powerEnclNode,loginBean,false);

    attribute = createElement("Attribute",null);
    // displayAsImage tells the view to draw the status as an icon; titleStatus carries the
    // localized status text.
    String attrString = "Section:System Status,location:Both,displayAsImage:true,titleStatus:"+manager.getString("xml."+element.getStatus(),loginBean.getLocale())+",Name:"+manager.getString("xml.status",loginBean.getLocale());
    if (log_.isEnabledFor(Level.DEBUG)){
                log_.debug("BPVXML.createPowerEnclosure.status "+element.getStatus());
                }
    String attrValue = element.getStatus();
    setAttribute(attribute,attrString,attrValue);
    powersupply.addContent(attribute);


    // Added only when the attribute is non-blank, unlike load balancing below, which always
    // appears and falls back to NOT_AVAILABLE.
    if (checkClientAttribute(powerEnclNode,"AdviLO.pwrEncl.PowerRedundancy"))
    {
    String powerRedundancyStr = "Section:Power and Thermal,location:Both,Name:"+manager.getString("xml.powerRedundancy",loginBean.getLocale());
    String powerRedundancyValue = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
    powerRedundancyValue = powerEnclNode.getClientAttribute("AdviLO.pwrEncl.PowerRedundancy");
    attribute = createElement("Attribute",null);
    setAttribute(attribute,powerRedundancyStr,powerRedundancyValue);
    powersupply.addContent(attribute);
    }



    String loadBal =  "Section:Power and Thermal,location:Both,Name:"+manager.getString("xml.loadBalWire",loginBean.getLocale());
    String loadBalValue = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
    if(checkClientAttribute(powerEnclNode,"AdviLO.pwrEncl.LoadBalWire")){
      loadBalValue = powerEnclNode.getClientAttribute("AdviLO.pwrEncl.LoadBalWire");
    }
    attribute = createElement("Attribute",null);
    setAttribute(attribute,loadBal,loadBalValue);
    powersupply.addContent(attribute);

    // Product here holds the size ("3U" or "1U") rather than a model name, NodeId comes from
    // getObjectID rather than the GUID, and the drill-down URL is empty.
    Element common = createElement("Common",null);
    common.addContent(createElement("Name",powerEnclNode.getNameString()));
    common.addContent(createElement("Product",typeOfEnc));
    common.addContent(createElement("NodeId",powerEnclNode.getObjectID().toString()));
    String pwrZonevalue = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
    if (checkClientAttribute(powerEnclNode,"AdviLO.encl.PowerZone")){
      pwrZonevalue =  powerEnclNode.getClientAttribute("AdviLO.encl.PowerZone");
    }
    common.addContent(createElement("PowerZone",pwrZonevalue));
    common.addContent(createElement("DrillDownURL",""));

    powersupply.addContent(common);
    return powersupply;
  }

  /**
   * Chooses the image names and status for one bay. AC input is checked first, so "Good" gives
   * Normal even for a "-1" bay. Example: location "2", acInput "Good" and "1U" give front "PS-1U",
   * rear "BLK-1U" and status Normal; location "2" with acInput "0" is Critical; location "-1"
   * gives front "BLK-1U", with NoStatus when iLO is present and Unknown without.
   */
  private Element getPUImage(String location, String acInput, boolean iloPresent, String typeOfEnc, MxLoginBean loginBean){
    String typeOfPU = "PS-";

    if (location.equalsIgnoreCase("-1")){
       typeOfPU = "BLK-";
    }
    String status = null;
    if(acInput.equalsIgnoreCase("Good")){
       status = "Normal";
    }
    else if(!location.equalsIgnoreCase("-1")){
       status = "Critical";
    }
    else if(iloPresent){
      status = "NoStatus";
    }
    else {
      status = "Unknown";
    }

    // When the status is NoStatus, createImage leaves out titleStatus.
    Element image = createImage(status,typeOfPU+typeOfEnc,"BLK-"+typeOfEnc,loginBean);
    return image;

  }
  /**
   * Builds the BladeEnclosure element. It calls setTypeOfEnclosure first, which also updates the
   * thread's type used by later createDevice and createRearView calls. The temperature and the
   * Common power zone are added only for p-class.
   */
  public Element createBladeEnclosure(MxBPVElement element, MxLoginBean loginBean){
     if (log_.isEnabledFor(Level.DEBUG)){
        log_.debug("BPVXML.createBladeEnclosure(MxBPVElement "+element+"MxLoginBean "+loginBean);
        }

    MxNode bladeEnclNode = element.getNode();
    Element bladeEncl = createRoot("BladeEnclosure");
    String[] bladeEnclStrings = {"name","type","status","titleStatus"};
    // Must run before getTypeOfEnclosure, so the type read on the next line describes this node
    // and not an earlier enclosure handled on this thread.
    setTypeOfEnclosure(element);
    String typeOfEnclosure = getTypeOfEnclosure();
    boolean isEClassEnclosure = false;
    if (typeOfEnclosure.equalsIgnoreCase("e-class")){
      isEClassEnclosure = true;
     }

    String []bladeEnclValues = {bladeEnclNode.getNameString(),typeOfEnclosure,element.getStatus(),
                                 manager.getString("xml."+element.getStatus(),loginBean.getLocale())};
    setAttributes(bladeEncl,bladeEnclStrings,bladeEnclValues);
    // With the e-class flag set, only the enclosure name and serial number attributes are added.
    setValuesToAttribute(bladeEncl,bladeEnclNode,loginBean,isEClassEnclosure);

    Element attribute = createElement("Attribute",null);
    String attrString = "Section:System Status,location:Both,displayAsImage:true,titleStatus:"+manager.getString("xml."+element.getStatus(),loginBean.getLocale())+",Name:"+manager.getString("xml.status",loginBean.getLocale());
    if (log_.isEnabledFor(Level.DEBUG)){
                log_.debug("MxBPVServerEnclosure.status "+element.getStatus());
        }
    String attrValue = element.getStatus();
    setAttribute(attribute,attrString,attrValue);
    bladeEncl.addContent(attribute);
    if(!isEClassEnclosure){
       MxNode enclNode = element.getNode();
       String temp  = "Section:Identification,location:Both,Name:"+manager.getString("xml.Temperature",loginBean.getLocale());
       // Shown when AdviLO.encl.Temp is blank or absent.
       String temperature = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
       if (checkClientAttribute(enclNode,"AdviLO.encl.Temp")){
            String tempValue = enclNode.getClientAttribute("AdviLO.encl.Temp");
            // temperatureC holds the Fahrenheit value, using the same rounding conversion; for
            // example, 30 C is shown as "30 C / 86.0 F".
            double temperatureC =Math.round((Integer.parseInt(tempValue)*1.8+32)*100)/100.0;

            temperature = tempValue+" C / "+temperatureC+" F";
       }
       attribute = createElement("Attribute",null);
       setAttribute(attribute,temp,temperature);
       bladeEncl.addContent(attribute);

       // This Common block carries only PowerZone, with no Name or NodeId.
       Element common = createElement("Common",null);
       String pwrZonevalue = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
       if (checkClientAttribute(element.getNode(),"AdviLO.encl.PowerZone")){
         pwrZonevalue = element.getNode().getClientAttribute("AdviLO.encl.PowerZone");
       }

       common.addContent(createElement("PowerZone",pwrZonevalue));

       bladeEncl.addContent(common);

     }

    return bladeEncl;
  }
  /**
   * Only when isRackEmpty is true does the Rack root get content: a Common block with a drill-down
   * URL built from the rack GUID, a SerialNum, and two General attributes. Otherwise the bare Rack
   * root is returned.
   */
  public Element createRack(MxBPVElement element, MxLoginBean loginBean, boolean isRackEmpty){
    if (log_.isEnabledFor(Level.DEBUG)){
        log_.debug("BPVXML.createRack("+element.toString()+","+isRackEmpty+")");
        }
    MxNode rackNode = element.getNode();
    Element root = createRoot("Rack");
    if(isRackEmpty){
       Element common = createElement("Common",null);
       common.addContent(createElement("Name",rackNode.getNameString()));
       common.addContent(createElement("Product",rackNode.getDeviceType()));
       common.addContent(createElement("NodeId",rackNode.getObjectID().toString()));
       common.addContent(createElement("DrillDownURL","/mxportal/drilldown/MxDrillDown.jsp?deviceGUID="+rackNode.getGUID().toString()+"&drillDownType=DrillDownType-DeviceName"));
       root.addContent(common);
       root.addContent(createElement("SerialNum","TODO"));
       // The two arrays pair by index, and the loop bound of 2 matches their length.
       String[] nameStrings = { "Section:General,Name:RUID","Section:General,Name:Rack Name"};
       String[] nameValues = {"TODO",rackNode.getNameString()};
       Element attribute = null;
       for( int i=0; i<2; i++){
         attribute = createElement("Attribute","");
         setAttribute(attribute,nameStrings[i],nameValues[i]);
         root.addContent(attribute);
       }

       return root;
    }
    else {
      return root;
    }

  }
  /**
   * Appends Identification attributes to element. Enclosure name, as a drill-down link shown in
   * the rack view, and serial number are always added, each falling back to NOT_AVAILABLE when
   * null or empty. When isEClassEnclosure is false, UUID, rack name link, firmware revision, power
   * zone and UID status follow, each with the same fallback.
   */
  public void setValuesToAttribute(Element element,MxNode node,MxLoginBean loginBean,boolean isEClassEnclosure){
    if (log_.isEnabledFor(Level.DEBUG)){
        log_.debug("  BPVXML.setValuesToAttribute(Element "+element+",MxNode "+node.getNameString()+"loginBean "+loginBean+")");
        }
    // The rack node's GUID is read in the p-class block, so it must be non-null whenever
    // isEClassEnclosure is false.
    MxNode rackNode = EnclosureNodeUpdater.getRackNode(node);
    Element attribute = null;
    // setAttribute splits this on ':' and ',', so URL, displayAsURL and location become attributes
    // and the localized label becomes the Name child.
    String enclName =  "Section:Identification,URL:/mxportal/drilldown/MxDrillDown.jsp?deviceGUID="+node.getGUID()+"&drillDownType=DrillDownType-DeviceName"+",displayAsURL:true,location:RackView,Name:"+manager.getString("xml.enclosureName",loginBean.getLocale());
    String enclNameVal = node.getNameString();
    if (enclNameVal == null || enclNameVal.equalsIgnoreCase("")){
         enclNameVal = MonteroResourceManager.getInstance().getString("NOT_AVAILABLE",loginBean.getLocale());
     }
    attribute = createElement("Attribute",null);
    setAttribute(attribute,enclName,enclNameVal);
    element.addContent(attribute);

    String serialNo = "Section:Identification,location:Both,Name:"+manager.getString("xml.serialNumber",loginBean.getLocale());
    String serialNoValue = node.getSerialNumber();
    if (serialNoValue == null || serialNoValue.equalsIgnoreCase("")){
         serialNoValue = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
     }
    attribute = createElement("Attribute",null);
    setAttribute(attribute,serialNo,serialNoValue);
    element.addContent(attribute);

    if(!isEClassEnclosure){

       String uuid = "Section:Identification,location:Both,Name:"+manager.getString("xml.uuid",loginBean.getLocale());
       String uuidValue = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
       if(checkClientAttribute(node,"AdviLO.encl.Uuid")){
         uuidValue = node.getClientAttribute("AdviLO.encl.Uuid");
       }
       attribute = createElement("Attribute",null);
       setAttribute(attribute,uuid,uuidValue);
       element.addContent(attribute);

       // Unlike the enclosure name link, which is shown in the rack view, this link is shown in
       // the enclosure view.
       String rackName = "Section:Identification,URL:/mxportal/drilldown/MxDrillDown.jsp?deviceGUID="+rackNode.getGUID().toString()+"&drillDownType=DrillDownType-DeviceName"+",displayAsURL:true,location:"+"EnclosureView,Name:"+manager.getString("xml.rName",loginBean.getLocale());
       String rackValue = rackNode.getNameString();
       if (rackValue == null || rackValue.equalsIgnoreCase("")){
         rackValue = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
       }
       attribute = createElement("Attribute",null);
       setAttribute(attribute,rackName,rackValue);
       element.addContent(attribute);
       String FWStr = "Section:Identification,location:Both,Name:"+manager.getString("xml.firmwareRevision",loginBean.getLocale());
       String FWValue = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
       if(checkClientAttribute(node,"AdviLO.encl.FWRI")){
         FWValue = node.getClientAttribute("AdviLO.encl.FWRI");
       }
       attribute = createElement("Attribute",null);
       setAttribute(attribute,FWStr,FWValue);
       element.addContent(attribute);
       String pwrZoneString = "Section:Identification,location:Both,Name:"+manager.getString("xml.powerZone",loginBean.getLocale());
       String pwrZonevalue = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
       if (checkClientAttribute(node,"AdviLO.encl.PowerZone")){
         pwrZonevalue =  node.getClientAttribute("AdviLO.encl.PowerZone");
       }
       attribute = createElement("Attribute",null);
       setAttribute(attribute,pwrZoneString,pwrZonevalue);
       element.addContent(attribute);
       // displayAsImage false tells the view to show the UID status as text.
       String LEDStr = "Section:Identification,location:Both,displayAsImage:false,Name:"+manager.getString("xml.uidStatus",loginBean.getLocale());
       String LEDValue = manager.getString("NOT_AVAILABLE",loginBean.getLocale());
       if(checkClientAttribute(node,"AdviLO.encl.UuidStatus")){
         LEDValue = node.getClientAttribute("AdviLO.encl.UuidStatus");
       }
       attribute = createElement("Attribute",null);
       setAttribute(attribute,LEDStr,LEDValue);
       element.addContent(attribute);
    }
  }
  /**
   * Builds an Image with Status, an optional localized titleStatus, Front and an optional Rear.
   * titleStatus is added only when a login bean is given and the status is not NoStatus; the key
   * is "xml." plus the status, so "Critical" looks up "xml.Critical". statusVal must be non-null
   * whenever loginBean is.
   */
  public Element createImage(String statusVal,String frontVal,String rearVal,MxLoginBean loginBean){
    Element image = createElement("Image",null);
    image.addContent(createElement("Status",statusVal));
    if (loginBean != null) {
      if(!statusVal.equalsIgnoreCase("NoStatus")){
         image.addContent(createElement("titleStatus",manager.getString("xml."+statusVal,loginBean.getLocale())));
      }
    }
    image.addContent(createElement("Front",frontVal));
    if (rearVal != null ){
           image.addContent(createElement("Rear",rearVal));
    }
    return image;
  }
  /**
   * A null value leaves the element without text, while an empty string sets empty text.
   */
  public static Element createElement(String name,String value){
    Element element = new Element(name);
    if (value != null){
      element.setText(value);
    }
    return element;
  }
  /**
   * Names and values pair by index, so attrValues must be at least as long as attrNames or an
   * ArrayIndexOutOfBoundsException is thrown.
   */
  public void setAttributes(Element element,String[] attrNames,String[] attrValues) {
     if (log_.isEnabledFor(Level.DEBUG)){
         log_.debug("BPVXML.setAttributes(Element,String[],String[])");
        }
     for (int i=0; i<attrNames.length ; i++){
      element.setAttribute(attrNames[i],attrValues[i]);
     }

  }
  /**
   * Parses "key:value,key:value" pairs into XML attributes; the "Name" pair
   * becomes a Name child followed by a Value child holding the given value.
   */
  public void setAttribute(Element element,String attrs,String value){
    if (log_.isEnabledFor(Level.DEBUG)){
        log_.debug("BPVXML.setAttribute(Element "+element+",String "+attrs+",String"+value);
        }
    // Tokens alternate key and value. An odd count makes the second nextToken throw
    // NoSuchElementException. Example: "Section:General,Name:RUID" sets Section="General", then
    // appends a Name child "RUID" and a Value child.
    StringTokenizer tokens = new StringTokenizer(attrs,":,",false);
    String token = null;
    String tokenValue = null;
    while(tokens.hasMoreTokens()){
       token = tokens.nextToken();
       tokenValue = tokens.nextToken();

       // Only a Name key, in any case, becomes children; every other key, such as displayAsImage,
       // becomes an attribute, and a repeated key overwrites the earlier value.
       if(token.compareToIgnoreCase("Name")!=0)
         element.setAttribute(token,tokenValue);
       else{
          element.addContent(createElement(token,tokenValue));
          element.addContent(createElement("Value",value));
       }

    }
  }
  public Element createRoot(String name){
       if (log_.isEnabledFor(Level.DEBUG)){
           log_.debug("BPVXML.createRoot(String "+name);
           }
       Element root = new Element(name);
       return root;
  }
  /**
   * Dispatches on this thread's enclosure type, so setTypeOfEnclosure must already have run for
   * this enclosure.
   */
  public void createRearView(MxBPVElement enclosureElement,Element enclosure) {
    // Any value other than "e-class", in any case, takes the p-class layout.
    String typeOfEnclosure = getTypeOfEnclosure();
    if(typeOfEnclosure.equalsIgnoreCase("e-class")){
      createEClassRearDevice(enclosureElement,enclosure);
    }
    else {
      createPClassRearDevice(enclosureElement,enclosure);
    }
  }
  /**
   * Adds rear empty slots in a fixed order. With no dukes switches it writes 0, 17, nine 1x2 slots
   * numbered 1 to 9, 9999 and 18, thirteen devices in all. With one switch, slot 9999 or 0 comes
   * first only when getDukesSlotNumbers(0) or getDukesSlotNumbers(1) equals 1; with two or more
   * switches only 17, 1 to 9 and 18 are written.
   */
  public void createPClassRearDevice(MxBPVElement enclosureElement,Element enclosure){
    if (log_.isEnabledFor(Level.DEBUG)){
                log_.debug("BPVXML.createRearDevice("+enclosureElement+","+enclosure);
                log_.debug("BPVXML.createRearDevice(Element Name"+enclosureElement.getName()+",Enclosure Name"+enclosure.getName());
                log_.debug("BPVXML.createRearDevice(MxBPVElement "+enclosureElement.getName());

                }
     Element device = null;

     if(enclosureElement.getNumDukesSwitches() == 0){
            device = createEmptySlot(0,1,1,"noblade-1x-1y.gif","Rear");
            enclosure.addContent(device);
     }else if(enclosureElement.getNumDukesSwitches() == 1){
            // exactly one dukes switch
            if(enclosureElement.getDukesSlotNumbers(0) == 1){
              // dukes one in slot 1
              device = createEmptySlot(9999,1,1,"noblade-1x-1y.gif","Rear");
              enclosure.addContent(device);
            }else if(enclosureElement.getDukesSlotNumbers(1) == 1){
               device = createEmptySlot(0,1,1,"noblade-1x-1y.gif","Rear");
               enclosure.addContent(device);
            }
     }
      device = createEmptySlot(17,1,1,"noblade-1x-1y.gif","Rear");
      enclosure.addContent(device);

      // Nine double-height rear bays, each one slot wide and two slots tall.
      for(int i=1;i<=9;i++){
          device = createEmptySlot(i,1,2,"noblade-1x-2y.gif","Rear");
          enclosure.addContent(device);
        }
      if (log_.isEnabledFor(Level.DEBUG)){
                log_.debug("BPVXML.createRearDevice(MxBPVElement "+enclosureElement.getName()+"***Number Of Dukes Switches****:"+enclosureElement.getNumDukesSwitches());
                }

      // Slot 9999 is added here only when there are no dukes switches; with one switch it may
      // already have been added before slot 17.
      if(enclosureElement.getNumDukesSwitches() == 0){
            device = createEmptySlot(9999,1,1,"noblade-1x-1y.gif","Rear");
            enclosure.addContent(device);
      }
      device = createEmptySlot(18,1,1,"noblade-1x-1y.gif","Rear");
      enclosure.addContent(device);
  }
  /**
   * Writes twenty 1x1 rear empty slots numbered 1 to 20, whatever the enclosure contains.
   */
  public void createEClassRearDevice(MxBPVElement enclosureElement,Element enclosure){
    Element device = null;
      for(int i=1;i<=20;i++){
          device = createEmptySlot(i,1,1,"noblade-1x-1y.gif","Rear");
          enclosure.addContent(device);
        }

  }
  /**
   * True only for a non-null value that is not blank after trimming, so "  " counts as absent.
   * Callers check it before reading an attribute, so blank values fall back to their defaults.
   */
  private boolean checkClientAttribute(MxNode node, String attribute){
    String attributeValue = node.getClientAttribute(attribute);
      if((attributeValue != null) && (!attributeValue.trim().equalsIgnoreCase(""))){
       return true;
      }
    return false;
  }
  /**
   * Builds an Empty device at position pos with SlotNumber, SlotsUsed and an Image holding an
   * empty status, no Rear and no titleStatus, because the login bean is null.
   */
  public Element createEmptySlot(int slotNumber,int slotsUsedXDirection,int slotsUsedYDirection, String image,String pos){
    if (log_.isEnabledFor(Level.DEBUG)){
                log_.debug("BPVXML.createEmptySlot(int "+slotNumber+",int"+slotsUsedXDirection+",int "+slotsUsedYDirection+",String "+image+",String "+pos);
                }

    Element rearDevice = createElement("Device",null);
    String[] deviceAttr = {"location","type"};
    String[] deviceValues = {pos,"Empty"};
    setAttributes(rearDevice,deviceAttr,deviceValues);
    rearDevice.addContent(createElement("SlotNumber",slotNumber+""));

    Element slotsUsed = createElement("SlotsUsed",null);
    slotsUsed.addContent(createElement("XDirection",""+slotsUsedXDirection));
    slotsUsed.addContent(createElement("YDirection",""+slotsUsedYDirection));
    rearDevice.addContent(slotsUsed);

    Element imageDev = createImage("",image,null,null);
    rearDevice.addContent(imageDev);
     return rearDevice;
  }

}
