-- Stand-in for the host management server's database; not the product's schema.
-- The tables the add-on's own SQL names, with the columns it reads, and the stand-in's own.

-- Managed nodes. TotalMemory is in KB; Status is a DeviceStatusType value; SubTypes and
-- Protocols are comma lists; TypeCode is the host's device type code (12: management processor).
CREATE TABLE IF NOT EXISTS devices (
  DEVICEKEY INT PRIMARY KEY,
  MxGUID VARCHAR(64) NOT NULL UNIQUE,
  Name VARCHAR(255),
  fulldnsname VARCHAR(255),
  DeviceType VARCHAR(64),
  SubTypes VARCHAR(255),
  TypeCode INT DEFAULT 0,
  SerialNumber VARCHAR(64),
  Model VARCHAR(255),
  ProductId VARCHAR(32),
  WorkingAddress VARCHAR(64),
  IPAddresses VARCHAR(255),
  SysROMVersion VARCHAR(64),
  TotalMemory BIGINT DEFAULT 0,
  Status INT DEFAULT 0,
  Protocols VARCHAR(64),
  SnmpTimeout INT DEFAULT 5,
  SnmpRetry INT DEFAULT 1,
  EnclosureName VARCHAR(255)
);

-- Client and software attributes of the nodes.
CREATE TABLE IF NOT EXISTS device_attributes (
  DEVICEKEY INT,
  Name VARCHAR(255),
  AttrValue VARCHAR(1024),
  PRIMARY KEY (DEVICEKEY, Name)
);

-- devicekey1 is associated with devicekey2 by type (ServerToEnclosure, SwitchToEnclosure, ...).
CREATE TABLE IF NOT EXISTS device_associations (
  devicekey1 INT,
  devicekey2 INT,
  type VARCHAR(64)
);

-- A node's place in its container (slot, parent), a container's capacity and switches, and the
-- node's dimensions.
CREATE TABLE IF NOT EXISTS node_associations (
  DEVICEKEY INT PRIMARY KEY,
  SlotNumber INT DEFAULT -1,
  Parent INT DEFAULT 0,
  InContainer BOOLEAN DEFAULT FALSE,
  MaxNumItems INT DEFAULT 0,
  MaxNumItemsX INT DEFAULT 0,
  MaxNumItemsY INT DEFAULT 0,
  HasLeftSwitch BOOLEAN DEFAULT FALSE,
  HasRightSwitch BOOLEAN DEFAULT FALSE,
  HasLeftSwitchSlot BOOLEAN DEFAULT FALSE,
  HasRightSwitchSlot BOOLEAN DEFAULT FALSE,
  SwitchApis INT DEFAULT 0,
  Source VARCHAR(64) DEFAULT '',
  MmHeight INT DEFAULT 0,
  MmWidth INT DEFAULT 0,
  MmDepth INT DEFAULT 0,
  SlotsUsed INT DEFAULT 0,
  SlotsUsedX INT DEFAULT 0,
  SlotsUsedY INT DEFAULT 0
);

-- The devices a container's tree holds, in order.
CREATE TABLE IF NOT EXISTS topology (
  ID BIGINT AUTO_INCREMENT PRIMARY KEY,
  CONTAINERKEY INT,
  DEVICEKEY INT,
  UNIQUE (CONTAINERKEY, DEVICEKEY)
);

-- Each device's SNMP agent: its rows by the device's address.
CREATE TABLE IF NOT EXISTS snmp (
  Address VARCHAR(64),
  Oid VARCHAR(255),
  Val VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS tools (
  TOOLKEY INT PRIMARY KEY,
  Name VARCHAR(255),
  MxGUID VARCHAR(64),
  ToolId VARCHAR(64)
);

-- A user's right to run a tool on one device, or on all when DEVICEKEY is null.
CREATE TABLE IF NOT EXISTS tool_grants (
  UserName VARCHAR(64),
  TOOLKEY INT,
  DEVICEKEY INT
);

CREATE TABLE IF NOT EXISTS queries (
  QUERYID INT AUTO_INCREMENT PRIMARY KEY,
  Name VARCHAR(255),
  QueryType VARCHAR(32),
  IsDynamic BOOLEAN,
  Criteria VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS global_settings (
  Name VARCHAR(255) PRIMARY KEY,
  SettingValue VARCHAR(1024)
);

-- Data collection's CIM tables.
CREATE TABLE IF NOT EXISTS CIM_CHASSIS (
  NODEID INT,
  SNAPSHOTID INT,
  SERIALNUMBER VARCHAR(64),
  dc_SystemName VARCHAR(255),
  version VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS CIM_RACK (
  NODEID INT,
  SNAPSHOTID INT
);

CREATE TABLE IF NOT EXISTS CIM_Processor (
  NodeId INT,
  Name VARCHAR(255),
  CurrentClockSpeed INT
);

CREATE TABLE IF NOT EXISTS CIM_LogicalDisk (
  NodeId INT,
  Name VARCHAR(255)
);
