-- Example seed for the host stand-in (stubs/): a rack holding enclosures of 8, 16 and 20 slots
-- and a power enclosure, their blades, desktops, switches and management processors, the devices'
-- SNMP rows, CIM rows, tools and settings. Keys: rack 1; enclosures 10 (8 slots), 20 (16),
-- 30 (20), 40 (power); GUIDs 00000000-0000-0000-0000-0000000000KK for key KK.
INSERT INTO devices (DEVICEKEY, MxGUID, Name, fulldnsname, DeviceType, SubTypes, TypeCode, SerialNumber, Model, ProductId, WorkingAddress, IPAddresses, SysROMVersion, TotalMemory, Status, Protocols) VALUES
(1, '00000000-0000-0000-0000-000000000001', 'rack1', 'rack1.example.test', 'Rack', 'Rack', 0, 'RUID-0001', 'Rack', NULL, NULL, NULL, NULL, 0, 1, NULL),
(10, '00000000-0000-0000-0000-000000000010', 'enc8', 'enc8.example.test', 'Enclosure', 'Enclosure,ServerEnc', 0, 'ENC8-SN', 'Server enclosure', NULL, NULL, NULL, NULL, 0, 1, NULL),
(11, '00000000-0000-0000-0000-000000000011', 'blade11', 'blade11.example.test', 'Server', 'Server', 0, 'SV-SN-11', 'Server blade 20', NULL, 'blade11.example.test', '192.0.2.11', 'I15 01/15/2026', 4194304, 1, 'SNMP'),
(12, '00000000-0000-0000-0000-000000000012', 'blade12', 'blade12.example.test', 'Server', 'Server', 0, 'SV-SN-12', 'Server blade 40', NULL, 'blade12.example.test', '192.0.2.12', 'I13 03/02/2025', 8388608, 5, 'SNMP'),
(13, '00000000-0000-0000-0000-000000000013', 'sansw13', 'sansw13.example.test', 'Switch', 'Switch', 0, 'SWD-SN-13', 'Brocade 4Gb SAN Switch for HP p-Class BladeSystem', NULL, 'sansw13.example.test', '192.0.2.13', NULL, 0, 1, 'SNMP'),
(14, '00000000-0000-0000-0000-000000000014', 'gbe14', 'gbe14.example.test', 'Switch', 'Switch', 0, 'SWN-SN-14', 'Cisco Gigabit Ethernet Switch Module for HP BladeSystem p-Class', NULL, 'gbe14.example.test', '192.0.2.14', NULL, 0, 1, 'SNMP'),
(15, '00000000-0000-0000-0000-000000000015', 'ilo11', 'ilo11.example.test', 'ManagementProcessor', 'ManagementProcessor', 12, 'ILO-SN-15', 'Management processor', NULL, 'ilo11.example.test', '192.0.2.15,192.0.2.115', '1.82', 0, 1, 'SNMP'),
(20, '00000000-0000-0000-0000-000000000020', 'enc16', 'enc16.example.test', 'Enclosure', 'Enclosure,ServerEnc', 0, 'ENC16-SN', 'Server enclosure', NULL, NULL, NULL, NULL, 0, 4, NULL),
(21, '00000000-0000-0000-0000-000000000021', 'blade21', 'blade21.example.test', 'Server', 'Server', 0, 'SV-SN-21', 'Server blade 25', NULL, 'blade21.example.test', '192.0.2.21', 'A02', 2097152, 1, 'SNMP'),
(22, '00000000-0000-0000-0000-000000000022', 'blade22', 'blade22.example.test', 'Server', 'Server', 0, 'SV-SN-22', 'Server blade 25', NULL, 'blade22.example.test', '192.0.2.22', 'A02', 2097152, 1, 'SNMP'),
(23, '00000000-0000-0000-0000-000000000023', 'blade23', 'blade23.example.test', 'Server', 'Server', 0, 'SV-SN-23', 'Server blade 25', NULL, 'blade23.example.test', '192.0.2.23', 'A02', 2097152, 1, 'SNMP'),
(24, '00000000-0000-0000-0000-000000000024', 'blade24', 'blade24.example.test', 'Server', 'Server', 0, 'SV-SN-24', 'Server blade 25', NULL, 'blade24.example.test', '192.0.2.24', 'A02', 2097152, 1, 'SNMP'),
(25, '00000000-0000-0000-0000-000000000025', 'blade25', 'blade25.example.test', 'Server', 'Server', 0, 'SV-SN-25', 'Server blade 25', NULL, 'blade25.example.test', '192.0.2.25', 'A02', 2097152, 1, 'SNMP'),
(26, '00000000-0000-0000-0000-000000000026', 'gbe26', 'gbe26.example.test', 'Switch', 'Switch', 0, 'SW-SN-26', 'Cisco Gigabit Ethernet Switch Module for HP BladeSystem p-Class', NULL, 'gbe26.example.test', '192.0.2.26', NULL, 0, 2, 'SNMP'),
(30, '00000000-0000-0000-0000-000000000030', 'enc20', 'enc20.example.test', 'Enclosure', 'Enclosure,ServerEnc', 0, 'ENC20-SN', 'Desktop blade enclosure', NULL, NULL, NULL, NULL, 0, 1, NULL),
(31, '00000000-0000-0000-0000-000000000031', 'blade31', 'blade31.example.test', 'Server', 'Server', 0, 'SV-SN-31', 'Server blade 35', NULL, 'blade31.example.test', '192.0.2.31', 'A05', 1048576, 3, 'SNMP'),
(32, '00000000-0000-0000-0000-000000000032', 'desk32', 'desk32.example.test', 'Desktop', 'Desktop', 0, 'DT-SN-32', 'Desktop blade', NULL, 'desk32.example.test', '192.0.2.32', '786D6', 524288, 1, 'WBEM'),
(33, '00000000-0000-0000-0000-000000000033', 'desk33', 'desk33.example.test', 'Desktop', 'Desktop', 0, 'DT-SN-33', 'Desktop blade', NULL, 'desk33.example.test', '192.0.2.33', '786D6', 524288, 1, 'WBEM'),
(34, '00000000-0000-0000-0000-000000000034', 'ia34', 'ia34.example.test', 'ManagementProcessor', 'ManagementProcessor', 12, 'IA-SN-34', 'Enclosure management processor', NULL, 'ia34.example.test', '192.0.2.34', '2.30', 0, 1, 'SNMP'),
(40, '00000000-0000-0000-0000-000000000040', 'powerenc40', 'powerenc40.example.test', 'Enclosure', 'Enclosure,PowerEnc', 0, 'PWR-SN-40', 'Power enclosure', NULL, NULL, NULL, NULL, 0, 1, NULL);

