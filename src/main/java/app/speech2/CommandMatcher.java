package app.speech2;


/*GEN*/
public class CommandMatcher {
    private static CommandMatcher instance;

    public static synchronized CommandMatcher getInstance() {
        if (instance == null) {
            instance = new CommandMatcher();
        }
        return instance;
    }
}
