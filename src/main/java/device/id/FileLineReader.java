/*
 * Reads a whole text file into a list of lines, trimming the leading and trailing whitespace from
 * each one. The readers are closed in a finally block, so they close even when reading fails. An
 * empty file gives an empty list.
 */
package device.id;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileLineReader {

    public static List readLines(final File file) throws IOException {
        final FileReader fileReader = new FileReader(file);
        final BufferedReader reader = new BufferedReader(fileReader);
        final List<String> list = new ArrayList<String>();
        try {
            for (; ; ) {
                final String nextLine = reader.readLine();
                if (nextLine == null) {
                    break;
                }
                // Whitespace-only lines become empty strings and are kept, not dropped.
                list.add(nextLine.trim());
            }
        } finally {
            fileReader.close();
            reader.close();
        }
        return list;
    }

}
