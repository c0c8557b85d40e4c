package com.renvenix.diagnosemodule.utils;

public class AndroidToLan {
}
