/*
 * Supplies the portal's Japanese text as a ListResourceBundle. It serves key/value pairs through
 * getContents, and fixed arrays of table column headers, tool menu entries and one message through
 * the separate getters that MonteroResourceBundle requires. All data is static and set when the
 * class loads, and no method changes it, so every call returns the same objects.
 */
package com.hp.mx.portal.i18n;

public class MonteroConstants_ja extends MonteroResourceBundle {

	/**
	 * Each row is a String key followed by its localized value, and ListResourceBundle indexes the
	 * rows by key on first lookup, rejecting a null key or value. Values with braces are
	 * MessageFormat patterns, where the argument index, not its place in the sentence, picks the
	 * value. In the tooltip rows, argument {1} therefore appears after the slot numbers {2} and
	 * {3}, which are formatted as integers. The text can be reordered freely, but renumbering an
	 * index changes which argument it shows.
	 */
	static final Object[][] contents = {
      {"POWER_SUPPLY_ENCLOSURE", "パワーサプライ エンクロージャ"},
      {"POWER_SUPPLY_TABLE", "パワーサプライ テーブル"},
      {"POWER_UPDATED_LNK", "クリックするとパワーサプライ テーブルを更新"},
      {"CPUUTIL_UPDATED_LNK", "クリックするとCPU使用率テーブルを更新"},
      {"DISKUSAGE_UPDATED_LNK", "クリックするとディスク使用率テーブルを更新"},
      {"MEMUSAGE_UPDATED_LNK", "クリックするとメモリ使用率テーブルを更新"},      
      {"UPDATED_LNK_LABEL", "更新"},
      {"NOT_AVAILABLE", "利用不可"},
      {"TYPE", "タイプ"},
      {"UTILIZATION", "使用率"}, 
      {"error.initialize.noControllers", "ページの初期化時に問題が発生しました。"},
      {"UNKNOWN", "不明"},
      {"cpu.abbreviation.ghz", "GHz"},
      {"cpu.abbreviation.mhz", "MHz"},
      {"USAGE", "使用率"},
      {"CONFIGURATION", "設定"},
      
      {"error.invalidBlade", "選択されたノードは、有効ではありません。"},
      {"error.deviceBean.locked", "選択されたノードは、ロックされています。"},
      
      {"tab.deployment.label", "展開"},
      {"deploy.header.deployTasks", "展開タスク"},
      {"deploy.tasks.fwRev", "ファームウェア リビジョン"},
      
      {"SWITCHES","スイッチ"},
      {"BLADES","ブレード"},
      {"DESKTOPS","デスクトップ"},
      {"VMS","VMS"},
      {"ENCLOSURES","エンクロージャ"},
      {"RACKS","ラック"},
      {"COLLECTIONS","収集"},
      
      {"viewSelector.Title", "表示方法"},
      {"viewSelector.List", "テーブル"},
      {"viewSelector.Tree", "ツリー"},
      {"viewSelector.Icons", "アイコン"},
      {"viewSelector.Picture", "画像"},
      
      {"legend.Title", "凡例"},
      {"legend.Server", "サーバまたはデスクトップ"},
      {"legend.NoServerIdentified", "サーバまたはデスクトップが見つかりません"},
      {"legend.Interconnect", "インターコネクト スイッチ"},
      {"legend.NoInterconnectIdentified", "インターコネクト スイッチが見つかりません"},
      {"legend.PowerSupplyEnclosure", "パワーサプライ エンクロージャ"},

      {"prompt.ClickOnAServer", "詳細を表示するには、サーバ、デスクトップまたはインターコネクト スイッチをクリックしてください。"},

      {"error.ContainerNoLongerExists", "選択したコンテナは、データベースに存在しません。"},
      {"tooltip.OneSlot", "サーバ: {0}、スロット: {2,number,integer}、エンクロージャ: {1}"},
      {"tooltip.OneSlotDesktop", "デスクトップ: {0}、スロット: {2,number,integer}、エンクロージャ: {1}"},
      {"tooltip.MultipleSlots", "サーバ: {0}、スロット: {2,number,integer}-{3,number,integer}、エンクロージャ: {1}"},
      {"tooltip.MultipleSlotsDesktop", "デスクトップ: {0}、スロット: {2,number,integer}-{3,number,integer}、エンクロージャ: {1}"},
      
      {"tooltip.Interconnect", "インターコネクト スイッチ: {0}, エンクロージャ: {1}"},
      
      {"Sunday","日"},
      {"Monday","月"},
      {"Tuesday","火"},
      {"Wednesday","水"},
      {"Thursday","木"},
      {"Friday","金"},
      {"Saturday","土"},
      
      {"bpv.updated", "最終更新:"},
      {"xml.enclosureName", "エンクロージャ名"},
      {"xml.status", "ヘルス ステータス"},
      {"xml.serialNumber", "シリアル番号"},
      {"xml.partNumber", "パーツ番号"},
      {"xml.assetTag", "資産管理タグ"},
      {"xml.uidStatus", "ユニットID (LED)"},
      {"xml.redundant", "リダンダント"},
      {"xml.firmwareRevision", "ファームウェア リビジョン"},
      {"xml.icmbAddress", "ICMBアドレス"},
      {"xml.uuid", "UUID"},
      {"xml.ruid", "RUID"},
      {"xml.rName", "ラック名"},
      {"xml.hardwareRevision", "ハードウェア リビジョン"},
      {"xml.powerZone", "電源ゾーン"},
      {"xml.Temperature", "温度"},
      {"xml.loadBalWire", "ロード バランス ワイア"},
      {"xml.powerRedundancy", "電源リダンダンシ"},
      {"xml.rackName", "ラック"},
      {"xml.powerSuppliedEncl", "最大出力"},
      {"xml.powerConsumedEncl", "出力"},
      {"xml.powerSupplyUnit", "電源ユニット"},
      {"xml.Watts", " W"},
      {"xml.Location", "ベイ"},
      {"xml.acInput", "A/C入力"},
      {"xml.Current", "電流"},
      {"xml.maxCurrent", "最大電流"},
      {"xml.AvailPower", "有効出力"},
      {"xml.InTemp", "入力温度"},
      {"xml.InTempFail", "入力温度障害"},
      {"xml.InTempTrip", "入力温度トリップ"},
      {"xml.OutTemp", "出力温度"},
      {"xml.OutTempFail", "出力温度障害"},
      {"xml.OutTempTrip", "出力温度トリップ"},
      {"xml.FrontView", "フロントビュー"},
      {"xml.RearView", "リアビュー"},
      {"xml.AllBlades", "すべてのブレード"},
      {"xml.AllInterconnectSwitches", "すべてのインターコネクト スイッチ"},
      {"xml.powerAndThermal","電源および温度"},
      {"xml.ViewAs","表示"},
      {"xml.Select","選択"},
      {"xml.Identification","識別"},
      {"xml.SystemStatus","システム ステータス"},
      {"xml.iloUpdateMessage", "電源情報を参照するためには、iLOファームウェアを1.8以上に更新してください"},
      {"xml.emptyBay", "空きベイ"},
      {"xml.bay","ベイ"},
      {"xml.minimize","最小化"},
      {"xml.Unknown","不明"},
  	  {"xml.Normal","正常"},
      {"xml.Minor","マイナー"},
      {"xml.Major","メジャー"},
      {"xml.Critical","クリティカル"},
      {"xml.Info","情報"},
      {"xml.Disabled","無効"},
      {"xml.EmptyRackMessage","選択されたラックは空です"},

      //Error Messages
      {"errorTitle","HP BladeSystemビジュアライゼーション エラー"},
      {"errorMessage","20秒後に HP BladeSystemホームページへリダイレクトされます。"},
      
      //VM hosts Message
      {"vmm.PerformanceMessage", "このサーバは仮想マシン(VM)ホストとして実行されているため、パフォーマンス データは表示されていません。VMホスト システムのパフォーマンス データについては、HP ProLiant EssentialsオプションとしてHP Systems Insight Managerで利用可能なVirtual Machine Management (VMM) Packをご使用ください。"},
      {"VMM_Msg","ここをクリックすると"},
      {"VMM_Msg1","VMM情報を表示します。"}
   };
   
