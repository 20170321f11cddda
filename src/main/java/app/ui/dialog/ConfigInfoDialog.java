/*
 * A dialog styled with configInfoStyle that shows a message and a close link. The constructor
 * builds the views, and setInfo fills in the message afterwards.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braranor.browser.northamerica.R;

public class ConfigInfoDialog extends Dialog {
    public TextView infoText;
    public TextView closeView;

    public ConfigInfoDialog(@NonNull Context context) {
        super(context, R.style.configInfoStyle);
        setupViews(context);
    }


    public final void setupViews(Context context) {
        // The layout is inflated without a parent, so the MATCH_PARENT width and WRAP_CONTENT
        // height passed to addContentView set its size.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_config_info, null);
        infoText = (TextView)layout.findViewById(R.id.tvConfigInfo);
        closeView = (TextView)layout.findViewById(R.id.tvClose);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setInfo(String text){
        // Valid only after construction, because infoText is assigned in setupViews.
        infoText.setText(text);
    }
}
