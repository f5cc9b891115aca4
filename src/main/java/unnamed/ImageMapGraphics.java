/*
 * Wraps a target Graphics2D so chart code can draw and build an image map through one object.
 * Every drawing, state and transform call goes straight to the target given to setTarget, so that
 * target must be set before any of them; this object keeps no graphics state of its own.
 * Alongside, beginTag and endTag push and pop names on a stack and append nested "begin" and "end"
 * strings to records, addArea appends rectangles, and beginMap clears both lists for a new draw.
 * Only fillMarker checks the active flag itself; for the other recording calls, callers check
 * isActive first.
 */
package unnamed;

import java.awt.*;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import java.util.Vector;

/**
 * The image-map recorder. It is a Graphics2D that passes every call on to its target, and while it
 * is active it records nested tags and named areas: "begin name", "end name" and
 * "area name x y w h", in the order they happen.
 */
public class ImageMapGraphics extends Graphics2D {

    /**
     * Read through isActive; it gates fillMarker's area and, in ErrorReporter.clipRegion, whether
     * an area is added at all. beginTag, endTag and addArea do not check it.
     */
    boolean active;

    /**
     * Returned by isDetailed; this class does not consult it itself.
     */
    boolean detailed;

    /**
     * The map in call order, as strings such as "begin bars", "end bars" or "area bar 10 20 30
     * 40"; it grows until beginMap clears it.
     */
    Vector records = new Vector();

    /**
     * Set together with originY and originWidth by setOrigin; this class only stores them for
     * readers of these package-visible fields.
     */
    int originX;

    int originY;

    int originWidth;

    /**
     * Receives every delegated call; it is null until setTarget, and most methods use it without a
     * check, so calling them first throws NullPointerException.
     */
    private Graphics2D target;

    /**
     * Stack of open tag names, innermost last; endTag pops from here so that each end record names
     * the tag it closes.
     */
    private Vector open = new Vector();

    /**
     * A single saved colour, not a stack: a second save overwrites the first, and restore leaves
     * it in place so it can be applied again.
     */
    private Color saved;

    public boolean isActive() {
        return active;
    }

    public boolean isDetailed() {
        return detailed;
    }

    public void setTarget(Graphics2D g) {
        // Swapping the target keeps records, open tags and any saved colour, so a later restore
        // would apply the old target's colour to the new one.
        target = g;
    }

    /** Starts a new map: what an earlier draw recorded is dropped. */
    public void beginMap() {
        records.removeAllElements();
        // Open tags are cleared too, so a tag left unclosed in an earlier draw cannot be ended by
        // the first endTag of the new map.
        open.removeAllElements();
    }

    public void beginTag(String name) {
        // The name is pushed as the record is written; for example beginTag("a"), beginTag("b"),
        // endTag(), endTag() records begin a, begin b, end b, end a.
        open.addElement(name);
        records.addElement("begin " + name);
    }

    public void endTag() {
        // With no open tag, remove(-1) throws ArrayIndexOutOfBoundsException, so each endTag needs
        // a matching beginTag since the last beginMap.
        records.addElement("end " + open.remove(open.size() - 1));
    }

    /** The plot origin is its bottom-left corner, with the plot width. */
    public void setOrigin(int x, int y, int width) {
        originX = x;
        originY = y;
        originWidth = width;
    }

    public void addArea(String name, int x, int y, int w, int h) {
        // Coordinates are stored as given: translate, scale or transform calls made through this
        // object change only the target, not the numbers recorded.
        records.addElement("area " + name + " " + x + " " + y + " " + w + " " + h);
    }

    /** Keeps the target's colour so that restore can put it back. */
    public void save() {
        // Without a target there is nothing to read, and saved keeps its earlier value.
        if (target != null) {
            saved = target.getColor();
        }
    }

    public void restore() {
        // Does nothing until save has stored a colour from a target.
        if (target != null && saved != null) {
            target.setColor(saved);
        }
    }

    public void fillMarker(int x, int y, int w, int h) {
        // The fill always reaches the target; only the area record depends on active, and it is
        // named "marker" whatever the caller draws.
        target.fillRect(x, y, w, h);
        if (active) {
            addArea("marker", x, y, w, h);
        }
    }

