package cn.uc.gamesdk.open;

/** Stand-in for UC's game SDK: the game's screen orientation. */
public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
