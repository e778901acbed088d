package standin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Start-command entry: runs the Session under Robolectric in this JVM, so that it reads this
 * process's standard input.
 */
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Session.class);
		result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
