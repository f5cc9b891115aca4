/*
 * Checks that writeDataFile writes hb.data into the given directory as a Date header line followed
 * by one line per entry, each entry followed by a space, and that start and limit pick a half-open
 * range of entries. A directory that does not exist is not thrown as an error; the failing path is
 * printed to standard output, which the second test captures.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HeartbeatWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesAllEntriesOrARange() throws Exception {
        AnalysisData data = new AnalysisData();
        data.entries.addElement("a");
        data.entries.addElement("b");
        data.entries.addElement("c");
        File dir = folder.getRoot();
        HeartbeatWriter.writeDataFile(data, dir.getPath(), true);
        File file = new File(dir, "hb.data");
        assertEquals("Date\na \nb \nc \n", new String(Files.readAllBytes(file.toPath())));
        // start 1 and limit 3 write entries 1 and 2, b and c: the limit itself is left out.
        data.start = 1;
        data.limit = 3;
        HeartbeatWriter.writeDataFile(data, dir.getPath(), true);
        assertEquals("Date\nb \nc \n", new String(Files.readAllBytes(file.toPath())));
        // Equal start and limit leave only the header.
        data.start = 2;
        data.limit = 2;
        HeartbeatWriter.writeDataFile(data, dir.getPath(), true);
        assertEquals("Date\n", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void aPathThatCannotBeWrittenIsReported() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture what the writer prints; the finally puts it back even
        // if the call throws, so later tests print as normal.
        System.setOut(new PrintStream(printed));
        try {
            // The subfolder is never created, so the file cannot be opened there.
            HeartbeatWriter.writeDataFile(new AnalysisData(), folder.getRoot().getPath() + "/missing", true);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("missing/hb.data"));
    }
}
