package app.speech.command;

import app.speech.result.SpeechResult;

/**
 * Turns a numeric command ID into a SpeechResult for that command.
 */
public interface CommandResolver {
    /**
     * @param cmdId 指令ID
     * @return SpeechResult
     */
    SpeechResult resolveCommand(int cmdId);

}