    public void addRenderingHints(Map<?, ?> hints) {
        target.addRenderingHints(hints);
    }
    public void clearRect(int x, int y, int width, int height) {
        target.clearRect(x, y, width, height);
    }
    public void clip(Shape s) {
        target.clip(s);
    }
    public void clipRect(int x, int y, int width, int height) {
        target.clipRect(x, y, width, height);
    }
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        target.copyArea(x, y, width, height, dx, dy);
    }
    public Graphics create() {
        // The copy is the target's own Graphics, not wrapped in a recorder, so code drawing on it
        // cannot add tags or areas.
        return target.create();
    }
    public void dispose() {
        // Disposes the target itself, after which further delegated calls act on a disposed
        // context.
        target.dispose();
    }
    public void draw(Shape s) {
        target.draw(s);
    }
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        target.drawArc(x, y, width, height, startAngle, arcAngle);
    }
    public void drawGlyphVector(GlyphVector g, float x, float y) {
        target.drawGlyphVector(g, x, y);
    }
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        return target.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
    }
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        return target.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        return target.drawImage(img, x, y, width, height, bgcolor, observer);
    }
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        return target.drawImage(img, x, y, width, height, observer);
    }
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        return target.drawImage(img, x, y, bgcolor, observer);
    }
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return target.drawImage(img, x, y, observer);
    }
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        return target.drawImage(img, xform, obs);
    }
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        target.drawImage(img, op, x, y);
    }
    public void drawLine(int x1, int y1, int x2, int y2) {
        target.drawLine(x1, y1, x2, y2);
    }
    public void drawOval(int x, int y, int width, int height) {
        target.drawOval(x, y, width, height);
    }
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        target.drawPolygon(xPoints, yPoints, nPoints);
    }
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        target.drawPolyline(xPoints, yPoints, nPoints);
    }
    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        target.drawRenderableImage(img, xform);
    }
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        target.drawRenderedImage(img, xform);
    }
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        target.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }
    public void drawString(String str, float x, float y) {
        // Text, like every other drawing call, is passed on without being recorded; only the tag
        // and area methods write to records.
        target.drawString(str, x, y);
    }
    public void drawString(String str, int x, int y) {
        target.drawString(str, x, y);
    }
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        target.drawString(iterator, x, y);
    }
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        target.drawString(iterator, x, y);
    }
    public void fill(Shape s) {
        target.fill(s);
    }
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        target.fillArc(x, y, width, height, startAngle, arcAngle);
    }
    public void fillOval(int x, int y, int width, int height) {
        target.fillOval(x, y, width, height);
    }
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        target.fillPolygon(xPoints, yPoints, nPoints);
    }
    public void fillRect(int x, int y, int width, int height) {
        target.fillRect(x, y, width, height);
    }
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        target.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }
    public Color getBackground() {
        return target.getBackground();
    }
    public Shape getClip() {
        return target.getClip();
    }
    public Rectangle getClipBounds() {
        return target.getClipBounds();
    }
    public Color getColor() {
        // State getters read the target, so colour, font, clip and transform set here are shared
        // with any other code drawing on the same target.
        return target.getColor();
    }
    public Composite getComposite() {
        return target.getComposite();
    }
    public GraphicsConfiguration getDeviceConfiguration() {
        return target.getDeviceConfiguration();
    }
    public Font getFont() {
        return target.getFont();
    }
    public FontMetrics getFontMetrics(Font f) {
        return target.getFontMetrics(f);
    }
    public FontRenderContext getFontRenderContext() {
        return target.getFontRenderContext();
    }
    public Paint getPaint() {
        return target.getPaint();
    }
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return target.getRenderingHint(hintKey);
    }
    public RenderingHints getRenderingHints() {
        return target.getRenderingHints();
    }
    public Stroke getStroke() {
        return target.getStroke();
    }
    public AffineTransform getTransform() {
        return target.getTransform();
    }
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        return target.hit(rect, s, onStroke);
    }
    public void rotate(double theta) {
        target.rotate(theta);
    }
    public void rotate(double theta, double x, double y) {
        target.rotate(theta, x, y);
    }
    public void scale(double sx, double sy) {
        target.scale(sx, sy);
    }
    public void setBackground(Color color) {
        target.setBackground(color);
    }
    public void setClip(int x, int y, int width, int height) {
        target.setClip(x, y, width, height);
    }
    public void setClip(Shape clip) {
        target.setClip(clip);
    }
    public void setColor(Color c) {
        target.setColor(c);
    }
    public void setComposite(Composite comp) {
        target.setComposite(comp);
    }
    public void setFont(Font font) {
        target.setFont(font);
    }
    public void setPaint(Paint paint) {
        target.setPaint(paint);
    }
    public void setPaintMode() {
        target.setPaintMode();
    }
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        target.setRenderingHint(hintKey, hintValue);
    }
    public void setRenderingHints(Map<?, ?> hints) {
        target.setRenderingHints(hints);
    }
    public void setStroke(Stroke s) {
        target.setStroke(s);
    }
    public void setTransform(AffineTransform Tx) {
        target.setTransform(Tx);
    }
    public void setXORMode(Color c1) {
        target.setXORMode(c1);
    }
    public void shear(double shx, double shy) {
        target.shear(shx, shy);
    }
    public void transform(AffineTransform Tx) {
        target.transform(Tx);
    }
    public void translate(double tx, double ty) {
        target.translate(tx, ty);
    }
    public void translate(int x, int y) {
        target.translate(x, y);
    }
}
