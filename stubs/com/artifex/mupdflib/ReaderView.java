package com.artifex.mupdflib;

public class ReaderView {
}
