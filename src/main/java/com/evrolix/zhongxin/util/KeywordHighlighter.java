/*
 * Marks every occurrence of the given keywords in a text with a background color span. Keywords
 * are handled in array order, and a match is skipped when it starts inside a range already marked.
 * This means earlier keywords win.
 */
package com.evrolix.zhongxin.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;

public class KeywordHighlighter {

	public static SpannableString highlight(String text, String[] keywords,
			int color) {
		SpannableString spannable = new SpannableString(text);
		// With null keywords, or any empty keyword, the text comes back with no spans.
		if (keywords == null) {
			return spannable;
		}
		if (containsEmpty(keywords)) {
			return spannable;
		}
		// start/end pairs of the ranges already highlighted
		ArrayList<Integer> positionList = new ArrayList<>();
		for (String keyword : keywords) {
			int position = 0;
			while (position < text.length()) {
				int start = text.indexOf(keyword, position);
				if (start == -1) {
					break;
				}
				boolean isOverlap = false;
				// Only the start of the new match is tested. With "abcd" and keywords
				// ["abc","bc"], "bc" at index 1 lies inside [0,3) and is skipped.
				for (int i = 0; i < positionList.size(); i += 2) {
					if (start >= positionList.get(i)
							&& start < positionList.get(i + 1)) {
						isOverlap = true;
						break;
					}
				}
				// The scan always resumes after the match, whether it was marked or skipped, so
				// each search moves forward.
				position = start + keyword.length();
				if (!isOverlap) {
					positionList.add(start);
					positionList.add(position);
					spannable.setSpan(new BackgroundColorSpan(color), start,
							position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannable;
	}

	private static boolean containsEmpty(String[] keywords) {
		for (String keyword : keywords) {
			if (keyword.equals("")) {
				return true;
			}
		}
		return false;
	}
}
