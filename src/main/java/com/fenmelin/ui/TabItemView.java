/*
 * One tab cell that inflates item_tab into itself and switches its icon and title colour between
 * the selected and normal values of its TabInfo. initViews runs from the constructor, so title and
 * icon are looked up before setTabInfo or applyState is called.
 */
package com.fenmelin.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hbzs.samecity.tcxzsc.base.R;
import com.navigation.model.TabInfo;

public class TabItemView extends RelativeLayout {
    public TextView title;
    public ImageView icon;

    public TabInfo tabInfo;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(
            Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
        // An empty or null title leaves whatever text the layout already shows.
        if (tabInfo != null && !TextUtils.isEmpty(tabInfo.title) && title != null) {
            title.setText(tabInfo.title);
        }
    }

    /**
     * Requires a non-null tabInfo from setTabInfo; title and icon are null-checked because
     * findViewById returns null when the layout lacks the id.
     */
    public void applyState(boolean isSelected) {
        if (isSelected) {
            if (icon != null) {
                icon.setImageResource(tabInfo.selectImgRes);
            }
            if (null != title) {
                title.setTextColor(tabInfo.selectColor);
            }
        } else {
            if (icon != null) {
                icon.setImageResource(tabInfo.normalImgRes);
            }
            if (null != title) {
                title.setTextColor(tabInfo.normalColor);
            }
        }
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_tab, this);
        title = findViewById(R.id.tab_msg);
        icon = findViewById(R.id.tab_image);
    }
}
