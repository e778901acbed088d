package cn.uc.gamesdk.exception;

/**
 * Stand-in for UC's game SDK: thrown when no activity was given.
 */
public class AliLackActivityException extends Exception {

	public AliLackActivityException() {
		super("no activity was given");
	}
}
