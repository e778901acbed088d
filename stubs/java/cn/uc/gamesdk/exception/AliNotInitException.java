package cn.uc.gamesdk.exception;

/**
 * Stand-in for UC's game SDK: thrown when the SDK is not initialised.
 */
public class AliNotInitException extends Exception {

	public AliNotInitException() {
		super("the SDK is not initialised");
	}
}
