/*
 * Renders the rack view through MxBPV and Skin and checks the result against the seeded racks and
 * enclosures. The checks cover the XML picture, the HTML view, enclosure kinds by slot count, slot
 * layouts, power bays, localized labels, the Skin's cached view and authorization filtering. xml()
 * initializes a new MxBPV for one target and parses its XML so the tests can walk the elements.
 * picture() runs a Skin against the shared page buffer and returns what was written. Both share
 * one MxObjSelections, so the selection left by a render can be checked afterwards.
 */
package com.hp.mx.portal.bpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mx.SeededHost;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.skin.Skin;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** The picture through Skin and the HTML view, and the rules the views rest on. */
public class BigPictureViewTest extends SeededHost {
    /**
     * Passed to every initialize and applySkin call in a test, so its node list shows what the
     * last render selected.
     */
    private MxObjSelections selections = new MxObjSelections();

    /**
     * The assertTrue fails the test straight away when initialize refuses the target, before any
     * empty or stale XML can be parsed.
     */
    private Element xml(int key) throws Exception {
        MxBPV bpv = new MxBPV();
        assertTrue(bpv.initialize(request("target", guid(key)), loginBean, selections));
        return new SAXBuilder().build(new StringReader(bpv.getXML())).getRootElement();
    }

    /**
     * Returns the first child of the given element type whose name attribute matches exactly, or
     * null when none matches. Children without a name attribute never match, because the
     * comparison starts from the non-null name.
     */
    private static Element child(Element parent, String type, String name) {
        for (Iterator iter = parent.getChildren(type).iterator(); iter.hasNext();) {
            Element element = (Element)iter.next();
            if (name.equals(element.getAttributeValue("name")))
                return element;
        }
        return null;
    }

    /** "slot:type" of the enclosure's devices at the location, in document order. */
    private static String devices(Element enclosure, String location) {
        // Produces a string such as "0:Empty 1:Server", with one space after each entry. The final
        // trim removes the trailing space, so an empty location gives "".
        StringBuffer sb = new StringBuffer();
        for (Iterator iter = enclosure.getChildren("Device").iterator(); iter.hasNext();) {
            Element device = (Element)iter.next();
            if (location.equals(device.getAttributeValue("location")))
                sb.append(device.getChildText("SlotNumber")).append(":").append(device.getAttributeValue("type")).append(" ");
        }
        return sb.toString().trim();
    }

    private String picture(Skin skin, String... parameters) throws Exception {
        // Clears the page buffer first, so that written() returns only this render and not the
        // output of earlier calls in the same test.
        page.getBuffer().setLength(0);
        skin.applySkin(jspWriter, request(parameters), new MockHttpServletResponse(), loginBean, selections);
        return written();
    }

    @Test
    public void pictureOfARackShowsItsEnclosuresThroughTheRackSkin() throws Exception {
        String xhtml = picture(new Skin(), "target", guid(1));
        assertTrue(xhtml.contains("<div xmlns=\"http://www.w3.org/1999/xhtml\" class=\"bpv\"><div class=\"rack\">"));
        for (String name : new String[] {"enc8 (p-class)", "enc16 (p-class)", "enc20 (e-class)", "powerenc40 (3U)", ">blade11</a>", "<strong>picture</strong>"})
            assertTrue(name, xhtml.contains(name));
        // no raw token for an enclosure without a power zone
        assertFalse(xhtml.contains("NOT_AVAILABLE"));
        // Rendering the rack leaves exactly one node in the shared selections.
        assertEquals(1, selections.getNodes().size());
    }

    @Test
    public void htmlViewRendersTheRackAndRefusesOtherDevices() throws Exception {
        MxBPV bpv = new MxBPV();
        assertTrue(bpv.initialize(request("target", guid(1)), loginBean, selections));
        bpv.render(jspWriter);
        String html = written();
        assertTrue(html.contains("title=\"Server: blade11, Slot: 1, Enclosure: enc8\""));
        assertTrue(html.contains("title=\"Desktop: desk32, Slot: 5, Enclosure: enc20\""));
        // The power enclosure's tooltip is followed by a drill-down link that carries device key
        // 40 as deviceId.
        assertTrue(html.contains("Power Supply Enclosure: powerenc40\" onclick=\"document.location.href='/mxportal/drilldown/MxDrillDown.jsp?drillDownType=DrillDownType-DeviceName&deviceId=40'\" align="));
        // the same bean again for an enclosure links that enclosure's views
        assertTrue(bpv.initialize(request("target", guid(10)), loginBean, selections));
        // Initializing the same bean again for enclosure 10 replaces the rack view. The new XML
        // links to that enclosure's device views.
        assertTrue(bpv.getXML().contains("BigPictureView=10&amp;ViewType=DeviceViews&amp;retainSelection=1&amp;viewMode=tree"));
        // Server 11 and an unknown GUID are both refused: initialize returns false instead of
        // throwing.
        assertFalse(new MxBPV().initialize(request("target", guid(11)), loginBean, selections));
        assertFalse(new MxBPV().initialize(request("target", "no-such-guid"), loginBean, selections));
    }

