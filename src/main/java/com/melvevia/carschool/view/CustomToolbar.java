/*
 * Compound toolbar inflated into this LinearLayout, with a left icon, a title, two right icon
 * buttons, a right text button and a search row. The setters show or hide each part: null or
 * resource id 0 hides it. Showing a right icon hides the text button, and showing the text button
 * hides the icons. Click listeners go straight to the inner views, and the search views are only
 * handed out through getters.
 */
package com.melvevia.carschool.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevia.carschool.R;

public class CustomToolbar extends LinearLayout {
    private ImageButton leftIcon;
    private ImageButton rightIconBtn;
    private ImageButton rightExtraIconBtn;
    private TextView titleView;
    private Button rightTextBtn;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView searchCancelIcon;
    private Button searchButton;

    public CustomToolbar(Context context) {
        super(context);
        this.initViews(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    /**
     * Every field is looked up once here; any setter then throws NullPointerException if the
     * layout lacks that id.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_toolbar_layout, this, true);
        this.searchLayout = (LinearLayout)this.findViewById(R.id.lyt_search);
        this.searchEditText = (EditText)this.findViewById(R.id.et_search_key);
        this.searchCancelIcon = (ImageView)this.findViewById(R.id.iv_search_cancel);
        this.searchButton = (Button)this.findViewById(R.id.btn_search);
        this.leftIcon = (ImageButton)this.findViewById(R.id.ib_left_icon);
        this.rightIconBtn = (ImageButton)this.findViewById(R.id.ib_right_icon);
        this.rightExtraIconBtn = (ImageButton)this.findViewById(R.id.ib_right_icon_extra);
        this.rightTextBtn = (Button)this.findViewById(R.id.btn_right_icon);
        this.titleView = (TextView)this.findViewById(R.id.tv_title);
    }

    /**
     * null hides the button rather than clearing its image; the resource-id overload does the same
     * with 0.
     */
    public void setLeftBtnIcon(Drawable drawable) {
        if(drawable == null) {
            this.leftIcon.setVisibility(GONE);
        } else {
            this.leftIcon.setVisibility(VISIBLE);
            this.leftIcon.setImageDrawable(drawable);
        }

    }

    public void setLeftBtnIcon(int resId) {
        if(resId == 0) {
            this.leftIcon.setVisibility(GONE);
        } else {
            this.leftIcon.setVisibility(VISIBLE);
            this.leftIcon.setImageDrawable(this.getResources().getDrawable(resId));
        }

    }

    /**
     * Showing the main right icon hides the text button but leaves the extra icon as it was.
     */
    public void setRightBtnIcon(Drawable drawable) {
        if(drawable == null) {
            this.rightIconBtn.setVisibility(GONE);
        } else {
            this.rightIconBtn.setVisibility(VISIBLE);
            this.rightTextBtn.setVisibility(GONE);
            this.rightIconBtn.setImageDrawable(drawable);
        }

    }

    /**
     * Showing the extra icon also hides the text button, but leaves the main right icon untouched.
     */
    public void setRightBtnExtraIcon(Drawable drawable) {
        if(drawable == null) {
            this.rightExtraIconBtn.setVisibility(GONE);
        } else {
            this.rightExtraIconBtn.setVisibility(VISIBLE);
            this.rightTextBtn.setVisibility(GONE);
            this.rightExtraIconBtn.setImageDrawable(drawable);
        }

    }

    /**
     * This overload hides only the main right icon, so a visible extra icon stays beside the text;
     * the resource-id overload hides both.
     */
    public void setRightBtnText(CharSequence text) {
        if(text == null) {
            this.rightTextBtn.setVisibility(GONE);
        } else {
            this.rightTextBtn.setVisibility(VISIBLE);
            this.rightIconBtn.setVisibility(GONE);
            this.rightTextBtn.setText(text);
        }

    }

    /**
     * AvatarUploadCallback calls this to turn the right button into save after a change.
     */
    public void setRightBtnText(int resId) {
        if(resId == 0) {
            this.rightTextBtn.setVisibility(GONE);
        } else {
            this.rightTextBtn.setVisibility(VISIBLE);
            this.rightIconBtn.setVisibility(GONE);
            this.rightExtraIconBtn.setVisibility(GONE);
            this.rightTextBtn.setText(resId);
        }

    }

    public void setRightBtnIcon(int resId) {
        if(resId == 0) {
            this.rightIconBtn.setVisibility(GONE);
        } else {
            this.rightIconBtn.setVisibility(VISIBLE);
            this.rightTextBtn.setVisibility(GONE);
            this.rightIconBtn.setImageDrawable(this.getResources().getDrawable(resId));
        }

    }

    public void setRightBtnExtraIcon(int resId) {
        if(resId == 0) {
            this.rightExtraIconBtn.setVisibility(GONE);
        } else {
            this.rightExtraIconBtn.setVisibility(VISIBLE);
            this.rightTextBtn.setVisibility(GONE);
            this.rightExtraIconBtn.setImageDrawable(this.getResources().getDrawable(resId));
        }

    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setTitle(int resId) {
        this.titleView.setText(resId);
    }

    /**
     * A listener set while its view is hidden stays attached and works once the view is shown.
     */
    public void setOnLeftIconClickListner(View.OnClickListener listener) {
        this.leftIcon.setOnClickListener(listener);
    }

    public void setOnRightTextClickListener(View.OnClickListener listener) {
        this.rightTextBtn.setOnClickListener(listener);
    }

    public void setOnRightIconClickListener(View.OnClickListener listener) {
        this.rightIconBtn.setOnClickListener(listener);
    }

    public void setOnRightExtraIconClickListener(View.OnClickListener listener) {
        this.rightExtraIconBtn.setOnClickListener(listener);
    }

    /**
     * Passing null still leaves the title clickable, since nothing undoes setClickable(true).
     */
    public void setOnTitleClickListener(View.OnClickListener listener) {
        this.titleView.setClickable(true);
        this.titleView.setOnClickListener(listener);
    }

    /**
     * The toolbar never shows, hides or listens to the search views; callers wire them up through
     * these getters.
     */
    public ImageView getSearchCancelIv() {
        return this.searchCancelIcon;
    }

    public EditText getSearchEt() {
        return this.searchEditText;
    }

    public LinearLayout getSearchLyt() {
        return this.searchLayout;
    }

    public Button getSearchBtn() {
        return this.searchButton;
    }
}
