package app.message.push;

public class PushRepository {
}
