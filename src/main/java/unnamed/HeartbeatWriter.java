/*
 * Writes a window of the analysis entries to a file named hb.data, one entry per line under a
 * "Date" header line. Any I/O failure is printed to the console and not passed on to the caller.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**************************************************************************************************
 * Manual write to file using raw I/O
 *
 */
public final class HeartbeatWriter {

    public static void writeDataFile(AnalysisData theData, String theFilePath, boolean forwardSlash) {

        int i = 0;
        int endLoop = 0;
        String fileName = null;

        // A zero limit selects the whole list; otherwise limit is an exclusive end index, so start
        // 3 and limit 7 writes entries 3 to 6.
        if (theData.limit == 0) {
            i = 0;
            endLoop = theData.entries.size();
        } else {
            i = theData.start;
            endLoop = theData.limit;
        }

        try {

            // true uses "/" as path separator, false uses "\\"
            if (forwardSlash == true) {
                // A null path falls back to a relative data directory.
                if (theFilePath != null) {
                    fileName = theFilePath + "/hb.data";
                } else {
                    fileName = "data/hb.data";
                }
            } else {
                if (theFilePath != null) {
                    fileName = theFilePath + "\\hb.data";
                } else {
                    fileName = "data\\hb.data";
                }
            }

            File theDataFile = new File(fileName);

            // FileWriter replaces any existing file, and the try block closes it.
            try (FileWriter writer = new FileWriter(theDataFile)) {
                writer.write("Date");
                writer.write("\n");

                // When endLoop is not above the start index, only the header is written.
                if (endLoop > i) {
                    for (; i < endLoop; i++) {
                        writer.write(theData.entries.get(i) + " ");
                        writer.write("\n");
                    }
                }
            }

        } catch (IOException e) {

            System.out.println("Exception on filename= " + fileName);
            e.printStackTrace();
            System.out.println("Exception encountered when trying to create new analysis file.");
        }

    }



}
