/*
 * Runs an external program and collects its standard output as a list of lines. runCommand splits
 * a command string into tokens and passes them to execute. runFirstLine and lineAt then pick a
 * single line from that list. Any failure to start, read or wait gives null rather than an
 * exception.
 */
package app.crawl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShellExecutor {

    private static final Logger logger = LoggerFactory.getLogger(ShellExecutor.class);

    public static ArrayList<String> runCommand(String command) {
        // Splitting on a single space keeps quoted arguments from staying together, and doubled
        // spaces make empty tokens; "ls  -l" becomes ["ls", "", "-l"].
        String[] cmds = command.split(" ");
        return execute(cmds);
    }

    public static ArrayList<String> execute(String[] cmd) {
        Process pro = null;
        try {
            // Standard error is discarded, so only stdout lines reach the result; if the program
            // cannot be started, the method returns null.
            pro = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException e) {
            logger.trace("", e);
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(pro.getInputStream()));
        String line = "";
        ArrayList<String> result = new ArrayList<>();
        try {
            // All output is read before waitFor, so the child cannot block on a full output pipe
            // while this thread waits.
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
            pro.waitFor();
            return result;

        } catch (InterruptedException e) {
            logger.trace("", e);
            return null;
        } catch (IOException e) {
            logger.trace("", e);
            return null;
        } finally {
            // Runs on every path once the process has started, including the successful return.
            pro.destroy();
        }
    }

    public static String runFirstLine(String command) {
        return lineAt(command, 0);
    }

    public static String lineAt(String command, int index) {
        List<String> strs = runCommand(command);
        // A valid index lies in [0, size); with two lines of output, index 2 returns null, the
        // same value a failed command gives.
        if (strs != null && index >= 0 && index < strs.size()) {
            return strs.get(index);
        }
        return null;
    }
}
