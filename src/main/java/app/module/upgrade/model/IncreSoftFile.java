package app.module.upgrade.model;

public class IncreSoftFile {
}
