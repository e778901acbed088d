package cn.uc.gamesdk.open;

/** Stand-in for UC's game SDK: the game's parameters given at init. */
public class GameParamInfo {
	private int gameId;
	private boolean enablePayHistory;
	private boolean enableUserChange;
	private UCOrientation orientation;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setEnablePayHistory(boolean enable) {
		enablePayHistory = enable;
	}

	public void setEnableUserChange(boolean enable) {
		enableUserChange = enable;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}
}
