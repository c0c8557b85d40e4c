package app.lib.pro.util.ini;

public class IniFile {
}
