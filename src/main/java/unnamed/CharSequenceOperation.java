/*
 * Whole-span deletion: with the cursor at (not over a selection) a ReplacementSpan, such as an
 * image or emoji drawn in place of its text, a delete toward the span removes the span's whole text.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.style.ReplacementSpan;
import android.view.KeyEvent;

public final class CharSequenceOperation {
    /** True when a span was deleted; forward is true for forward-delete. */
    public static boolean handleDelete(Editable text, KeyEvent event, boolean forward) {
        int cursor = Selection.getSelectionStart(text);
        if (cursor < 0 || cursor != Selection.getSelectionEnd(text)) {
            return false;
        }
        for (ReplacementSpan span : text.getSpans(cursor, cursor, ReplacementSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (forward ? (start <= cursor && cursor < end) : (start < cursor && cursor <= end)) {
                text.delete(start, end);
                return true;
            }
        }
        return false;
    }
}