INSERT INTO device_attributes (DEVICEKEY, Name, AttrValue) VALUES
(10, 'AdviLO.AdvanedILO_IP', '127.0.0.1:18780'),
(40, 'AdviLO.AdvanedILO_IP', '127.0.0.1:18780'),
(40, 'AdviLO.pwrEncl.Prod_ID', '0x0003'),
(13, 'LOCATION', 'RearUpperCube'),
(33, 'AssociatedDeviceSerialNumber', 'IA-SN-34');

INSERT INTO device_associations (devicekey1, devicekey2, type) VALUES
(10, 1, 'EnclosureToRack'),
(20, 1, 'EnclosureToRack'),
(30, 1, 'EnclosureToRack'),
(40, 1, 'EnclosureToRack'),
(11, 10, 'ServerToEnclosure'),
(12, 10, 'ServerToEnclosure'),
(13, 10, 'SwitchToEnclosure'),
(11, 15, 'MgmtProcToServer'),
(21, 20, 'ServerToEnclosure'),
(22, 20, 'ServerToEnclosure'),
(23, 20, 'ServerToEnclosure'),
(24, 20, 'ServerToEnclosure'),
(25, 20, 'ServerToEnclosure'),
(26, 20, 'SwitchToEnclosure'),
(31, 30, 'ServerToEnclosure'),
(32, 30, 'DesktopToEnclosure'),
(34, 30, 'MgmtProcToEnclosure'),
(31, 34, 'MgmtProcToServer_Ia'),
(32, 34, 'MgmtProcToServer_Ia');

INSERT INTO node_associations (DEVICEKEY, SlotNumber, Parent, InContainer, MaxNumItems, SlotsUsed, SlotsUsedX, SlotsUsedY, Source) VALUES
(10, -1, 0, FALSE, 8, 0, 0, 0, 'Enclosure'),
(20, -1, 0, FALSE, 16, 0, 0, 0, 'Enclosure'),
(30, -1, 0, FALSE, 20, 0, 0, 0, 'Enclosure'),
(11, 1, 10, TRUE, 0, 1, 1, 1, 'Server'),
(12, 3, 10, TRUE, 0, 2, 2, 1, 'Server'),
(13, 9999, 10, TRUE, 0, 1, 1, 1, 'Switch'),
(21, 1, 20, TRUE, 0, 1, 1, 1, 'Server'),
(22, 9, 20, TRUE, 0, 1, 1, 1, 'Server'),
(23, 2, 20, TRUE, 0, 1, 1, 1, 'Server'),
(24, 11, 20, TRUE, 0, 1, 1, 1, 'Server'),
(25, 4, 20, TRUE, 0, 4, 2, 2, 'Server'),
(26, 0, 20, TRUE, 0, 1, 1, 1, 'Switch'),
(31, 1, 30, TRUE, 0, 2, 2, 1, 'Server'),
(32, 5, 30, TRUE, 0, 1, 1, 1, '');

INSERT INTO topology (CONTAINERKEY, DEVICEKEY) VALUES
(1, 10),
(1, 20),
(1, 30),
(1, 40),
(10, 11),
(10, 12),
(10, 13),
(20, 21),
(20, 22),
(20, 23),
(20, 24),
(20, 25),
(20, 26),
(30, 31),
(30, 32);

