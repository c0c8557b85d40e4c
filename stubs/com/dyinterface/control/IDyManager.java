package com.dyinterface.control;

public interface IDyManager {
}
