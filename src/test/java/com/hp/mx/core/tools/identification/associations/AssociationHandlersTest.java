/*
 * Runs the blade server and desktop association handlers against the seeded database and checks
 * what they store: associations by type, slot and parent in an enclosure, enclosure-to-rack links
 * and the keys in each container's tree. Most tests first change seed rows (SNMP values, device
 * types, attributes, global settings), so the case under test is chosen by data. identifyServer
 * and identifyDesktop run one handler's getAssociationData on a freshly loaded node; the other
 * helpers read the results back through SQL or the associations manager.
 */
package com.hp.mx.core.tools.identification.associations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.mx.SeededHost;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;

import org.junit.Test;

/** The identification step's association handlers. */
public class AssociationHandlersTest extends SeededHost {

    private String associations(int key) {
        StringBuffer sb = new StringBuffer();
        // Rows are ordered by type so the string is stable; each gives "key1->key2 type; ", e.g.
        // "14->10 SwitchToEnclosure; ", and a device with no rows gives "".
        for (Object[] row : db.query("SELECT devicekey1, devicekey2, type FROM device_associations WHERE devicekey1 = ? ORDER BY type", key))
            sb.append(row[0]).append("->").append(row[1]).append(" ").append(row[2]).append("; ");
        return sb.toString();
    }

    /** The keys the container's tree holds. */
    private String contents(int key) {
        StringBuffer sb = new StringBuffer();
        for (Object[] row : db.query("SELECT DEVICEKEY FROM topology WHERE CONTAINERKEY = ? ORDER BY DEVICEKEY", key))
            sb.append(row[0]).append(" ");
        // trim drops the trailing space, so keys read "31 33" and an empty container gives "".
        return sb.toString().trim();
    }

    private NodeAssociations placement(int key) throws Exception {
        return NodeAssociationsManager.getDefaultManager().getNodeAssociations(key);
    }

    private MxNode identifyServer(int key) throws Exception {
        MxNode node = node(key);
        // A new DeviceIdentificationData each run; the node is returned so client attributes the
        // handler set on it can be checked.
        new BladeSystemServerHandler(node).getAssociationData(node, new DeviceIdentificationData());
        return node;
    }

    private MxNode identifyDesktop(int key) throws Exception {
        MxNode node = node(key);
        new DesktopAssociationDataHandler(node).getAssociationData(node, new DeviceIdentificationData());
        return node;
    }

    @Test
    public void serverPutsItsLeftSwitchIntoItsEnclosure() throws Exception {
        MxNode server = identifyServer(11);
        assertEquals("14->10 SwitchToEnclosure; ", associations(14));
        NodeAssociations sw = placement(14);
        assertEquals(0, sw.getSlotNumber());
        assertEquals(10, sw.getParent());
        assertTrue(sw.inContainer());
        assertEquals("rack1", server.getClientAttribute("compaq.devices.rackname"));
        assertEquals("SWN-SN-14", server.getClientAttribute("compaq.devices.LeftSWSerialNo"));
        // Only the left switch serial is set; the right one stays absent.
        assertNull(server.getClientAttribute("compaq.devices.RightSWSerialNo"));
        assertEquals("10->1 EnclosureToRack; ", associations(10));
        // The lock state is asserted, then released before the test ends.
        assertTrue(NodeAssociationsManager.isWriteLockForAssociationsAvailable());
        NodeAssociationsManager.releaseWriteLock();
    }

