/*
 * Inflates a permission prompt layout into this LinearLayout and keeps its icon, title, divider,
 * policy text and allow button as fields. Callers choose the icon and title with
 * setPermissionType, recolour it with updateNightMode, and receive the allow tap through the
 * PermissionOperateListener passed to setOperateListener. The PermissionsChecker dialogs build one
 * of these, configure it in that order, and use it as the dialog's custom view.
 */
package com.braranor.commontools.permisssion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braranor.commontools.R;

/**
 * Acts as its own click listener so that a single onClick method handles the taps on its
 * registered children.
 */
public class PermissionView extends LinearLayout implements View.OnClickListener {
    public Context mContext;
    public ImageView mPermissionView;
    public TextView mTitleView;
    public TextView mAllowView;
    public View mLineView;
    public LinearLayout mContainerView;
    /**
     * May be null; taps are ignored until a listener is set.
     */
    public PermissionOperateListener mOperateListener;
    public TextView mPolicyView;

    public void setOperateListener(PermissionOperateListener operateListener) {
        this.mOperateListener = operateListener;
    }

    public PermissionView(Context context) {
        // Each constructor delegates to the three-argument one, so initView runs once per instance
        // whichever constructor is used.
        this(context, null);
    }

    public PermissionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Attaches the inflated children directly to this view, so the findViewById calls below
        // search them; an id missing from the layout leaves its field null.
        LayoutInflater.from(mContext).inflate(R.layout.layout_permission_view, this);
        mPermissionView = (ImageView) findViewById(R.id.iv_permission_hint);
        mTitleView = (TextView) findViewById(R.id.tv_permission_title);
        mAllowView = (TextView) findViewById(R.id.tv_permission_allow);
        mLineView = findViewById(R.id.permission_line);
        mContainerView = findViewById(R.id.ll_container);
        mPolicyView = findViewById(R.id.permission_policy);

        // Only the allow view gets a click listener, so onClick never reaches onCancel; a caller
        // that needs cancel must hook the dialog instead.
        mAllowView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mOperateListener == null) {
            return;
        }
        // Compares by identity against the stored view to decide which action the tap means.
        if (view == mAllowView) {
            mOperateListener.onAllow();
        }

    }

    /**
     * Handles the three request codes 17, 18 and 19; any other value, including the web camera
     * code 20, leaves the icon and title as inflated.
     */
    public void setPermissionType(int permissionType) {
        if (permissionType == PermissionsChecker.PERMISSION_REQUEST_CODE_LOCATION) {
            mPermissionView.setImageResource(R.mipmap.icon_permission_location);
            mTitleView.setText(R.string.permission_location_title);
        } else if (permissionType == PermissionsChecker.PERMISSION_REQUEST_CODE_STORAGE) {
            mPermissionView.setImageResource(R.mipmap.icon_permission_stroge);
            mTitleView.setText(R.string.permission_storage_title);
        } else if (permissionType == PermissionsChecker.PERMISSION_REQUEST_CODE_CAMERA) {
            mPermissionView.setImageResource(R.mipmap.icon_permission_camera);
            mTitleView.setText(R.string.permission_camera_title);
        }

    }

    public void updateNightMode(boolean isNightMode) {
        mContainerView.setBackgroundColor(ContextCompat.getColor(mContext, isNightMode ? R.color.dark_333333 : R.color.white_ffffff));
        mTitleView.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.gray_dedede : R.color.dark_333333));
        // In night mode the icon is dimmed to 40% opacity instead of being swapped for another
        // image.
        mPermissionView.setAlpha(isNightMode ? 0.4f : 1f);
        mLineView.setBackgroundColor(ContextCompat.getColor(mContext, isNightMode ? R.color.gray_4d4d4d : R.color.dark_EEEEEE));
        mPolicyView.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.blue_99ACD9 : R.color.blue_4C72BF));
        mAllowView.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.blue_99ACD9 : R.color.blue_4C72BF));
    }

}
