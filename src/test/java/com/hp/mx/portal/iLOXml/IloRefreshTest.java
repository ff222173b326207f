package com.hp.mx.portal.iLOXml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mx.SeededHost;
import com.hp.mx.example.IloStandIn;
import com.hp.mx.portal.bpv.MxBPV;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.skin.Skin;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** Job J2: an enclosure refreshed from its Advanced iLO, and the parser's rules. */
public class IloRefreshTest extends SeededHost {
    private File replies;
    private IloStandIn ilo;

    @Before
    public void startIlo() throws Exception {
        replies = Files.createTempDirectory("ilo").toFile();
        for (String name : new String[] {"all.xml", "icmb-5.xml", "icmb-9.xml"})
            Files.copy(new File("stubs/ilo", name).toPath(), new File(replies, name).toPath());
        ilo = new IloStandIn(0, replies);
        db.update("UPDATE device_attributes SET AttrValue = ? WHERE Name = 'AdviLO.AdvanedILO_IP'", "127.0.0.1:" + ilo.getPort());
    }

    @After
    public void stopIlo() {
        ilo.stop();
    }

    private static Element xml(String text) throws Exception {
        return new SAXBuilder().build(new StringReader(text)).getRootElement();
    }

    @Test
    public void refreshWritesTheEnclosuresIloValuesAndThePictureShowsThem() throws Exception {
        new MxBPV().getILOData(node(10));
        assertEquals("30", attribute(10, "AdviLO.encl.Temp"));
        assertEquals("3A8C-0005-ENC8", attribute(10, "AdviLO.encl.Uuid"));

        Skin skin = new Skin();
        skin.applySkin(jspWriter, request("target", guid(1)), new MockHttpServletResponse(), loginBean, new MxObjSelections());
        String picture = written();
        assertTrue(picture.contains("<td>30 C / 86.0 F</td>"));
        assertTrue(picture.contains("powerenc40 (1U)"));
        assertTrue(picture.contains("<th>Power Redundancy</th><td>Redundant</td>"));
        assertEquals("Failed", attribute(40, "AdviLO.pwrCmp.ACInput2"));
        assertEquals("24", attribute(40, "AdviLO.pwrCmp.InputTemp2"));
    }

    @Test
    public void powerEnclosureTakesTheIcmbAddressOfItsSerialNumber() throws Exception {
        // the server enclosures' infrastructure address would give the power enclosure no units
        new File(replies, "icmb-5.xml").delete();
        new MxBPV().getILOData(node(40));
        assertEquals("0x0005", attribute(40, "AdviLO.pwrEncl.Prod_ID"));
        assertEquals("4", attribute(40, "AdviLO.pwrCmp.Loc2"));

        db.update("UPDATE devices SET SerialNumber = 'OTHER' WHERE DEVICEKEY = 40");
        db.update("DELETE FROM device_attributes WHERE Name LIKE 'AdviLO.pwrCmp.%'");
        new MxBPV().getILOData(node(40));
        assertNull(attribute(40, "AdviLO.pwrCmp.Loc0"));
    }

    @Test
    public void withoutTheIloOrWithABadReplyThePictureComesFromStoredValues() throws Exception {
        db.update("INSERT INTO device_attributes VALUES (10, 'AdviLO.encl.Temp', '20')");
        Files.write(new File(replies, "icmb-5.xml").toPath(), "<RIMP><NO_ENCL/></RIMP>".getBytes());
        new MxBPV().getILOData(node(10));
        assertEquals("20", attribute(10, "AdviLO.encl.Temp"));

        ilo.stop();
        Skin skin = new Skin();
        assertTrue(skin.applySkin(jspWriter, request("target", guid(10)), new MockHttpServletResponse(), loginBean, new MxObjSelections()));
        assertTrue(written().contains("<td>20 C / 68.0 F</td>"));
    }

    @Test
    public void parserNeedsTheInfrastructureAddressAndTheEnclosureElements() throws Exception {
        ILOParser parser = ILOParser.getInstance();
        ILOAllQueryConstants all = parser.processAllQueryXml(xml(new String(Files.readAllBytes(new File("stubs/ilo/all.xml").toPath()))));
        assertEquals("5", all.infraIcmbAddr);
        assertEquals(2, all.rkTplgyHolder.size());
        assertEquals("PWR-SN-40", ((Vector)all.rkTplgyHolder.elementAt(1)).elementAt(1));
        assertEquals("9", ((Vector)all.rkTplgyHolder.elementAt(1)).elementAt(2));

        String[] badAll = {"<RIMP/>", "<RIMP><INFRA/></RIMP>", "<RIMP><INFRA><ICMB_ADDR> </ICMB_ADDR></INFRA></RIMP>"};
        for (int i = 0; i < badAll.length; i++) {
            try {
                parser.processAllQueryXml(xml(badAll[i]));
                fail(badAll[i]);
            } catch (InValidDataException expected) {
            }
        }
        try {
            parser.processAllQueryXml(null);
            fail("no reply");
        } catch (InValidDataException expected) {
        }

        // a server enclosure reads ENCL only; a power enclosure needs PWR_ENCL as well
        ILOICMBConstants server = parser.processICMBQueryXml(xml("<RIMP><ENCL><TEMP> 31 </TEMP></ENCL></RIMP>"), true);
        assertEquals("31", server.encl.get("Temp"));
        assertEquals(0, server.pwrEncl.size());
        try {
            parser.processICMBQueryXml(xml("<RIMP><ENCL/></RIMP>"), false);
            fail("power enclosure without PWR_ENCL");
        } catch (InValidDataException expected) {
        }
        try {
            parser.processICMBQueryXml(xml("<RIMP><PWR_ENCL/></RIMP>"), false);
            fail("no ENCL");
        } catch (InValidDataException expected) {
        }
        ILOICMBConstants power = parser.processICMBQueryXml(xml(new String(Files.readAllBytes(new File("stubs/ilo/icmb-9.xml").toPath()))), false);
        assertEquals(3, power.pwrCmpHolder.size());
        assertEquals("Connected", power.pwrEncl.get("LoadBalWire"));
        assertEquals(null, ((Hashtable)power.pwrCmpHolder.elementAt(2)).get("OutputTemp"));
    }
}
