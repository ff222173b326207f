/*
 * Tests refreshing an enclosure and a power enclosure from their management processor over HTTP.
 * Before each test, the canned replies are copied to a temporary directory and an IloStandIn is
 * started that serves them on a free local port. Every AdvanedILO_IP attribute is then pointed at
 * that port, so getILOData and Skin renders fetch from it. Tests rewrite or delete reply files to
 * change what comes back, then read the stored device attributes and the rendered picture.
 */
package com.hp.mx.portal.iLOXml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.mx.SeededHost;
import com.hp.mx.example.IloStandIn;
import com.hp.mx.portal.bpv.MxBPV;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.skin.Skin;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** An enclosure refreshed from its management processor. */
public class IloRefreshTest extends SeededHost {
    private File replies;
    private IloStandIn ilo;

    @Before
    public void startIlo() throws Exception {
        // Works on copies in a new temporary directory, so the tests can overwrite or delete
        // replies without touching the files under stubs/ilo.
        replies = Files.createTempDirectory("ilo").toFile();
        for (String name : new String[] {"all.xml", "icmb-5.xml", "icmb-9.xml"})
            Files.copy(new File("stubs/ilo", name).toPath(), new File(replies, name).toPath());
        int port;
        // Opens a socket on port 0 so the system picks a free port, then closes it before the
        // IloStandIn binds to that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ilo = new IloStandIn(port, replies);
        db.update("UPDATE device_attributes SET AttrValue = ? WHERE Name = 'AdviLO.AdvanedILO_IP'", "127.0.0.1:" + port);
    }

    @After
    public void stopIlo() {
        // Runs after every test, so each test starts with its own server on a new port.
        ilo.stop();
    }

    @Test
    public void refreshWritesTheEnclosuresIloValuesAndThePictureShowsThem() throws Exception {
        new MxBPV().getILOData(node(10));
        // The refresh of enclosure 10 stores the temperature and UUID from the reply as device
        // attributes.
        assertEquals("30", attribute(10, "AdviLO.encl.Temp"));
        assertEquals("3A8C-0005-ENC8", attribute(10, "AdviLO.encl.Uuid"));

        Skin skin = new Skin();
        skin.applySkin(jspWriter, request("target", guid(1)), new MockHttpServletResponse(), loginBean, new MxObjSelections());
        String picture = written();
        // 30 C is shown as 86.0 F (30 × 9/5 + 32). After the refresh, the power enclosure is drawn
        // as 1U, and its unit values are stored as well.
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

        // a later reply with fewer units replaces the earlier ones; blank counts as absent
        Files.write(new File(replies, "icmb-9.xml").toPath(), "<RIMP><ENCL/><PWR_ENCL><PWR_CMP><LOC>2</LOC></PWR_CMP></PWR_ENCL></RIMP>".getBytes());
        new MxBPV().getILOData(node(40));
        assertEquals("2", attribute(40, "AdviLO.pwrCmp.Loc0"));
        assertEquals("", attribute(40, "AdviLO.pwrCmp.InputTemp0"));
        assertEquals("", attribute(40, "AdviLO.pwrCmp.Loc2"));

        // After the serial number changes and the stored units are deleted, no reply matches, and
        // the refresh adds no unit rows.
        db.update("UPDATE devices SET SerialNumber = 'OTHER' WHERE DEVICEKEY = 40");
        db.update("DELETE FROM device_attributes WHERE Name LIKE 'AdviLO.pwrCmp.%'");
        new MxBPV().getILOData(node(40));
        assertNull(attribute(40, "AdviLO.pwrCmp.Loc0"));
    }

    @Test
    public void withoutTheIloOrWithABadReplyThePictureComesFromStoredValues() throws Exception {
        db.update("INSERT INTO device_attributes VALUES (10, 'AdviLO.encl.Temp', '20')");
        // A reply without an enclosure element leaves the stored temperature of 20 unchanged.
        Files.write(new File(replies, "icmb-5.xml").toPath(), "<RIMP><NO_ENCL/></RIMP>".getBytes());
        new MxBPV().getILOData(node(10));
        assertEquals("20", attribute(10, "AdviLO.encl.Temp"));

        // Even with the server stopped, the render still succeeds and shows the stored 20 C as
        // 68.0 F.
        ilo.stop();
        Skin skin = new Skin();
        assertTrue(skin.applySkin(jspWriter, request("target", guid(10)), new MockHttpServletResponse(), loginBean, new MxObjSelections()));
        assertTrue(written().contains("<td>20 C / 68.0 F</td>"));
    }
}
