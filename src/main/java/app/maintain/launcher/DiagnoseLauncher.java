package app.maintain.launcher;

public class DiagnoseLauncher {
}
