package org.ksoap2.serialization;

public class PropertyInfo {
}
