/*
 * Turns emoji handling on a TextView on or off. It wraps or unwraps the view's
 * TransformationMethod and adds or removes its own EmojiInputFilter in the filter array.
 * setEnabled stores the flag, refreshes the transformation, then rewrites the filters through
 * applyFilters. setAllCaps refreshes the transformation only when caps are turned on.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class TextViewEmojiHelper extends SystemCompat {
    public final TextView textView;
    /**
     * Starts true, so until setEnabled(false) the helper wraps and filters.
     */
    public boolean enabled = true;
    public final EmojiInputFilter filterHelper;

    public TextViewEmojiHelper(TextView textView) {
        this.textView = textView;
        this.filterHelper = new EmojiInputFilter(textView);
    }

    @Override // unnamed.SystemCompat
    public final void setAllCaps(boolean value) {
        if (value) {
            updateTransformation();
        }
    }

    @Override // unnamed.SystemCompat
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateTransformation();
        TextView textView = this.textView;
        textView.setFilters(applyFilters(textView.getFilters()));
    }

    public final void updateTransformation() {
        TextView textView = this.textView;
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        if (this.enabled) {
            // Password methods are left unwrapped, and a method that is already wrapped is not
            // wrapped twice.
            if (!(transformationMethod instanceof EmojiTransformationWrapper) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationWrapper(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationWrapper) {
            // Disabling restores the method that was wrapped.
            transformationMethod = ((EmojiTransformationWrapper) transformationMethod).original;
        }
        textView.setTransformationMethod(transformationMethod);
    }

    @Override // unnamed.SystemCompat
    public final InputFilter[] applyFilters(InputFilter[] filters) {
        int index = 0;
        if (!this.enabled) {
            // When disabled, removes every EmojiInputFilter, not just this helper's instance, by
            // recording their indices and copying the rest. For example, [A, E, B] gives [A, B],
            // and an array without one is returned unchanged.
            SparseArray sparseArray = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter inputFilter = filters[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            if (sparseArray.size() == 0) {
                return filters;
            }
            int length = filters.length;
            InputFilter[] remainingFilters = new InputFilter[filters.length - sparseArray.size()];
            int next = 0;
            while (index < length) {
                if (sparseArray.indexOfKey(index) < 0) {
                    remainingFilters[next] = filters[index];
                    next++;
                }
                index++;
            }
            return remainingFilters;
        }
        // When enabled, appends filterHelper once unless this exact instance is already present.
        // For example, [A] becomes [A, filterHelper]. A different EmojiInputFilter instance does
        // not count as present.
        int length = filters.length;
        int position = 0;
        while (true) {
            EmojiInputFilter emojiInputFilter = this.filterHelper;
            if (position >= length) {
                InputFilter[] extendedFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, extendedFilters, 0, length);
                extendedFilters[length] = emojiInputFilter;
                return extendedFilters;
            }
            if (filters[position] == emojiInputFilter) {
                return filters;
            }
            position++;
        }
    }
}
