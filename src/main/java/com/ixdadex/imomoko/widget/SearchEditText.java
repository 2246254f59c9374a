package com.ixdadex.imomoko.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Single-line search box whose keyboard shows a search key, so the screen's editor action
 * listener receives IME_ACTION_SEARCH.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
