package com.renvenix.diagnosemodule;

public class JsonConstText {
}
