package app.module.sampleds.action;

public class DataStreamUploader {
}
