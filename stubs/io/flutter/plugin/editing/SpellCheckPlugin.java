// Stand-in for the Flutter embedding's SpellCheckPlugin: asks the system spell checker and
// answers the framework with the suggestion spans.
package io.flutter.plugin.editing;

import android.content.Context;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SpellCheckPlugin implements SpellCheckerSession.SpellCheckerSessionListener {
    private final TextServicesManager manager;
    private SpellCheckerSession session;
    private channel.MethodResult pending;

    /**
     * Takes a Context and looks up the text services manager itself, unlike Flutter's
     * SpellCheckPlugin, whose constructor receives the TextServicesManager and the spell-check
     * channel.
     */
    public SpellCheckPlugin(Context context) {
        manager = (TextServicesManager) context.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
    }

    public void performSpellCheck(String locale, String text, channel.MethodResult result) {
        if (pending != null) {
            result.error("error", "Previous spell check request still pending.", null);
            return;
        }
        if (session == null && manager != null) {
            session = manager.newSpellCheckerSession(null, Locale.forLanguageTag(locale.replace('_', '-')), this, true);
        }
        if (session == null) throw new IllegalStateException("No spell checker is available.");
        pending = result;
        session.getSentenceSuggestions(new TextInfo[] {new TextInfo(text)}, 5);
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        channel.MethodResult result = pending;
        pending = null;
        if (result == null) return;
        ArrayList<HashMap<String, Object>> spans = new ArrayList<>();
        if (results != null && results.length > 0 && results[0] != null) {
            SentenceSuggestionsInfo sentence = results[0];
            for (int i = 0; i < sentence.getSuggestionsCount(); i++) {
                SuggestionsInfo info = sentence.getSuggestionsInfoAt(i);
                int count = info.getSuggestionsCount();
                if (count <= 0) continue;
                ArrayList<String> words = new ArrayList<>();
                for (int k = 0; k < count; k++) words.add(info.getSuggestionAt(k));
                HashMap<String, Object> span = new HashMap<>();
                int start = sentence.getOffsetAt(i);
                span.put("startIndex", start);
                span.put("endIndex", start + sentence.getLengthAt(i) - 1);
                span.put("suggestions", words);
                spans.add(span);
            }
        }
        result.success(spans);
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        // Only sentence suggestions are requested.
    }
}
