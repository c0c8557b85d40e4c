package app.core;

public interface MultiSizeHost {
}
