/*
 * Classifies a server error by code and subcode into one of three category strings, using three
 * maps from code to allowed subcodes. Check order sets precedence: the transient flag, then other,
 * then login-recoverable, then transient, with OTHER as the fallback.
 */
package errors;

import java.util.Map;
import java.util.Set;

/** Groups server error codes: other, transient, login-recoverable; a null subcode set means all. */
public final class ErrorClassification {
    public static ErrorClassification instance;

    public final Map<Integer, Set<Integer>> other;
    public final Map<Integer, Set<Integer>> transientErrors;
    public final Map<Integer, Set<Integer>> loginRecoverable;
    public final String otherMessage;
    public final String transientMessage;
    public final String loginRecoverableMessage;

    public ErrorClassification(Map<Integer, Set<Integer>> other, Map<Integer, Set<Integer>> transientErrors,
                               Map<Integer, Set<Integer>> loginRecoverable, String otherMessage,
                               String transientMessage, String loginRecoverableMessage) {
        this.other = other;
        this.transientErrors = transientErrors;
        this.loginRecoverable = loginRecoverable;
        this.otherMessage = otherMessage;
        this.transientMessage = transientMessage;
        this.loginRecoverableMessage = loginRecoverableMessage;
    }

    private static boolean matches(Map<Integer, Set<Integer>> map, int code, int subcode) {
        if (map == null || !map.containsKey(code)) return false;
        Set<Integer> subcodes = map.get(code);
        // A null map matches nothing; {10: null} matches code 10 with any subcode, while {10: {5}}
        // matches only subcode 5.
        return subcodes == null || subcodes.contains(subcode);
    }

    /** "OTHER", "TRANSIENT" or "LOGIN_RECOVERABLE" for an error; a transient flag wins. */
    public String classify(int code, int subcode, boolean isTransient) {
        if (isTransient) return "TRANSIENT";
        // A code listed in both the other and transient maps classifies as OTHER, since other is
        // checked first.
        if (matches(other, code, subcode)) return "OTHER";
        if (matches(loginRecoverable, code, subcode)) return "LOGIN_RECOVERABLE";
        if (matches(transientErrors, code, subcode)) return "TRANSIENT";
        return "OTHER";
    }
}
