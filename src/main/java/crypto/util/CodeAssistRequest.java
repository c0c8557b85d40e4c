package crypto.util;

public class CodeAssistRequest {
}
