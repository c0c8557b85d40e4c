package com.artifex.mupdflib;

public class SearchTaskResult {
}
