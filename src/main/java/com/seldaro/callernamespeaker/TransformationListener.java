/*
 * Contract for turning a view's source text into displayed text and for reacting when that view's
 * focus changes.
 */
package com.seldaro.callernamespeaker;

import android.graphics.Rect;
import android.view.View;

public interface TransformationListener {
	CharSequence getTransformation(CharSequence source, View view);
	void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect);
}
