/*
 * Collects positioned text during an iText content parse. renderText records each chunk's baseline
 * origin and text in blocks, and endTextBlock points lastBlock at the newest entry. After
 * processContent, getLastBlock gives the chunk drawn last in content-stream order, or null if no
 * text block ended.
 */
package app.diag.session;

import com.itextpdf.awt.geom.Rectangle2D;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.LineSegment;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import java.util.ArrayList;
import java.util.List;

public class TextBlockCollector implements RenderListener {

    public TextBlock lastBlock;
    public List<TextBlock> blocks = new ArrayList<>();

    public TextBlockCollector() {
    }

    // method from the RenderListener interface
    @Override
    public void beginTextBlock() {
    }

    // method from the RenderListener interface
    @Override
    public void endTextBlock() {
        // lastBlock changes only here, so it stays null for a page without text, and it need not
        // be the lowest text on the page.
        if (blocks.size() > 0) {
            lastBlock = blocks.get(blocks.size() - 1);
        }
    }

    public TextBlock getLastBlock() {
        return lastBlock;
    }

    // method from the RenderListener interface
    @Override
    public void renderImage(ImageRenderInfo arg0) {
    }

    // method from the RenderListener interface
    @Override
    public void renderText(TextRenderInfo renderInfo) {
        String text = renderInfo.getText();
        LineSegment baseline = renderInfo.getBaseline();
        Rectangle2D.Float area = baseline.getBoundingRectange();
        TextBlock block = new TextBlock(area.x, area.y);
        block.setText(text);
        blocks.add(block);
    }
}
