package com.artifex.mupdflib;

public class MuPDFCore {
}