    @Test
    public void enclosureKindFollowsItsSlotCount() throws Exception {
        // Each count is written to MaxNumItems in turn and paired with the expected class at the
        // same index. 8, 16 and 20 each map to their own kind, and 12, which has no kind of its
        // own, gets the same class as 8.
        int[] counts = {8, 16, 20, 12};
        Class[] kinds = {MxBPVIceServerEnclosure.class, MxBPVTyphoonServerEnclosure.class, MxBPVGardianServerEnclosure.class,
                MxBPVIceServerEnclosure.class};
        for (int i = 0; i < counts.length; i++) {
            db.update("UPDATE node_associations SET MaxNumItems = ? WHERE DEVICEKEY = 10", counts[i]);
            assertEquals(kinds[i], MxBPVServerEnclosure.create(node(10), null, loginBean, selections).getClass());
        }
    }

    @Test
    public void iceEnclosureSkipsTheSlotsOfAWideServerAndCountsDukesSwitches() throws Exception {
        Element enc8 = child(xml(1), "BladeEnclosure", "enc8");
        // Slot 4 is missing from the front row because the wide server in slot 3 takes up its
        // space. Slots 1 and 3 hold servers, and the other listed slots are drawn empty.
        assertEquals("0:Empty 1:Server 2:Empty 3:Server 5:Empty 6:Empty 7:Empty 8:Empty", devices(enc8, "Front"));
        // the dukes switch at slot 9999 is drawn at the rear, and only rear slot 0 stays free
        assertEquals("9999:Switch 0:Empty 17:Empty 1:Empty 2:Empty 3:Empty 4:Empty 5:Empty 6:Empty 7:Empty 8:Empty 9:Empty 18:Empty",
                devices(enc8, "Rear"));

        // Moving switch 13 to rear slot 0 swaps the two states: slot 0 shows the switch, and slot
        // 9999 is drawn empty.
        db.update("UPDATE node_associations SET SlotNumber = 0 WHERE DEVICEKEY = 13");
        assertEquals("0:Switch 9999:Empty 17:Empty 1:Empty 2:Empty 3:Empty 4:Empty 5:Empty 6:Empty 7:Empty 8:Empty 9:Empty 18:Empty",
                devices(xml(10), "Rear"));

        // Gives device 14 a RearUpperCube location and puts it in slot 9999 of enclosure 10. The
        // second switch then fills slot 9999, while slot 0 keeps the first one.
        db.update("INSERT INTO device_attributes VALUES (14, 'LOCATION', 'RearUpperCube')");
        db.update("INSERT INTO node_associations (DEVICEKEY, SlotNumber, Parent, InContainer) VALUES (14, 9999, 10, TRUE)");
        assertEquals("0:Switch 9999:Switch 17:Empty 1:Empty 2:Empty 3:Empty 4:Empty 5:Empty 6:Empty 7:Empty 8:Empty 9:Empty 18:Empty",
                devices(xml(10), "Rear"));
    }

    @Test
    public void typhoonColumnsPairTopAndBottomSlots() throws Exception {
        Element enc16 = xml(20);
        // The front slots come in pairs, such as 1 with 9, 2 with 10 and 3 with 11, and the pairs
        // are followed by the single slots. Slots 5 and 12 do not appear in the list.
        assertEquals("0:Switch 1:Server 9:Server 2:Server 10:Empty 3:Empty 11:Server 4:Server 6:Empty 7:Empty 8:Empty 9999:Empty",
                devices(enc16, "Front"));
        assertEquals("0:Empty 17:Empty 1:Empty 2:Empty 3:Empty 4:Empty 5:Empty 6:Empty 7:Empty 8:Empty 9:Empty 9999:Empty 18:Empty",
                devices(enc16, "Rear"));
        // The enclosure status is expected to be Major.
        assertEquals("Major", enc16.getAttributeValue("status"));
    }

