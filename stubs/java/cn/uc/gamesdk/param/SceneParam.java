package cn.uc.gamesdk.param;

/** Stand-in for UC's game SDK: the moment at which role data is submitted. */
public enum SceneParam {
	ENTER_SERVER, LEVEL_UP, CREATE_ROLE
}