    @Test
    public void rightSwitchGoesToTheLastSlotAndOnlyKnownFreeCiscoModulesMove() throws Exception {
        db.update("UPDATE snmp SET Val = '3' WHERE Oid = '1.3.6.1.4.1.232.22.2.6.1.1.1.13.1.1.2'");
        db.update("UPDATE snmp SET Val = 'SWN-SN-14' WHERE Oid = '1.3.6.1.4.1.232.22.2.6.1.1.1.7.1.1.2'");
        // The known switch serial now sits in the second row and the first row's serial matches no
        // device.
        db.update("UPDATE snmp SET Val = 'UNKNOWN-SN' WHERE Oid = '1.3.6.1.4.1.232.22.2.6.1.1.1.7.1.1.1'");
        identifyServer(11);
        // Slot 9999 is the expected slot for the switch found in the second row.
        assertEquals(9999, placement(14).getSlotNumber());

        // a switch that already has an enclosure stays there
        db.update("UPDATE device_associations SET devicekey2 = 20 WHERE devicekey1 = 14");
        // Both the association row and the stored placement point at enclosure 20, so parent
        // staying 20 shows the switch was not moved.
        db.update("UPDATE node_associations SET SlotNumber = 0, Parent = 20 WHERE DEVICEKEY = 14");
        identifyServer(11);
        assertEquals(20, placement(14).getParent());

        // a switch of another model is not associated
        db.update("DELETE FROM device_associations WHERE devicekey1 = 14");
        db.update("UPDATE devices SET Model = 'Some Other Switch' WHERE DEVICEKEY = 14");
        identifyServer(11);
        assertEquals("", associations(14));
    }

    @Test
    public void serverStoresNothingWithoutRibOneSnmpOrEnclosure() throws Exception {
        String[] setups = {
            "UPDATE snmp SET Val = '2' WHERE Oid = '1.3.6.1.4.1.232.9.2.2.10.0'",
            "UPDATE global_settings SET SettingValue = 'unchecked' WHERE Name = 'snmp_check_state'",
            "UPDATE devices SET Protocols = '' WHERE DEVICEKEY = 11",
            "DELETE FROM device_associations WHERE devicekey1 = 11 AND type = 'ServerToEnclosure'"};
        for (int i = 0; i < setups.length; i++) {
            // Reseeding before each setup keeps one case from masking the next; each setup alone
            // must stop anything being stored.
            seed();
            db.update(setups[i]);
            MxNode server = identifyServer(11);
            // The setup statement is the assertion message, naming the failing case.
            assertEquals(setups[i], "", associations(14));
            assertNull(setups[i], server.getClientAttribute("compaq.devices.rackname"));
        }
    }

    @Test
    public void serverHandlerCleansUpANodeThatIsNoServer() throws Exception {
        db.update("UPDATE devices SET DeviceType = 'Switch' WHERE DEVICEKEY = 12");
        identifyServer(12);
        assertEquals("", associations(12));
        assertFalse(placement(12).inContainer());
        // Server 11 keeping slot 1 shows the clean-up touched node 12 only.
        assertEquals(1, placement(11).getSlotNumber());

        // a desktop keeps what the desktop handler stored
        identifyServer(32);
        assertTrue(placement(32).inContainer());
        assertEquals(1, placement(32).getNumBladeSlotsUsed());
    }

    @Test
    public void desktopIsPlacedInTheEnclosureOfItsManagementProcessor() throws Exception {
        MxNode desktop = identifyDesktop(33);
        // The expected string follows the type order of associations().
        assertEquals("33->30 DesktopToEnclosure; 33->34 MgmtProcToDesktop_Ia; ", associations(33));
        NodeAssociations placed = placement(33);
        assertEquals(7, placed.getSlotNumber());
        assertEquals(30, placed.getParent());
        assertEquals(1, placed.getNumBladeSlotsUsedXDir());
        assertEquals(20, placement(30).getMaxNumItems());
        assertEquals("enc20", db.queryValue("SELECT EnclosureName FROM devices WHERE DEVICEKEY = 33"));

        // Reading back through loadAssociationDataFromDb shows the stored placement round-trips:
        // in container, parent 30, slot 7.
        NodeAssociations loaded = new DesktopAssociationDataHandler(desktop).loadAssociationDataFromDb(desktop);
        assertTrue(loaded.inContainer());
        assertEquals(30, loaded.getParent());
        assertEquals(7, loaded.getSlotNumber());
    }

