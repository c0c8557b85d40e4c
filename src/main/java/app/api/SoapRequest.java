package app.api;

public class SoapRequest {
}
