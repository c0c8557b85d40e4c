package com.artifex.mupdflib;

public class SearchTask {
}
