package com.artifex.mupdflib;

public interface MuPDFView {
}
