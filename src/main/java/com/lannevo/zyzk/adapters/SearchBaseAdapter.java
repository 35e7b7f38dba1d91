package com.lannevo.zyzk.adapters;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Base of the search result lists: keeps the search keywords (several are separated by spaces) and
 * highlights every occurrence of them in a text.
 */
public abstract class SearchBaseAdapter extends BaseAdapter {
	private String mKeyWords;

	public void setKeyWords(String keyWords) {
		this.mKeyWords = keyWords;
	}

	public String getKeyWords() {
		return mKeyWords;
	}

	/**
	 * Shows text on tv with each keyword occurrence coloured; without keywords the text is plain.
	 */
	protected void setSpannableText(String text, TextView tv) {
		// Null text is treated as empty so SpannableString and indexOf always get a string.
		if (text == null) {
			text = "";
		}
		if (TextUtils.isEmpty(mKeyWords)) {
			tv.setText(text);
			return;
		}
		SpannableString span = new SpannableString(text);
		// Trimming first stops leading spaces from producing an empty first word, so " a  b" gives
		// a and b.
		for (String word : mKeyWords.trim().split("\\s+")) {
			// Keywords of only spaces trim to "", and the split then yields one empty word that
			// must be skipped.
			if (word.length() == 0) {
				continue;
			}
			int index = text.indexOf(word);
			while (index >= 0) {
				span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F00")), index,
						index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes after each match, so matches never overlap: "aa" in "aaa"
				// colours only the first two characters.
				index = text.indexOf(word, index + word.length());
			}
		}
		tv.setText(span);
	}
}
