package app.core.pro.module.soft.model;

public class X431PadSoftResponse {
}
