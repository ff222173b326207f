/* Stand-in for the host management server's part in a run of the add-on; not the product's code. */
package com.hp.mx.example;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceAssociationObject;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.associations.BladeSystemServerHandler;
import com.hp.mx.core.tools.identification.associations.DesktopAssociationDataHandler;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.CPUUtilization;
import com.hp.mx.portal.DeviceInfoBean;
import com.hp.mx.portal.DiskUtilization;
import com.hp.mx.portal.MemoryUtilization;
import com.hp.mx.portal.MonteroBean;
import com.hp.mx.portal.PowerSupply;
import com.hp.mx.portal.bpv.MxBPV;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.skin.Skin;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.File;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockJspWriter;

/**
 * Does what the host does with the add-on: its portal pages' calls and its identification step's.
 * Arguments: a seed SQL file, then COMMAND ARG pairs run in order on one database. Settings:
 * login.locale (default en_US), login.user (default administrator), mx.db.url, and ilo.port with
 * ilo.dir (default stubs/ilo) to start the management processor stand-in for the run. Prints UTF-8.
 */
public class PortalExample {
    private MxLoginBean loginBean;
    private PrintWriter out;
    private JspWriter jspWriter;
    private MxObjSelections selections = new MxObjSelections();
    private MonteroBean monteroBean = new MonteroBean();
    private Skin skin = new Skin();
    private CPUUtilization cpu = new CPUUtilization();
    private DiskUtilization disk = new DiskUtilization();
    private MemoryUtilization memory = new MemoryUtilization();
    private PowerSupply power = new PowerSupply();

    public PortalExample(MxLoginBean loginBean, PrintWriter out) {
        this.loginBean = loginBean;
        this.out = out;
        // Page output goes through Spring's MockJspWriter to this program's standard output,
        // whereas a JSP page's writer on a server writes into the HTTP response.
        jspWriter = new MockJspWriter(out);
        monteroBean.initialize(loginBean);
    }

    public static void main(String[] args) throws Exception {
        DatabaseManager.getDefaultDatabase().runScript(new FileReader(args[0]));
        IloStandIn ilo = null;
        if (System.getProperty("ilo.port") != null)
            ilo = new IloStandIn(Integer.parseInt(System.getProperty("ilo.port")), new File(System.getProperty("ilo.dir", "stubs/ilo")));
        String[] locale = System.getProperty("login.locale", "en_US").split("_");
        PortalExample host = new PortalExample(new MxLoginBean(System.getProperty("login.user", "administrator"),
                new Locale(locale[0], locale.length > 1 ? locale[1] : "")), new PrintWriter(new OutputStreamWriter(System.out, "UTF-8"), true));
        try {
            for (int i = 1; i + 1 < args.length; i += 2)
                host.run(args[i], args[i + 1]);
        } finally {
            if (ilo != null)
                ilo.stop();
        }
    }

