/*
 * Reads a whole file as UTF-8 lines and logs the path at debug level. Any failure, a checked
 * IOException included, is rethrown unchanged through sneakyThrow, so callers need no throws
 * clause.
 */
package app.crawl;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileLineReader {
    private static final Logger logger = LoggerFactory
            .getLogger(FileLineReader.class);

    public static List<String> readLines(String fileLocation) {
        try {
            logger.debug("Reading file {}", fileLocation);
            return Files.readAllLines(Paths.get(fileLocation),
                    StandardCharsets.UTF_8);
        } catch (Throwable e) {
            // The throw keyword here only satisfies the compiler; sneakyThrow itself throws and
            // never returns.
            throw sneakyThrow(e);
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
