package module.update;

public class UpdateListener {
}