    public void run(String command, String arg) throws Exception {
        out.println("== " + command + " " + arg);
        if (command.equals("picture")) {
            MockHttpServletRequest request = new MockHttpServletRequest();
            for (String parameter : arg.split("&"))
                request.addParameter(parameter.substring(0, parameter.indexOf('=')), parameter.substring(parameter.indexOf('=') + 1));
            // The MockHttpServletResponse only records what applySkin sets on it, and none of it
            // reaches a browser as it would from a served page.
            boolean fresh = skin.applySkin(jspWriter, request, new MockHttpServletResponse(), loginBean, selections);
            jspWriter.flush();
            out.println();
            out.println("updated from the management processor: " + fresh);
        } else if (command.equals("html")) {
            MxBPV bpv = new MxBPV();
            if (bpv.initialize(target(arg), loginBean, selections))
                bpv.render(jspWriter);
            else
                out.println("no view: not a rack or enclosure");
            jspWriter.flush();
        } else if (command.equals("details")) {
            DeviceInfoBean info = new DeviceInfoBean();
            info.initialize(loginBean, monteroBean, Integer.parseInt(arg));
            out.println("serial: " + info.getSerialNumber() + "\nguid: " + info.getGuid() + "\ncpu: " + info.getCpuType()
                    + "\nlogical drives: " + info.getNumberLogicalDrives() + "\nfirmware: " + info.getFwRevision()
                    + "\nenclosure firmware: " + info.getEnclFwRevision() + "\nhas iLO: " + info.hasIlo() + "\nhas IA: " + info.hasIA()
                    + "\niLO node: " + info.getIloNodeId() + "\niLO addresses: " + info.getIloIpAddresses()
                    + "\niLO DNS name: " + info.getIloDnsName() + "\niLO firmware: " + info.getIloFwRevision());
        } else if (command.equals("cpu")) {
            MxNode node = node(arg);
            cpu.checkUpdateRequired(node);
            out.println(cpu.getCPUUtilizationTable(monteroBean, loginBean, node));
        } else if (command.equals("disk")) {
            MxNode node = node(arg);
            disk.checkUpdateRequired(node);
            out.println(disk.getDiskUtilizationTable(monteroBean, loginBean, node));
        } else if (command.equals("memory")) {
            MxNode node = node(arg);
            memory.checkUpdateRequired(node);
            out.println(memory.getMemoryUtilizationTable(monteroBean, loginBean, node));
        } else if (command.equals("power")) {
            out.println(power.getPowerSupplyTable(monteroBean, loginBean, node(arg)));
        } else if (command.equals("tools")) {
            tools();
        } else if (command.equals("server") || command.equals("desktop")) {
            MxNode node = node(arg);
            if (command.equals("server"))
                new BladeSystemServerHandler(node).getAssociationData(node, new DeviceIdentificationData());
            else
                new DesktopAssociationDataHandler(node).getAssociationData(node, new DeviceIdentificationData());
            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), node, false);
            printStored(node.getDeviceKey());
        } else if (command.equals("load")) {
            MxNode node = node(arg);
            NodeAssociations na = node.getDeviceType().equals("Desktop")
                    ? new DesktopAssociationDataHandler(node).loadAssociationDataFromDb(node)
                    : new BladeSystemServerHandler(node).loadAssociationDataFromDb(node);
            out.println(placement(na));
        } else {
            out.println("unknown command " + command);
        }
    }

    private MockHttpServletRequest target(String guid) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("target", guid);
        return request;
    }

    private MxNode node(String key) throws Exception {
        return new MxNodeClient().getNodeByKey(Integer.parseInt(key), false);
    }

    /** The performance pack's links, as the tools page shows them. */
    private void tools() throws Exception {
        if (!monteroBean.hasPMP()) {
            out.println("no performance pack");
            return;
        }
        ResourceBundle bundle = ResourceBundle.getBundle("com.hp.mx.portal.i18n.MonteroConstants", loginBean.getLocale(),
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS));
        String[][] pmpTools = (String[][])bundle.getClass().getMethod("getPMPTools").invoke(bundle);
        for (int i = 0; i < pmpTools.length; i++)
            monteroBean.renderTool(target(""), jspWriter, pmpTools[i][0], pmpTools[i][1]);
        jspWriter.flush();
    }

    /** What the identification step stored for the node, and the contents of its enclosure. */
    private void printStored(int key) throws Exception {
        DatabaseManager db = DatabaseManager.getDefaultDatabase();
        NodeAssociationsManager manager = NodeAssociationsManager.getDefaultManager();
        for (Object[] row : db.query("SELECT Name, AttrValue FROM device_attributes WHERE DEVICEKEY = ? AND Name NOT LIKE 'AdviLO.%' ORDER BY Name", key))
            out.println("attribute " + row[0] + " = " + row[1]);
        out.println("enclosure name: " + db.queryValue("SELECT EnclosureName FROM devices WHERE DEVICEKEY = ?", key));
        for (Object[] row : db.query("SELECT devicekey1, devicekey2, type FROM device_associations WHERE devicekey1 = ? OR devicekey2 = ? ORDER BY type", key, key))
            out.println("association " + row[0] + " -> " + row[1] + " " + row[2]);
        out.println(placement(manager.getNodeAssociations(key)));
        int enclKey = manager.getNodeAssociations(key).getParent();
        if (enclKey == 0)
            enclKey = Math.max(manager.getAssociatedDeviceKey(key, "ServerToEnclosure"), manager.getAssociatedDeviceKey(key, "DesktopToEnclosure"));
        if (enclKey > 0) {
            Vector devices = manager.getDevicesThatHaveAssociations(enclKey, true);
            for (int i = 0; i < devices.size(); i++)
                out.println("enclosure " + enclKey + " holds " + placement(manager.getNodeAssociations(((DeviceAssociationObject)devices.elementAt(i)).getDeviceKey())));
        }
    }

    private String placement(NodeAssociations na) {
        return "device " + na.getDeviceKey() + ": slot " + na.getSlotNumber() + ", parent " + na.getParent() + ", in container " + na.inContainer()
                + ", slots used " + na.getNumBladeSlotsUsed() + " (" + na.getNumBladeSlotsUsedXDir() + "x" + na.getNumBladeSlotsUsedYDir() + ")"
                + ", holds " + na.getContainerDeviceTree().getChildCount();
    }
}
