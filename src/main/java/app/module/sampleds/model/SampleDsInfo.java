package app.module.sampleds.model;

public class SampleDsInfo {
}
