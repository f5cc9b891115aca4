package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.RenderingHints;
import java.util.Locale;

/**
 * The AWT component under every chart: it holds the locale, the four margins, the title, subtitle
 * and footnote labels, the frame colour, the chart's own rendering hints and the image-map
 * recorder.
 */
public abstract class ChartBase extends Component {

    protected Locale locale;

    protected final ImageMapGraphics mapGraphics = new ImageMapGraphics();

    /** The right margin. */
    protected int rightInset = 20;

    private int leftMargin = 40;

    private int topMargin = 20;

    private int bottomMargin = 30;

    boolean leftMarginFixed;

    boolean rightMarginFixed;

    boolean topMarginFixed;

    boolean bottomMarginFixed;

    private TextLabel title = new TextLabel();

    private TextLabel subtitle = new TextLabel();

    private TextLabel footnote = new TextLabel();

    Color frameColor = Color.black;

    RenderingHints chartHints;

    public ChartBase() {
        locale = Locale.getDefault();
        setBackground(Color.white);
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightInset;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public boolean isLeftMarginFixed() {
        return leftMarginFixed;
    }

    public boolean isRightMarginFixed() {
        return rightMarginFixed;
    }

    public boolean isTopMarginFixed() {
        return topMarginFixed;
    }

    public boolean isBottomMarginFixed() {
        return bottomMarginFixed;
    }

    /** Stores the margin without fixing it, so the automatic layout may still change it. */
    public void setLeftMargin(int margin) {
        leftMargin = margin;
    }

    public void setTopMargin(int margin) {
        topMargin = margin;
    }

    public void setBottomMargin(int margin) {
        bottomMargin = margin;
    }

    /**
     * Component.setSize goes through the overridden setBounds, which calls setSize again, so the
     * size is applied through Component.setBounds here.
     */
    void applySize(int width, int height) {
        super.setBounds(getX(), getY(), width, height);
    }

    void setHeightOnly(int height) {
        applySize(getWidth(), height);
    }

    void setWidthOnly(int width) {
        applySize(width, getHeight());
    }

    void applyForeground(Color color) {
        super.setForeground(color);
    }

    public TextLabel getTitle() {
        return title;
    }

    public TextLabel getSubtitle() {
        return subtitle;
    }

    public TextLabel getFootnoteLabel() {
        return footnote;
    }

    public Color getFrameColor() {
        return frameColor;
    }

    public RenderingHints getChartHints() {
        return chartHints;
    }

    boolean hasRenderingHints() {
        return chartHints != null;
    }
}
