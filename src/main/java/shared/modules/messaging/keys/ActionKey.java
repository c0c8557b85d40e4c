package shared.modules.messaging.keys;

public class ActionKey {
}
