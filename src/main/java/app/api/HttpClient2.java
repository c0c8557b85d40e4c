package app.api;

public class HttpClient2 {
}
