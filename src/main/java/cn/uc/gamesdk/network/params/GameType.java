package cn.uc.gamesdk.network.params;

/**
 * The game the SDK serves, filled from the game parameters given at init.
 */
public class GameType extends Params {
	public static final GameType INSTANCE = new GameType();
	public static final GameType current = INSTANCE;

	@Key("gameId")
	int gameId;
	@Key("debug")
	boolean debugMode;
	boolean alternate = false;

	private GameType() {
	}

	/**
	 * Until this runs, gameId is 0 and debug mode is off, so Logger's debug lines are dropped.
	 */
	public void init(int gameId, boolean debugMode) {
		this.gameId = gameId;
		this.debugMode = debugMode;
	}

	public int getGameId() {
		return gameId;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public boolean isAlternate() {
		return alternate;
	}
}
