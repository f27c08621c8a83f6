/*
 * Holds mutable static settings that other classes read: network addresses, the two version codes
 * that UpdateManager compares against its update type, the update file names, and the
 * external-storage update directory.
 */
package com.talvefen.config;

/** 程序信息配置文件 */
public class Config {

	public static String serverAddress = "";

	public static String deviceName = "";

	/** 热水器热点模式下的地址 */
	public static String heaterAddress = "192.168.1.1";

	/** 局域网发现的广播地址 */
	public static String broadcastAddress = "255.255.255.255";

	/** APP版本代码 */
	public static int CODE_APP_VERSION = 0x38d;

	/** 设备固件版本代码 */
	public static int CODE_FIRMWARE_VERSION = 0x38c;

	/** 固件文件名称 */
	public static String firmwareFileName = "mtk7681_update.bin";

	public static String appFileName = "UMIND.apk";

	/**
	 * Appended directly to the external storage root path, so it keeps its leading and trailing
	 * slashes.
	 */
	public static String updateDir = "/SNUpdate/";

	public static String firmwarePath = "/TalvefenUpdate/mtk7681_update.bin";

}
