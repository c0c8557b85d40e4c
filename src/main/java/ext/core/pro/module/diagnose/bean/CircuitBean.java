package ext.core.pro.module.diagnose.bean;

public class CircuitBean {
}