    @Test
    public void desktopTakesItsSlotFromAnOlderOccupantAndLeavesItsOldEnclosureAndRack() throws Exception {
        // Column 8 of the server blade table is the slot, so row 2 now reports slot 5.
        db.update("UPDATE snmp SET Val = '5' WHERE Oid = '1.3.6.1.4.1.232.22.2.4.1.1.1.8.2'");
        identifyDesktop(33);
        assertEquals(5, placement(33).getSlotNumber());
        // the older occupant is out of the enclosure, and loading it does not put it back
        assertEquals("32->34 MgmtProcToServer_Ia; ", associations(32));
        assertFalse(new DesktopAssociationDataHandler(node(32)).loadAssociationDataFromDb(node(32)).inContainer());
        // Node 32 left the enclosure's tree, and 33 joined it.
        assertEquals("31 33", contents(30));

        // reported in the 16-slot enclosure of another rack, it moves there; the enclosure moves to that rack
        db.update("INSERT INTO devices (DEVICEKEY, MxGUID, Name, DeviceType, SubTypes, SerialNumber, Status) VALUES (2, ?, 'rack2', 'Rack', 'Rack', 'RUID-0002', 1)", guid(2));
        // The rack table read through ia34 now reports the RUID of the rack 2 row just inserted,
        // so getRackInformation finds key 2.
        db.update("UPDATE snmp SET Val = 'RUID-0002' WHERE Address = 'ia34.example.test' AND Val = 'RUID-0001'");
        // Column 2 is the blade's enclosure index; the inserted server enclosure rows for index 2
        // give 16 blades, 8 across and 2 down.
        db.update("UPDATE snmp SET Val = '2' WHERE Oid = '1.3.6.1.4.1.232.22.2.4.1.1.1.2.2'");
        db.update("INSERT INTO snmp VALUES ('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.2.1.1.2.2', '2'),"
                + " ('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.2.1.1.4.2', '16'), ('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.2.1.1.5.2', '8'),"
                + " ('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.2.1.1.6.2', '2')");
        identifyDesktop(33);
        assertEquals("33->20 DesktopToEnclosure; 33->34 MgmtProcToDesktop_Ia; ", associations(33));
        assertEquals(20, placement(33).getParent());
        assertEquals("31", contents(30));
        // The enclosure moved racks: its EnclosureToRack row now points at 2, rack 1's tree no
        // longer holds 20 and rack 2's does.
        assertEquals("20->2 EnclosureToRack; ", associations(20));
        assertEquals("10 30 40", contents(1));
        assertEquals("20", contents(2));
    }

    @Test
    public void desktopWithAnUnknownManagementProcessorKeepsItsSerial() throws Exception {
        // Every attribute row of node 33 now holds a serial no device has, so no association can
        // be made and the handler keeps the serial on the node.
        db.update("UPDATE device_attributes SET AttrValue = 'NOBODY-SN' WHERE DEVICEKEY = 33");
        MxNode desktop = identifyDesktop(33);
        assertEquals("", associations(33));
        assertEquals("NOBODY-SN", desktop.getClientAttribute("AssociatedDeviceSerialNumber"));

        // With wbemEnableState disabled, even the matching serial IA-SN-34 yields no association.
        db.update("UPDATE global_settings SET SettingValue = 'disabled' WHERE Name = 'wbemEnableState'");
        db.update("UPDATE device_attributes SET AttrValue = 'IA-SN-34' WHERE DEVICEKEY = 33");
        identifyDesktop(33);
        assertEquals("", associations(33));
    }

    @Test
    public void desktopHandlerCleansUpANodeThatIsNoDesktop() throws Exception {
        db.update("UPDATE devices SET DeviceType = 'Server' WHERE DEVICEKEY = 32");
        // Node 32, now typed as a server, is cleaned up by the desktop handler: only its
        // management processor association stays, and it leaves the container with no blade slots.
        identifyDesktop(32);
        assertEquals("32->34 MgmtProcToServer_Ia; ", associations(32));
        assertFalse(placement(32).inContainer());
        assertEquals(0, placement(32).getNumBladeSlotsUsed());
        // the other devices of the enclosure keep their places
        assertEquals(1, placement(31).getSlotNumber());
        // Node 31 keeps slot 1 and its 2 slots used, so the clean-up reached no other device.
        assertEquals(2, placement(31).getNumBladeSlotsUsed());
    }
}
