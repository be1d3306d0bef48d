/*
 * Immutable snapshot of editing state. The constructor stores the five values without checking
 * that they fit the text or are ordered.
 */
package platformchannels;

/** Text editing state: text, selection and composing range (rangeStart..rangeEnd, -1 if none). */
public class EditingState {
    public final String text;
    public final int selectionStart;
    public final int selectionEnd;
    public final int rangeStart;
    public final int rangeEnd;

    public EditingState(String text, int selectionStart, int selectionEnd, int rangeStart, int rangeEnd) {
        this.text = text;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }
}