    @Test
    public void eClassEnclosureHasTwentyRearSlotsAndNoTemperature() throws Exception {
        Element enc20 = xml(30);
        assertEquals("e-class", enc20.getAttributeValue("type"));
        // The rear row has exactly twenty slots, numbered 1 to 20, and none of them has a switch.
        assertEquals("1:Empty 2:Empty 3:Empty 4:Empty 5:Empty 6:Empty 7:Empty 8:Empty 9:Empty 10:Empty 11:Empty 12:Empty 13:Empty 14:Empty "
                + "15:Empty 16:Empty 17:Empty 18:Empty 19:Empty 20:Empty", devices(enc20, "Rear"));
        assertFalse(new XMLOutputter().outputString(enc20).contains("Temperature"));

        // a request rendering a p-class enclosure meanwhile leaves this request's type alone
        BPVXML.getInstance().setTypeOfEnclosure(MxBPVServerEnclosure.create(node(30), null, loginBean, selections));
        Thread other = new Thread() {
            public void run() {
                try {
                    xml(10);
                } catch (Exception e) {
                    // Wraps checked exceptions because run() cannot declare them.
                    throw new IllegalStateException(e);
                }
            }
        };
        other.start();
        other.join();
        assertEquals("e-class", BPVXML.getInstance().getTypeOfEnclosure());

        // Without the MgmtProcToEnclosure association, the same 20-slot enclosure is reported as
        // p-class.
        db.update("DELETE FROM device_associations WHERE type = 'MgmtProcToEnclosure'");
        assertEquals("p-class", xml(30).getAttributeValue("type"));
    }

    @Test
    public void powerEnclosureFillsSixBaysFromItsUnits() throws Exception {
        // Adds three units at locations 1, 2 and 4. Only unit 0 has an AC input ("Good") and an
        // input temperature.
        db.update("INSERT INTO device_attributes VALUES (40, 'AdviLO.pwrCmp.Loc0', '1'), (40, 'AdviLO.pwrCmp.ACInput0', 'Good'),"
                + " (40, 'AdviLO.pwrCmp.InputTemp0', '22'), (40, 'AdviLO.pwrCmp.Loc1', '2'), (40, 'AdviLO.pwrCmp.Loc2', '4')");
        Element power = xml(40);
        assertEquals("3U", power.getAttributeValue("type"));
        StringBuffer bays = new StringBuffer();
        for (Iterator iter = power.getChildren("PowerSupplyUnit").iterator(); iter.hasNext();) {
            Element unit = (Element)iter.next();
            bays.append(unit.getChildText("BayNumber")).append(":").append(unit.getChild("Image").getChildText("Status")).append(" ");
        }
        // Six bays are drawn either way. Bay 1 is Normal because its AC input is Good. Bays 2 and
        // 4 are Critical because they have no AC input. Bays 3, 5 and 6 have no unit, so they have
        // no BayNumber and show NoStatus.
        assertEquals("1:Normal 2:Critical null:NoStatus 4:Critical null:NoStatus null:NoStatus", bays.toString().trim());
        Element firstUnit = (Element)power.getChildren("PowerSupplyUnit").get(0);
        boolean temperatureShown = false;
        for (Iterator iter = firstUnit.getChildren("Attribute").iterator(); iter.hasNext();) {
            Element attribute = (Element)iter.next();
            // The temperature is shown in both scales: 22 C × 9/5 + 32 = 71.6 F.
            temperatureShown |= "Input Temp".equals(attribute.getChildText("Name")) && "22 C / 71.6 F".equals(attribute.getChildText("Value"));
        }
        assertTrue(temperatureShown);

        // With this Prod_ID attribute, the enclosure is drawn as 1U. Once the devices row has
        // ProductId '0003', it is back to 3U, so the ProductId column is used ahead of the
        // attribute.
        db.update("UPDATE device_attributes SET AttrValue = '0x0005' WHERE DEVICEKEY = 40 AND Name = 'AdviLO.pwrEncl.Prod_ID'");
        assertEquals("1U", xml(40).getAttributeValue("type"));
        db.update("UPDATE devices SET ProductId = '0003' WHERE DEVICEKEY = 40");
        assertEquals("3U", xml(40).getAttributeValue("type"));
    }

    @Test
    public void emptyRackGetsOnlyTheEmptyRackMessage() throws Exception {
        db.update("INSERT INTO devices (DEVICEKEY, MxGUID, Name, DeviceType, SubTypes, Status) VALUES (2, ?, 'rack2', 'Rack', 'Rack', 1)", guid(2));
        Element rack = xml(2);
        // A rack with no devices is marked Empty="true" and has only the I18N child. The Skin
        // output shows the empty-rack message in place of a picture.
        assertEquals("true", rack.getAttributeValue("Empty"));
        assertEquals(1, rack.getChildren().size());
        assertEquals("The Selected Rack is Empty", rack.getChild("I18N").getChildText("L10NEmptyRackMessage"));
        assertTrue(picture(new Skin(), "target", guid(2)).contains("<p class=\"empty\">The Selected Rack is Empty</p>"));
        assertEquals("false", xml(1).getAttributeValue("Empty"));
    }

