// Stand-in for Radaee PDF: a document; Open reads the real file's page count and media-box sizes with PDFBox.
package com.radaee.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.IOException;

public class Document {

    private float[] widths = new float[0];
    private float[] heights = new float[0];

    /** Returns 0 when the file opens, and -10 when it cannot be read as a PDF. */
    public int Open(String path, String password) {
        PDDocument pdf;
        try {
            pdf = PDDocument.load(new File(path), password);
        } catch (IOException e) {
            return -10;
        }
        int count = pdf.getNumberOfPages();
        widths = new float[count];
        heights = new float[count];
        for (int i = 0; i < count; i++) {
            PDRectangle box = pdf.getPage(i).getMediaBox();
            widths[i] = box.getWidth();
            heights[i] = box.getHeight();
        }
        try {
            pdf.close();
        } catch (IOException e) {
            // The sizes are already read.
        }
        return 0;
    }

    public int GetPageCount() {
        return widths.length;
    }

    public float GetPageWidth(int pageno) {
        return widths[pageno];
    }

    public float GetPageHeight(int pageno) {
        return heights[pageno];
    }

    public Page GetPage(int pageno) {
        return new Page(pageno, widths[pageno], heights[pageno]);
    }

    public void Close() {
        widths = new float[0];
        heights = new float[0];
    }
}
