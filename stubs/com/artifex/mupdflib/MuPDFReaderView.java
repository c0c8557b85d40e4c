package com.artifex.mupdflib;

public class MuPDFReaderView {
}
