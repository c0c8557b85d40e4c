package core.common.pro.module.soft;

public class SoftResumeManager {
}
