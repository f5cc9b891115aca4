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

    boolean active;

    boolean detailed;

    Vector records = new Vector();

    int originX;

    int originY;

    int originWidth;

    private Graphics2D target;

    private Vector open = new Vector();

    private Color saved;

    public boolean isActive() {
        return active;
    }

    public boolean isDetailed() {
        return detailed;
    }

    public void setTarget(Graphics2D g) {
        target = g;
    }

    /** Starts a new map: what an earlier draw recorded is dropped. */
    public void beginMap() {
        records.removeAllElements();
        open.removeAllElements();
    }

    public void beginTag(String name) {
        open.addElement(name);
        records.addElement("begin " + name);
    }

    public void endTag() {
        records.addElement("end " + open.remove(open.size() - 1));
    }

    /** The plot origin is its bottom-left corner, with the plot width. */
    public void setOrigin(int x, int y, int width) {
        originX = x;
        originY = y;
        originWidth = width;
    }

    public void addArea(String name, int x, int y, int w, int h) {
        records.addElement("area " + name + " " + x + " " + y + " " + w + " " + h);
    }

    /** Keeps the target's colour so that restore can put it back. */
    public void save() {
        if (target != null) {
            saved = target.getColor();
        }
    }

    public void restore() {
        if (target != null && saved != null) {
            target.setColor(saved);
        }
    }

    public void fillMarker(int x, int y, int w, int h) {
        target.fillRect(x, y, w, h);
        if (active) {
            addArea("marker", x, y, w, h);
        }
    }

    public void addRenderingHints(Map<?, ?> a0) {
        target.addRenderingHints(a0);
    }
    public void clearRect(int a0, int a1, int a2, int a3) {
        target.clearRect(a0, a1, a2, a3);
    }
    public void clip(Shape a0) {
        target.clip(a0);
    }
    public void clipRect(int a0, int a1, int a2, int a3) {
        target.clipRect(a0, a1, a2, a3);
    }
    public void copyArea(int a0, int a1, int a2, int a3, int a4, int a5) {
        target.copyArea(a0, a1, a2, a3, a4, a5);
    }
    public Graphics create() {
        return target.create();
    }
    public void dispose() {
        target.dispose();
    }
    public void draw(Shape a0) {
        target.draw(a0);
    }
    public void drawArc(int a0, int a1, int a2, int a3, int a4, int a5) {
        target.drawArc(a0, a1, a2, a3, a4, a5);
    }
    public void drawGlyphVector(GlyphVector a0, float a1, float a2) {
        target.drawGlyphVector(a0, a1, a2);
    }
    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, Color a9, ImageObserver a10) {
        return target.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
    }
    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, ImageObserver a9) {
        return target.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }
    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, Color a5, ImageObserver a6) {
        return target.drawImage(a0, a1, a2, a3, a4, a5, a6);
    }
    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, ImageObserver a5) {
        return target.drawImage(a0, a1, a2, a3, a4, a5);
    }
    public boolean drawImage(Image a0, int a1, int a2, Color a3, ImageObserver a4) {
        return target.drawImage(a0, a1, a2, a3, a4);
    }
    public boolean drawImage(Image a0, int a1, int a2, ImageObserver a3) {
        return target.drawImage(a0, a1, a2, a3);
    }
    public boolean drawImage(Image a0, AffineTransform a1, ImageObserver a2) {
        return target.drawImage(a0, a1, a2);
    }
    public void drawImage(BufferedImage a0, BufferedImageOp a1, int a2, int a3) {
        target.drawImage(a0, a1, a2, a3);
    }
    public void drawLine(int a0, int a1, int a2, int a3) {
        target.drawLine(a0, a1, a2, a3);
    }
    public void drawOval(int a0, int a1, int a2, int a3) {
        target.drawOval(a0, a1, a2, a3);
    }
    public void drawPolygon(int[] a0, int[] a1, int a2) {
        target.drawPolygon(a0, a1, a2);
    }
    public void drawPolyline(int[] a0, int[] a1, int a2) {
        target.drawPolyline(a0, a1, a2);
    }
    public void drawRenderableImage(RenderableImage a0, AffineTransform a1) {
        target.drawRenderableImage(a0, a1);
    }
    public void drawRenderedImage(RenderedImage a0, AffineTransform a1) {
        target.drawRenderedImage(a0, a1);
    }
    public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) {
        target.drawRoundRect(a0, a1, a2, a3, a4, a5);
    }
    public void drawString(String a0, float a1, float a2) {
        target.drawString(a0, a1, a2);
    }
    public void drawString(String a0, int a1, int a2) {
        target.drawString(a0, a1, a2);
    }
    public void drawString(AttributedCharacterIterator a0, float a1, float a2) {
        target.drawString(a0, a1, a2);
    }
    public void drawString(AttributedCharacterIterator a0, int a1, int a2) {
        target.drawString(a0, a1, a2);
    }
    public void fill(Shape a0) {
        target.fill(a0);
    }
    public void fillArc(int a0, int a1, int a2, int a3, int a4, int a5) {
        target.fillArc(a0, a1, a2, a3, a4, a5);
    }
    public void fillOval(int a0, int a1, int a2, int a3) {
        target.fillOval(a0, a1, a2, a3);
    }
    public void fillPolygon(int[] a0, int[] a1, int a2) {
        target.fillPolygon(a0, a1, a2);
    }
    public void fillRect(int a0, int a1, int a2, int a3) {
        target.fillRect(a0, a1, a2, a3);
    }
    public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) {
        target.fillRoundRect(a0, a1, a2, a3, a4, a5);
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
    public FontMetrics getFontMetrics(Font a0) {
        return target.getFontMetrics(a0);
    }
    public FontRenderContext getFontRenderContext() {
        return target.getFontRenderContext();
    }
    public Paint getPaint() {
        return target.getPaint();
    }
    public Object getRenderingHint(RenderingHints.Key a0) {
        return target.getRenderingHint(a0);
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
    public boolean hit(Rectangle a0, Shape a1, boolean a2) {
        return target.hit(a0, a1, a2);
    }
    public void rotate(double a0) {
        target.rotate(a0);
    }
    public void rotate(double a0, double a1, double a2) {
        target.rotate(a0, a1, a2);
    }
    public void scale(double a0, double a1) {
        target.scale(a0, a1);
    }
    public void setBackground(Color a0) {
        target.setBackground(a0);
    }
    public void setClip(int a0, int a1, int a2, int a3) {
        target.setClip(a0, a1, a2, a3);
    }
    public void setClip(Shape a0) {
        target.setClip(a0);
    }
    public void setColor(Color a0) {
        target.setColor(a0);
    }
    public void setComposite(Composite a0) {
        target.setComposite(a0);
    }
    public void setFont(Font a0) {
        target.setFont(a0);
    }
    public void setPaint(Paint a0) {
        target.setPaint(a0);
    }
    public void setPaintMode() {
        target.setPaintMode();
    }
    public void setRenderingHint(RenderingHints.Key a0, Object a1) {
        target.setRenderingHint(a0, a1);
    }
    public void setRenderingHints(Map<?, ?> a0) {
        target.setRenderingHints(a0);
    }
    public void setStroke(Stroke a0) {
        target.setStroke(a0);
    }
    public void setTransform(AffineTransform a0) {
        target.setTransform(a0);
    }
    public void setXORMode(Color a0) {
        target.setXORMode(a0);
    }
    public void shear(double a0, double a1) {
        target.shear(a0, a1);
    }
    public void transform(AffineTransform a0) {
        target.transform(a0);
    }
    public void translate(double a0, double a1) {
        target.translate(a0, a1);
    }
    public void translate(int a0, int a1) {
        target.translate(a0, a1);
    }
}
