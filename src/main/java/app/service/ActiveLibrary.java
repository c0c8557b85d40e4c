package app.service;

public class ActiveLibrary {
}
