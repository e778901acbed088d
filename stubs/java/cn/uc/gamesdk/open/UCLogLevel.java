package cn.uc.gamesdk.open;

/** Stand-in for UC's game SDK: how much the SDK logs. */
public enum UCLogLevel {
	DEBUG, WARN, ERROR
}
