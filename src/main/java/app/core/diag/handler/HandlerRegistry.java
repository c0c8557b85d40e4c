package app.core.diag.handler;

public class HandlerRegistry {
}
