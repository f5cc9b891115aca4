package unnamed;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import javax.imageio.ImageIO;

/**
 * A column chart of one series with a title. With a file name it writes the chart, drawn by
 * draw2, to that PNG file; without one it shows the chart in a window.
 */
public class Example extends BarPainter {

    Example() throws ChartException {
        BarSegment sales = new BarSegment();
        sales.type = 4;
        sales.name = "sales";
        sales.values = new double[] { 3, 7, -2, 5 };
        firstSeries.segments.addElement(sales);
        Date[] days = new Date[4];
        for (int i = 0; i < days.length; i++) {
            days[i] = new Date(1700000000000L + i * 86400000L);
        }
        setDates("Example", days, days.length);
        getTitle().text = "Sales per day";
        setSize(480, 320);
        rebuildData();
        prepareLayout();
    }

    public static void main(String[] args) throws Exception {
        Example chart = new Example();
        if (args.length > 0) {
            BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            chart.draw2(g);
            g.dispose();
            ImageIO.write(image, "png", new File(args[0]));
            return;
        }
        Frame frame = new Frame("BarPainter");
        chart.setPreferredSize(chart.getSize());
        frame.add(chart);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
    }
}
