package app.util2;

public class JsonUtils2 {
}
