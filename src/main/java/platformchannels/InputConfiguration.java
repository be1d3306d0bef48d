package platformchannels;

/** Text input client configuration; autofill is (uniqueIdentifier, hints, hintText, EditingState) or null. */
public class InputConfiguration {
    public final common.Tuple autofill;

    public InputConfiguration(common.Tuple autofill) {
        this.autofill = autofill;
    }
}
