package app.message.model;

public class Commands {
}
