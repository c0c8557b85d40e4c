package app.client.core;

public class ServiceClient {
}
