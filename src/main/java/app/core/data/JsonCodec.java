package app.core.data;

public class JsonCodec {
}