INSERT INTO snmp (Address, Oid, Val) VALUES
('blade11.example.test', '1.3.6.1.4.1.232.9.2.2.10.0', '1'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.2.1.1.2.1', 'rack1'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.2.1.1.3.1', 'RUID-0001'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.2.1.1.2.1', 'rack1'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.2.1.1.3.1', 'RUID-0001'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.6.1.1.1.12.1.1.1', 'A'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.6.1.1.1.12.1.1.2', 'Right Side'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.6.1.1.1.13.1.1.1', '3'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.6.1.1.1.13.1.1.2', '2'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.6.1.1.1.7.1.1.1', 'SWN-SN-14'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.6.1.1.1.7.1.1.2', 'SWD-SN-13'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.3.1.1.3.0', '1A'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.3.1.1.3.1', '0C'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.4.1.1.2.1', 'C:'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.4.1.1.2.2', 'D:'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.4.1.1.3.1', '9C40'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.4.1.1.3.2', '4E20'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.4.1.1.5.1', '2D'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.4.1.1.5.2', 'ZZ'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.13.1.0', '1000'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.13.2.0', '800'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.13.3.0', '80000000'),
('blade11.example.test', '1.3.6.1.4.1.232.11.2.13.4.0', '200'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.3.1.2.1', '1'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.5.1.2.1', 'PS-SN-1'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.8.1.2.1', '1.10'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.9.1.2.1', '4E2'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.10.1.2.1', '1C2'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.12.1.2.1', '15'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.13.1.2.1', '1E'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.3.1.2.2', '2'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.5.1.2.2', 'PS-SN-2'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.8.1.2.2', '1.10'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.9.1.2.2', '4E2'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.10.1.2.2', '1F4'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.12.1.2.2', '15'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.13.1.2.2', '1E'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.3.1.2.3', '3'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.5.1.2.3', 'PS-SN-3'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.8.1.2.3', '1.10'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.9.1.2.3', '4E2'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.10.1.2.3', '226'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.12.1.2.3', '15'),
('blade11.example.test', '1.3.6.1.4.1.232.22.2.5.1.1.1.13.1.2.3', '1E'),
('gbe26.example.test', '1.3.6.1.4.1.232.22.2.6.1.1.1.10.1.1.1', '12.2(25)SEF1'),
('sansw13.example.test', '1.3.6.1.2.1.47.1.1.1.1.9.1', 'v5.3.1'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.2.1', '1'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.9.1', 'enc8'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.7.1', 'ENC8-SN'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.8.1', '2.10'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.2.2', '2'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.9.2', 'enc16'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.7.2', 'ENC16-SN'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.8.2', '2.20'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.2.3', '3'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.9.3', 'enc20'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.7.3', 'ENC20-SN'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.1.1.1.8.3', '2.30'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.2.1.1.2.3', '3'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.2.1.1.4.3', '20'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.2.1.1.5.3', '10'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.3.2.1.1.6.3', '2'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.2.1', '3'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.8.1', '5'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.9.1', '55'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.10.1', '30'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.11.1', '480'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.15.1', '1'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.19.1', '1'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.20.1', '1'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.16.1', 'DT-SN-32'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.2.2', '3'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.8.2', '7'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.9.2', '55'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.10.2', '30'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.11.2', '480'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.15.2', '1'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.19.2', '1'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.20.2', '1'),
('ia34.example.test', '1.3.6.1.4.1.232.22.2.4.1.1.1.16.2', 'DT-SN-33');

INSERT INTO tools (TOOLKEY, Name, MxGUID, ToolId) VALUES
(1, 'System Page', '10000000-0000-0000-0000-000000000001', NULL),
(2, 'Licensing', '10000000-0000-0000-0000-000000000002', 'pmp.licensing'),
(3, 'Online Analysis', '10000000-0000-0000-0000-000000000003', NULL);

INSERT INTO tool_grants (UserName, TOOLKEY, DEVICEKEY) VALUES
('administrator', 1, NULL),
('administrator', 2, NULL),
('administrator', 3, NULL);

INSERT INTO global_settings (Name, SettingValue) VALUES
('PerformanceModuleInstalled', 'Yes'),
('snmp_check_state', 'checked'),
('wbemEnableState', 'enabled');

INSERT INTO CIM_CHASSIS (NODEID, SNAPSHOTID, SERIALNUMBER, dc_SystemName, version) VALUES
(11, 1, 'PWR-SN-40', 'blade11.example.test', '1.20'),
(10, 1, 'ENC8-SN', 'enc8.example.test', '2.10');

INSERT INTO CIM_RACK (NODEID, SNAPSHOTID) VALUES (11, 1);

INSERT INTO CIM_Processor (NodeId, Name, CurrentClockSpeed) VALUES
(11, 'Xeon', 2666),
(11, 'Xeon', 2666);

INSERT INTO CIM_LogicalDisk (NodeId, Name) VALUES
(11, 'C:'),
(11, 'D:');
