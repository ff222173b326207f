/*
 * Checks the portal's device page beans against seeded rows: DeviceInfoBean details for each
 * device type, the CPU, disk and memory utilization tables, the power supply table, and
 * MonteroBean's tool links. Every test starts from a MonteroBean initialized with the shared login
 * bean, and details() builds a new DeviceInfoBean from it for one device key. Tests change rows
 * with SQL between calls, so each assertion reads the rows as they stand at that point. Some tests
 * also close the bean's connection to check that the next call works on a replacement.
 */
package com.hp.mx.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mx.SeededHost;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Device details, utilization tables, power supply table and tool links. */
public class DevicePagesTest extends SeededHost {
    /**
     * Shared by the helpers and the utilization and tool tests. JUnit creates a new test instance
     * for each test method, so this bean starts out uninitialized every time.
     */
    private MonteroBean monteroBean = new MonteroBean();

    /**
     * Runs before each test, so details() and the utilization and power calls always receive a
     * MonteroBean that has already been initialized.
     */
    @Before
    public void login() {
        monteroBean.initialize(loginBean);
    }

    /**
     * Builds a fresh bean for every lookup, so one device's values never carry over to the next.
     * The second test depends on this when it reads the same key again after changing rows.
     */
    private DeviceInfoBean details(int key) {
        DeviceInfoBean info = new DeviceInfoBean();
        info.initialize(loginBean, monteroBean, key);
        return info;
    }

    @Test
    public void detailsOfAServerWithItsIlo() throws Exception {
        // the same bean, first for a server behind an IA, and then on a new connection
        DeviceInfoBean info = details(31);
        // Closes the connection behind the bean's SQL helper. The second initialize on the same
        // bean then has to work on a new connection, and the asserts after it check that it did.
        monteroBean.getSQLUtil().createPreparedStatement("SELECT 1").getConnection().close();
        // Re-initializes the bean that was already filled for server 31. The asserts then expect
        // only device 11's values, with no Ilo or IA data left over from the first device.
        info.initialize(loginBean, monteroBean, 11);
        assertEquals("2 x 2.67 GHz Xeon", info.getCpuType());
        assertEquals(2, info.getNumberLogicalDrives());
        assertEquals("I15 01/15/2026", info.getFwRevision());
        assertEquals("Unknown", info.getEnclFwRevision());
        assertTrue(info.hasIlo() && !info.hasIA());
        // When a device has more than one Ilo address, they come back in a single string joined by
        // ", ".
        assertEquals("192.0.2.15, 192.0.2.115", info.getIloIpAddresses());
        assertEquals("ilo11.example.test", info.getIloDnsName());
        assertEquals("1.82", info.getIloFwRevision());
    }

    @Test
    public void detailsFollowTheDeviceType() {
        // a server behind an IA: the IA's firmware comes over SNMP
        DeviceInfoBean server = details(31);
        assertTrue(server.hasIA() && !server.hasIlo());
        // For a server behind an IA, the bean reports the IA's node (34) as its Ilo node and takes
        // the firmware revision from that node.
        assertEquals(34, server.getIloNodeId());
        assertEquals("2.10", server.getIloFwRevision());
        // the IA of a server needs its enclosure association too
        db.update("DELETE FROM device_associations WHERE type = 'MgmtProcToEnclosure'");
        // Once the MgmtProcToEnclosure rows are deleted, server 31 no longer counts as having an
        // IA. Its server_ia association alone is not enough.
        assertFalse(details(31).hasIA());
        // a desktop needs only its server_ia association
        assertTrue(details(32).hasIA());

        // an enclosure's management processor
        db.update("INSERT INTO device_associations VALUES (34, 30, 'MgmtProcToEnclosure')");
        // When enclosure 30 is linked to management processor 34, that processor becomes the
        // enclosure's Ilo node.
        assertEquals(34, details(30).getIloNodeId());

        // a switch's firmware over SNMP, with the old-switch table as fallback
        assertEquals("12.2(25)SEF1", details(26).getFwRevision());
        // Switch 13 gets its firmware revision from the old-switch table, and switch 14 has a row
        // in neither source, so it falls back to "Unknown".
        assertEquals("v5.3.1", details(13).getFwRevision());
        assertEquals("Unknown", details(14).getFwRevision());

        // a rack's serial number from its first server's rack MIB
        db.update("UPDATE snmp SET Val = 'RUID-FROM-MIB' WHERE Val = 'RUID-0001' AND Address = 'blade11.example.test'");
        assertEquals("RUID-FROM-MIB", details(1).getSerialNumber());
        db.update("DELETE FROM snmp WHERE Address = 'blade11.example.test'");
        // After the server's SNMP rows are removed, the rack serial number is an empty string
        // rather than "Unknown".
        assertEquals("", details(1).getSerialNumber());

        // the enclosure firmware of a chassis row with the node's serial number
        assertEquals("2.1", details(10).getEnclFwRevision());
        assertEquals("Unknown", details(12).getCpuType());
    }

    @Test
    public void utilizationTablesListStatusThenValues() throws Exception {
        // Each table is a flat list with a status flag at the head of every group. Here there is
        // one group: "true" and then two CPU values.
        assertEquals(Arrays.asList("true", "26", "12"), new CPUUtilization().getCPUUtilizationTable(monteroBean, loginBean, node(11)));
        // The disk table has three groups, each starting with "true": drive names, then sizes,
        // then values. A value that cannot be read shows as "Not Available".
        assertEquals(Arrays.asList("true", "C:", "D:", "true", "40000", "20000", "true", "45", "Not Available"),
                new DiskUtilization().getDiskUtilizationTable(monteroBean, loginBean, node(11)));
        // a hex value past int range is not available
        assertEquals(Arrays.asList("true", "4096", "2048", "Not Available", "512"),
                new MemoryUtilization().getMemoryUtilizationTable(monteroBean, loginBean, node(11)));
    }

