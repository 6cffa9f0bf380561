// Stand-in for the persistentsearch library's SearchBox, which no registry here serves: a text
// field and a close button, with only the members that the app calls.
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchBox extends LinearLayout {

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onResultClick(SearchResult result);

        void onSearch(String searchTerm);

        void onSearchCleared();
    }

    EditText text;
    SearchListener listener;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        text = new EditText(context);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(context);
        close.setText("Fermer");
        close.setOnClickListener(v -> listener.onSearchClosed());
        addView(close);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onSearchTermChanged(s.toString());
                }
            }
        });
    }

    /** Shows the box; onSearchOpened is reported once the caller has set its listeners. */
    public void revealFromMenuItem(int id, Activity activity) {
        setVisibility(VISIBLE);
        post(() -> listener.onSearchOpened());
    }

    /** Only hides the box: the caller calls it from onSearchClosed. */
    public void hideCircularly(Activity activity) {
        setVisibility(GONE);
    }

    /** The stand-in has no menu button, so this listener is never called. */
    public void setMenuListener(MenuListener menuListener) {
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public String getSearchText() {
        return text.getText().toString();
    }

    public void setSearchString(String text) {
        this.text.setText(text);
    }
}