    @Test
    public void labelsFollowTheLoginLocaleWithUsEnglishForALocaleWithoutItsOwnTexts() throws Exception {
        // A Japanese login locale gives Japanese labels, both for the view titles and for the
        // status title of the fourth device in enc8.
        loginBean = new MxLoginBean("administrator", new Locale("ja"));
        Element rack = xml(1);
        assertEquals("フロントビュー", rack.getChild("I18N").getChildText("L10NFrontView"));
        assertEquals("クリティカル", ((Element)child(rack, "BladeEnclosure", "enc8").getChildren("Device").get(3)).getChild("Image").getChildText("titleStatus"));

        Locale jvmDefault = Locale.getDefault();
        // The JVM default is set to Japanese while the login locale is French, which has no texts
        // of its own. The labels are still US English, which shows that the fallback ignores the
        // JVM default. The finally block restores the default so that later tests are not
        // affected.
        Locale.setDefault(Locale.JAPAN);
        try {
            loginBean = new MxLoginBean("administrator", Locale.FRANCE);
            assertEquals("Front View", xml(1).getChild("I18N").getChildText("L10NFrontView"));
        } finally {
            Locale.setDefault(jvmDefault);
        }
    }

    @Test
    public void skinServesItsCachedViewUntilAnUpdateFindsItExpired() throws Exception {
        Skin skin = new Skin();
        // The first render stores client time T1. Device 11 is then renamed, so the old name on a
        // later render shows that the cached view was served.
        assertTrue(picture(skin, "target", guid(10), "updatedTime", "T1").contains(">blade11</a>"));
        db.update("UPDATE devices SET Name = 'renamed11' WHERE DEVICEKEY = 11");

        // a browser refresh and an update before expiry both get the cached view
        assertTrue(picture(skin, "target", guid(10)).contains(">blade11</a>"));
        // An update request before the cached view expires returns false and leaves the view as it
        // was.
        assertFalse(skin.applySkin(jspWriter, request("target", guid(10), "update", "true", "newUpdatedTime", "T2"), null, loginBean, selections));

        // expired, but the POST carries the stored time: still the cached view
        Field bean = Skin.class.getDeclaredField("m_bpvBean");
        bean.setAccessible(true);
        ((MxBPV)bean.get(skin)).setLastUpdatedTime(1);
        // Although the view has expired, this request carries T1, the time already stored, so the
        // cached view is served again.
        assertTrue(picture(skin, "target", guid(10), "update", "true", "newUpdatedTime", "T1").contains(">blade11</a>"));

        // expired with a new time: rebuilt
        assertTrue(picture(skin, "target", guid(10), "update", "true", "newUpdatedTime", "T3").contains(">renamed11</a>"));
        // Rebuilding the view for a new time also stores that time, T3, as the client update time.
        assertEquals("T3", skin.getClientUpdatedTime());

        // another target drops the stored time and builds that target's view
        String other = picture(skin, "target", guid(20));
        assertTrue(other.contains("enc16") && !other.contains("renamed11"));
        // Switching to target 20 clears the stored time to null and builds enclosure 20's view.
        assertEquals(null, skin.getClientUpdatedTime());
    }

    @Test
    public void unauthorizedDevicesAreLeftOut() throws Exception {
        // Grants every tool only for device 12. Of enclosure 10's front devices, just the server
        // in slot 3 is left, and the other devices disappear from the picture.
        db.update("UPDATE tool_grants SET DEVICEKEY = 12");
        assertEquals("0:Empty 1:Empty 2:Empty 3:Server 5:Empty 6:Empty 7:Empty 8:Empty", devices(xml(10), "Front"));

        // with debug logging on, the unauthorized switches are left out as well
        String rack = new XMLOutputter().outputString(xml(1));
        // Turns on DEBUG for the Montero logger, with a NullAppender so nothing is printed. The
        // rack XML has to match the output produced without debug logging. The finally block
        // resets the level to inherit and removes the appender.
        Logger montero = Logger.getLogger("Montero");
        NullAppender quiet = new NullAppender();
        montero.addAppender(quiet);
        montero.setLevel(Level.DEBUG);
        try {
            assertEquals(rack, new XMLOutputter().outputString(xml(1)));
        } finally {
            montero.setLevel(null);
            montero.removeAppender(quiet);
        }
    }
}