    @Test
    public void utilizationIsEmptyForACriticalBladeOrWithoutSnmp() throws Exception {
        // Blade 12 is critical, so its table is just ["false"]. The same single-flag result comes
        // back below when the protocol is WBEM and when the SNMP check setting is unchecked.
        assertEquals(Arrays.asList("false"), new CPUUtilization().getCPUUtilizationTable(monteroBean, loginBean, node(12)));
        db.update("UPDATE devices SET Protocols = 'WBEM' WHERE DEVICEKEY = 11");
        assertEquals(Arrays.asList("false"), new CPUUtilization().getCPUUtilizationTable(monteroBean, loginBean, node(11)));
        // Restores SNMP, so the only thing that changes for the next call is the global
        // snmp_check_state setting.
        db.update("UPDATE devices SET Protocols = 'SNMP' WHERE DEVICEKEY = 11");
        db.update("UPDATE global_settings SET SettingValue = 'unchecked' WHERE Name = 'snmp_check_state'");
        assertEquals(Arrays.asList("false"), new CPUUtilization().getCPUUtilizationTable(monteroBean, loginBean, node(11)));
    }

    @Test
    public void utilizationIsReadAgainOnlyWhenAnUpdateIsDue() throws Exception {
        CPUUtilization cpu = new CPUUtilization();
        cpu.checkUpdateRequired(node(11));
        cpu.getCPUUtilizationTable(monteroBean, loginBean, node(11));
        // Clears the update flag. After the SNMP rows are deleted, the next read has to return the
        // values already held, ["true","26","12"], which shows that nothing was read again.
        cpu.setUpdate(false);
        db.update("DELETE FROM snmp");
        assertEquals(Arrays.asList("true", "26", "12"), cpu.getCPUUtilizationTable(monteroBean, loginBean, node(11)));
        // Checking the same node again leaves the flag false. Node 21 is a different node, so it
        // sets the flag to true, and the read for it finds no SNMP rows and returns ["false"].
        cpu.checkUpdateRequired(node(11));
        assertFalse(cpu.getUpdate());
        cpu.checkUpdateRequired(node(21));
        assertTrue(cpu.getUpdate());
        assertEquals(Arrays.asList("false"), cpu.getCPUUtilizationTable(monteroBean, loginBean, node(21)));
    }

    @Test
    public void powerSupplyTableComesFromTheBladeOfTheEnclosureSerial() throws Exception {
        PowerSupply power = new PowerSupply();
        // The table has seven groups, each made of a "true" flag followed by one value for each of
        // the three supplies: 7 × 4 = 28 entries, the count checked after the reconnect.
        assertEquals(Arrays.asList("true", "1", "2", "3", "true", "PS-SN-1", "PS-SN-2", "PS-SN-3", "true", "1.10", "1.10", "1.10",
                "true", "1250", "1250", "1250", "true", "450", "500", "550", "true", "21", "21", "21", "true", "30", "30", "30"),
                power.getPowerSupplyTable(monteroBean, loginBean, node(40)));
        // a closed connection is replaced, and both lookups are prepared on the new one
        monteroBean.getSQLUtil().createPreparedStatement("SELECT 1").getConnection().close();
        assertEquals(28, power.getPowerSupplyTable(monteroBean, loginBean, node(40)).size());
        db.update("DELETE FROM CIM_RACK");
        // With no CIM_RACK rows, the blade matching the enclosure serial cannot be found, and the
        // table is an empty list instead of ["false"].
        assertTrue(power.getPowerSupplyTable(monteroBean, loginBean, node(40)).isEmpty());
    }

    @Test
    public void toolLinksNeedThePerformancePackAndTheUsersTools() throws Exception {
        assertTrue(monteroBean.hasPMP());
        // renderTool returns true and writes a link only when the tool is available to the user.
        // Documentation returns false and writes nothing, so exactly two links appear in the
        // output.
        assertTrue(monteroBean.renderTool(request(), jspWriter, "Licensing...", "Licensing"));
        assertTrue(monteroBean.renderTool(request(), jspWriter, "Online Analysis...", "Online Analysis"));
        assertFalse(monteroBean.renderTool(request(), jspWriter, "Documentation...", "Documentation"));
        // Line separators are normalized to "\n" so the comparison gives the same result on every
        // platform.
        assertEquals("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"javascript:MxPortalWorkspaceCreate('pmp.licensing')\"> Licensing... </a><br>\n"
                + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"javascript:MxPortalWorkspaceCreate('10000000-0000-0000-0000-000000000003')\"> Online Analysis... </a><br>\n",
                written().replace(System.lineSeparator(), "\n"));

        // After grant 2 is deleted, Licensing is no longer rendered for this user.
        db.update("DELETE FROM tool_grants WHERE TOOLKEY = 2");
        assertFalse(monteroBean.renderTool(request(), jspWriter, "Licensing...", "Licensing"));

        db.update("UPDATE global_settings SET SettingValue = 'no' WHERE Name = 'PerformanceModuleInstalled'");
        // hasPMP is false both when the setting is "no" and when the setting row is missing
        // entirely.
        assertFalse(new MonteroBean().hasPMP());
        db.update("DELETE FROM global_settings WHERE Name = 'PerformanceModuleInstalled'");
        assertFalse(new MonteroBean().hasPMP());
    }
}
