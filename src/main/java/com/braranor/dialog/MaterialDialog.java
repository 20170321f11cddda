/*
 * Builds a themed dialog from a Builder's settings, all in the constructor. It inflates one
 * layout, fills or hides each section (title with icon, content text, custom view, item rows,
 * checkbox prompt, buttons) and applies the cancel, listener and window options. Button and row
 * clicks all reach onClick, which tells them apart by tag: a DialogAction on buttons, the row
 * index on items. onClick runs the matching callbacks and then dismisses unless autoDismiss is
 * off. Builder changes made after build only matter for the callbacks, items and autoDismiss that
 * onClick reads at click time.
 */
package com.braranor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.braranor.browser.northamerica.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's material-style dialog: optional icon and title, text content or a custom view, a
 * list of items, a checkbox prompt and positive/negative buttons, in a light or dark theme.
 * Built through {@link Builder}.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so that onClick can read callbacks, items and autoDismiss when a click happens.
     */
    public final Builder builder;
    public TextView titleView;
    public TextView contentView;
    public CheckBox promptCheckBox;
    public TextView positiveButton;
    public TextView negativeButton;
    public View customView;

    protected MaterialDialog(Builder builder) {
        // The platform material dialog theme is chosen from the builder's theme: DARK selects the
        // dark one, and anything else selects the light one.
        super(builder.context, builder.theme == Theme.DARK
                ? android.R.style.Theme_Material_Dialog_NoActionBar
                : android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        this.builder = builder;
        // Called before setContentView, since the platform requires window features to be
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        boolean dark = builder.theme == Theme.DARK;
        View root = LayoutInflater.from(context).inflate(R.layout.md_dialog, null);
        root.setBackgroundColor(ContextCompat.getColor(context,
                dark ? R.color.md_background_dark : R.color.md_background_light));

        titleView = root.findViewById(R.id.md_title);
        ImageView iconView = root.findViewById(R.id.md_icon);
        // The title area shows when there is a title or an icon; an icon alone shows with empty
        // title text.
        boolean hasTitle = builder.title != null || builder.iconRes != 0;
        root.findViewById(R.id.md_title_frame).setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleView.setText(builder.title);
        titleView.setGravity(builder.titleGravity.getGravityInt());
        titleView.setTextColor(ContextCompat.getColor(context, dark ? R.color.md_title_dark : R.color.md_title_light));
        // Icon resource 0 means no icon, and the icon view keeps its visibility from the layout.
        if (builder.iconRes != 0) {
            iconView.setImageResource(builder.iconRes);
            iconView.setVisibility(View.VISIBLE);
        }

        contentView = root.findViewById(R.id.md_content);
        // Null content hides the text view.
        contentView.setVisibility(builder.content != null ? View.VISIBLE : View.GONE);
        contentView.setText(builder.content);
        contentView.setGravity(builder.contentGravity.getGravityInt());
        contentView.setTextColor(ContextCompat.getColor(context, dark ? R.color.md_content_dark : R.color.md_content_light));

        FrameLayout customFrame = root.findViewById(R.id.md_custom_view_frame);
        customView = builder.customView;
        if (customView != null) {
            // A view passed in from elsewhere is detached from its old parent first, since adding
            // a view that still has a parent throws.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            // With wrapInScrollView set, the custom view scrolls inside a new ScrollView, which
            // becomes the view added to the frame.
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(customView);
                customFrame.addView(scrollView);
            } else {
                customFrame.addView(customView);
            }
        } else {
            customFrame.setVisibility(View.GONE);
        }

        LinearLayout itemsContainer = root.findViewById(R.id.md_items);
        // The list section shows only when there are items.
        root.findViewById(R.id.md_items_scroll).setVisibility(builder.items.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < builder.items.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, itemsContainer, false);
            item.setText(builder.items.get(i));
            // Rows take the title's resolved text colour so that they match the theme.
            item.setTextColor(titleView.getCurrentTextColor());
            item.setBackgroundResource(dark ? R.drawable.md_selector_dark : R.drawable.md_selector);
            // Ids are optional and the array may be shorter than the item list; rows past its end
            // keep their default id.
            if (builder.itemIds != null && i < builder.itemIds.length) {
                item.setId(builder.itemIds[i]);
            }
            // onClick uses the row index stored in the tag to look up the item text.
            item.setTag(i);
            item.setOnClickListener(this);
            itemsContainer.addView(item);
        }

        promptCheckBox = root.findViewById(R.id.md_prompt_checkbox);
        // Without prompt text the checkbox is hidden, but isCheckPromptChecked still reads its
        // state.
        if (builder.checkBoxPrompt != null) {
            promptCheckBox.setText(builder.checkBoxPrompt);
            promptCheckBox.setTextColor(contentView.getCurrentTextColor());
            promptCheckBox.setChecked(builder.checkBoxPromptInitiallyChecked);
            // The listener is attached after setChecked, so the initial state does not trigger it.
            promptCheckBox.setOnCheckedChangeListener(builder.checkBoxPromptListener);
        } else {
            promptCheckBox.setVisibility(View.GONE);
        }

        positiveButton = root.findViewById(R.id.md_button_positive);
        negativeButton = root.findViewById(R.id.md_button_negative);
        setupButton(positiveButton, builder.positiveText, DialogAction.POSITIVE, dark);
        setupButton(negativeButton, builder.negativeText, DialogAction.NEGATIVE, dark);
        // The button bar hides only when neither button has text.
        if (builder.positiveText == null && builder.negativeText == null) {
            root.findViewById(R.id.md_buttons).setVisibility(View.GONE);
        }

        setContentView(root);
        setCancelable(builder.cancelable);
        // Touch-outside cancelling follows cancelable unless it was set explicitly, so
        // cancelable(false) on its own also stops taps outside from cancelling.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside != null
                ? builder.canceledOnTouchOutside : builder.cancelable);
        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        Window window = getWindow();
        // Gravity 0 leaves the window at the theme's default placement.
        if (window != null && builder.gravity != 0) {
            window.setGravity(builder.gravity);
        }
    }

    private void setupButton(TextView button, CharSequence text, DialogAction action, boolean dark) {
        // A null label hides the button, which then gets no tag or listener.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // The action tag is how onClick tells a button from an item row.
        button.setTag(action);
        button.setBackgroundResource(dark ? R.drawable.md_btn_selector_dark : R.drawable.md_btn_selector);
        button.setOnClickListener(this);
    }

    public final View getCustomView() {
        return customView;
    }

    /**
     * Returns the checkbox state even when no prompt was set and the box is hidden.
     */
    public boolean isCheckPromptChecked() {
        return promptCheckBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The callback for the pressed button runs before onAny. Any action other than POSITIVE
        // uses the negative callback.
        if (tag instanceof DialogAction) {
            DialogAction action = (DialogAction) tag;
            SingleButtonCallback callback = action == DialogAction.POSITIVE
                    ? builder.onPositiveCallback : builder.onNegativeCallback;
            if (callback != null) {
                callback.onClick(this, action);
            }
            if (builder.onAnyCallback != null) {
                builder.onAnyCallback.onClick(this, action);
            }
        } else if (tag instanceof Integer && builder.listCallback != null) {
            // Row clicks are ignored without a list callback, though auto-dismiss still applies.
            // The tagged index picks the text from the builder's current items list.
            int which = (Integer) tag;
            builder.listCallback.onSelection(this, v, which, builder.items.get(which));
        }
        // Dismissal comes after the callbacks, so they can still read the dialog's views, such as
        // the checkbox.
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    /** Receives the pressed button. */
    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    /** Receives the tapped list row: its view (id from itemsIds), position and text. */
    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /**
     * Collects settings in public fields. Each setter returns this for chaining, and build or show
     * creates the dialog from the field values at that moment.
     */
    public static class Builder {
        public final Context context;
        public Theme theme = Theme.LIGHT;
        public CharSequence title;
        public GravityEnum titleGravity = GravityEnum.START;
        public int iconRes;
        public CharSequence content;
        public GravityEnum contentGravity = GravityEnum.START;
        public View customView;
        public boolean wrapInScrollView;
        public final List<CharSequence> items = new ArrayList<>();
        public int[] itemIds;
        public ListCallback listCallback;
        public CharSequence checkBoxPrompt;
        public boolean checkBoxPromptInitiallyChecked;
        public CompoundButton.OnCheckedChangeListener checkBoxPromptListener;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public SingleButtonCallback onPositiveCallback;
        public SingleButtonCallback onNegativeCallback;
        public SingleButtonCallback onAnyCallback;
        public boolean cancelable = true;
        /**
         * Boxed so that null can mean "follow cancelable".
         */
        public Boolean canceledOnTouchOutside;
        public boolean autoDismiss = true;
        /**
         * 0 means the window gravity is left unchanged.
         */
        public int gravity;
        public DialogInterface.OnShowListener showListener;
        public DialogInterface.OnDismissListener dismissListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder theme(@NonNull Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(int titleRes) {
            // The resource overloads resolve their text with the builder's context right away.
            return title(context.getText(titleRes));
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(@NonNull GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentGravity(@NonNull GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            // Inflated immediately with no parent; the dialog constructor attaches it later.
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder customView(@NonNull View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder items(@NonNull Collection<? extends CharSequence> items) {
            // Replaces the previous items instead of appending to them; the entries are copied
            // into the builder's own list.
            this.items.clear();
            this.items.addAll(items);
            return this;
        }

        public Builder itemsIds(@NonNull int[] idsArray) {
            this.itemIds = idsArray;
            return this;
        }

        public Builder itemsCallback(@NonNull ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder checkBoxPrompt(@NonNull CharSequence prompt, boolean initiallyChecked,
                                      CompoundButton.OnCheckedChangeListener checkListener) {
            this.checkBoxPrompt = prompt;
            this.checkBoxPromptInitiallyChecked = initiallyChecked;
            this.checkBoxPromptListener = checkListener;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(@NonNull CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(@NonNull CharSequence message) {
            this.negativeText = message;
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder onAny(@NonNull SingleButtonCallback callback) {
            this.onAnyCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** When false, the buttons and list rows leave closing the dialog to the callbacks. */
        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        /** Window gravity, e.g. {@link android.view.Gravity#BOTTOM}. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder onShow(@NonNull DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder onDismiss(@NonNull DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            // Each call constructs a new dialog, and a custom view already shown elsewhere is
            // moved into the newest one.
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            // Returns the shown dialog, so callers can dismiss it or read its views.
            dialog.show();
            return dialog;
        }
    }
}
