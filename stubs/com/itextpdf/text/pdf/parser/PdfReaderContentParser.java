package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.FinalText;
import com.lowagie.text.pdf.parser.ParsedText;
import com.lowagie.text.pdf.parser.ParsedTextImpl;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.lowagie.text.pdf.parser.TextAssembler;
import com.lowagie.text.pdf.parser.Vector;
import com.lowagie.text.pdf.parser.Word;

import java.io.IOException;

/** Stand-in for iText's PdfReaderContentParser: OpenPDF's text extractor parses the page's content and
 * each piece of text it finds goes to the listener, in content order, with its baseline. */
public class PdfReaderContentParser {
    public final PdfReader reader;

    public PdfReaderContentParser(PdfReader reader) {
        this.reader = reader;
    }

    public <E extends RenderListener> E processContent(int pageNumber, final E listener) throws IOException {
        new PdfTextExtractor(reader, new TextAssembler() {
            public void process(ParsedText text, String contextName) {
                for (Word word : text.getAsPartialWords()) {
                    renderText(word);
                }
            }

            public void process(Word word, String contextName) {
                renderText(word);
            }

            public void process(FinalText text, String contextName) {
            }

            public void renderText(FinalText text) {
            }

            public void renderText(ParsedTextImpl text) {
                Vector start = text.getStartPoint();
                Vector end = text.getEndPoint();
                // Each piece of text gets its own begin and end call, unlike iText, which brings
                // all the pieces of one text object between a single pair; renderImage is never
                // called here.
                listener.beginTextBlock();
                listener.renderText(new TextRenderInfo(text.getText(), new LineSegment(
                        start.get(0), start.get(1), end.get(0), end.get(1))));
                listener.endTextBlock();
            }

            public FinalText endParsingContext(String contextName) {
                return null;
            }

            public String getWordId() {
                return "";
            }

            public void setPage(int page) {
            }

            public void reset() {
            }
        }).getTextFromPage(pageNumber);
        return listener;
    }
}
