package unnamed;

import java.util.Vector;

/**
 * The entries HeartbeatWriter writes, with the range to write: start up to limit - 1, or all of
 * them when limit is 0.
 */
public class AnalysisData {

    public int start;

    public int limit;

    public Vector entries = new Vector();
}