   /**
    * Gives ListResourceBundle the key/value table by returning the shared static array itself, not
    * a copy.
    */
   public Object[][] getContents() {
      return contents;
   }

   /**
    * Column titles for the power supply table, in the order listed. The getter hands out this same
    * array, so a caller that writes into it changes the headers for every later caller.
    */
   private static String[]pwrSupplyTableHeaders = {
      "ベイ",
      "シリアル番号",
      "ファームウェア Rev",
      "最大出力 (W)",
      "現在出力 (W)",
      "有効出力 (W)",
      "入口気流温度 (C)",
      "出口気流温度 (C)"
   };
   
   /**
    * This override is public although the abstract method is protected; Java allows an override to
    * widen access.
    */
   public String[] getPwrSupplyTableHeaders() {  return pwrSupplyTableHeaders; }
   
   private static String[] cpuUtilTableHeaders = {
      "CPUインデックス",
      "CPU使用率 (%)"
   };
   
   public String[] getCpuUtilTableHeaders() { return cpuUtilTableHeaders; }

   private static String[] diskInfoTableHeaders = {
      "名前",
      "サイズ (MB)",
      "使用率 (%)"
   };
   
   /**
    * Three headers: name, size in megabytes and percent used. Like the other header getters, it
    * returns the array without copying it.
    */
   public String[] getDiskInfoTableHeaders() { return diskInfoTableHeaders; }

   private static String[] mainMemInfoTableHeaders = {
      "サイズ (MB)",
      "空き (MB)",
      "ページング サイズ (MB)",
      "非ページング (MB)"
   };
   
   /**
    * The name keeps the lowercase m of the abstract method it overrides, so renaming one without
    * the other breaks the override.
    */
   public String[] getmainMemInfoTableHeaders() { return mainMemInfoTableHeaders; }
  
	// Pairs of localized menu label and tool name
	private static final String[][] pmpTools = {
		{"ライセンス...", "Licensing"},
		{"設定...", "Configuration"},
		{"手動ログ削除...", "Manual Log Purge"},
		{"オンライン分析...", "Online Analysis"},
		{"オフライン分析...", "Offline Analysis"},
		{"静的分析レポート...", "Static Analysis Report"},
		{"システム概要レポート...", "System Summary Report"},
		{"CSVファイル生成...", "CSV File Generator"},
		{"ドキュメンテーション...", "Documentation"},
	};

	/**
	 * This text is kept outside contents, so getString cannot find it by key and callers reach it
	 * only through getPMP_Msg.
	 */
	private static final String PMP_Msg = "PMPについて詳しくは...";
		
	/**
	 * Each inner array is {menu label, tool name}. Only the label is translated, and the tool name
	 * stays in English here.
	 */
	public String[][] getPMPTools() {
		return pmpTools;
	}

	public String getPMP_Msg() {
		return PMP_Msg;
	}
}
