package core.kit.pro.activity.help;

public class FunctionAdapter {
}
