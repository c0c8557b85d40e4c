package com.github.barteksc.pdfviewer;

public class PDFView {
}
