package com.artifex.mupdflib;

public class MuPDFPageAdapter {
}
