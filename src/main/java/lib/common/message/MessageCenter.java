package lib.common.message;

public class MessageCenter {
}
