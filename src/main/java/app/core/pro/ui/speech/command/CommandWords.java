package app.core.pro.ui.speech.command;

public class CommandWords {
}
