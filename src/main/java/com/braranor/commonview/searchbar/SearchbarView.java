/*
 * Search bar that inflates its own layout, binds a search icon, back icon, clear icon and input
 * field, and routes their events to one optional OnSearchBarListener. Focus on the field drives
 * the bar: gaining or losing it empties the text, swaps which icons show, notifies the listener
 * and shows or hides the soft keyboard. Each finished text edit is passed on as a string through
 * afterTextChanged, so clearing the field also reaches the listener as an empty search. The back
 * icon drops focus and the clear icon empties the text, each then running through those same
 * paths.
 */
package com.braranor.commonview.searchbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.res.drawable.ColorIds;
import app.resource.drawable.DrawableIds;
import app.resource.drawable.DrawableIds2;
import app.res.drawable.LayoutIds;
import app.res.drawable.ViewIds;
import app.keyboard.KeyboardUtils2;

public class SearchbarView extends LinearLayout implements View.OnClickListener, TextWatcher,
        View.OnFocusChangeListener {

    public OnSearchBarListener listener;
    /**
     * Kept for the keyboard helper and the color lookups done after construction.
     */
    public Context context;

    public ImageView searchIcon, backIcon, clearIcon;
    public EditText searchInput;

    public SearchbarView(Context context) {
        super(context);
        initView(context);
    }

    public SearchbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchbarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutIds.layout_search_bar, this);
        this.setOrientation(HORIZONTAL);
        this.setBackgroundResource(DrawableIds.bookmark_search_bg);

        // Lets the bar itself take focus, including from touch, alongside the input field.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        searchIcon = findViewById(ViewIds.icon_search);
        backIcon = findViewById(ViewIds.icon_search_back);
        clearIcon = findViewById(ViewIds.icon_search_clear);
        searchInput = findViewById(ViewIds.db_search);

        backIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);

        // Runs before the focus listener is attached, so no focus callback fires during setup.
        searchInput.clearFocus();
        searchInput.setOnFocusChangeListener(this);
        searchInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener is optional; with none set, text changes are dropped.
        if (listener != null) {
            listener.onSearchTextChanged(s.toString());
        }
    }

    public void releaseFocus() {
        if (searchInput.hasFocus()) {
            searchInput.clearFocus();
        }
    }

    public boolean isSearchFocused() {
        return this.searchInput.hasFocus();
    }

    /**
     * Same as releaseFocus but reports what happened: true only when the field had focus and it
     * was cleared.
     */
    public boolean tryClearFocus() {
        if (searchInput.hasFocus()) {
            searchInput.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == backIcon) {
            searchInput.clearFocus();
        } else if (view == clearIcon) {
            searchInput.setText("");
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // setText fires afterTextChanged, so the listener gets onSearchTextChanged("") before
        // onSearchFocusChanged, on both gaining and losing focus.
        searchInput.setText("");
        // Focused shows the back and clear icons and hides the search icon; unfocused shows only
        // the search icon.
        searchIcon.setVisibility(hasFocus ? GONE : VISIBLE);
        backIcon.setVisibility(hasFocus ? VISIBLE : GONE);
        clearIcon.setVisibility(hasFocus ? VISIBLE : GONE);
        if (listener != null) {
            listener.onSearchFocusChanged(hasFocus);
        }
        if (hasFocus) {
            KeyboardUtils2.showKeyboard(context, searchInput);
        } else {
            KeyboardUtils2.hideKeyboard(context, searchInput);
        }
    }

    /**
     * Night mode swaps the background, text and hint colors and the back and clear icons to their
     * night variants; day mode returns the background to the one initView sets.
     */
    public void setNightMode(boolean isInNightMode) {
        this.setBackgroundResource(isInNightMode ?
                DrawableIds.bookmark_search_night_bg : DrawableIds.bookmark_search_bg);
        searchInput.setTextColor(ContextCompat.getColor(context, isInNightMode ?
                ColorIds.gray_888888 : ColorIds.dark_333333));
        searchInput.setHintTextColor(ContextCompat.getColor(context, isInNightMode ?
                ColorIds.gray_888888 : ColorIds.gray_999999));
        backIcon.setImageResource(isInNightMode ?
                DrawableIds2.icon_search_history_back_night : DrawableIds2.icon_search_history_back);
        clearIcon.setImageResource(isInNightMode ?
                DrawableIds2.icon_search_history_clear_night : DrawableIds2.icon_search_history_clear);
    }

    public void setOnSearchBarListener(OnSearchBarListener listener) {
        this.listener = listener;
    }

    public interface OnSearchBarListener {
        void onSearchFocusChanged(boolean focus);

        void onSearchTextChanged(String searchStr);
    }
}
