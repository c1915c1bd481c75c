/*
 * A horizontal white bar, 55 dp high and pinned to the bottom, that switches fragment pages in a
 * container. setTabs builds one equally weighted TabItemView per TabInfo and then selects the
 * first tab. Each click hides the current page, then shows the target page from pageCache, or
 * creates and adds it on first use, all in one transaction. selectedIndex and currentPage are the
 * state shared by the click handlers, refreshSelection and onActivityResult.
 */
package com.fenmelin.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pages.fallback.EmptyFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.dialog2.BaseFragment;
import com.navigation.model.TabInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.storage.permission.FirstFlag;
import app.common.util.DensityUtils;

public class TabBar extends LinearLayout {
    /**
     * Created pages keyed by tab position, so a revisited tab reuses its fragment instead of
     * building a new one.
     */
    public Map<Integer, BaseFragment> pageCache = new HashMap<>();
    /**
     * -1 means no tab is selected yet, so the first click on any tab, including tab 0, passes the
     * click guard.
     */
    public int selectedIndex = -1;
    /**
     * The visible page, which receives forwarded activity results; null until a tab is selected.
     */
    public BaseFragment currentPage;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(
            Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBar(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);
        setBackgroundColor(Color.WHITE);

        // Set on the bar itself so that a parent adding it without its own params still gets full
        // width, 55 dp height and bottom gravity.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(55.0F));
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
    }

    public final void refreshSelection() {
        // Every child is cast to TabItemView, which holds because setTabs only adds TabItemViews.
        for (int i = 0; i < getChildCount(); i++) {
            TabItemView child = (TabItemView) getChildAt(i);
            child.applyState(this.selectedIndex == i);
        }
    }

    // Paths starting with "/" are resolved through ARouter, anything else as a class name
    public final BaseFragment createPage(String pageName, String message) {
        BaseFragment page = null;
        // Any failure falls back to an EmptyFragment: a null pageName, a null route result that
        // fails at setMessage, or a class that is missing or not a BaseFragment.
        try {
            if (pageName.startsWith("/")) {
                page = (BaseFragment) ARouter.getInstance().build(pageName).navigation();
                page.setMessage(message);
                return page;
            }
            page = (BaseFragment) Class.forName(pageName).newInstance();

            page.setMessage(message);
        } catch (Exception e) {
            page = new EmptyFragment();
        }
        return page;
    }

    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        if (currentPage != null) {
            currentPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setTabs(
            List<TabInfo> infoList,
            FragmentManager fragmentManager,
            @IdRes int holderResId) {
        if (getContext() == null) {
            return;
        }

        removeAllViews();
        if (null == infoList) {
            return;
        }

        for (int i = 0; i < infoList.size(); i++) {
            TabItemView tabItem = new TabItemView(getContext());
            TabInfo info = infoList.get(i);
            tabItem.setTabInfo(info);
            // Copy of i that the lambda captures, since the loop variable itself cannot be
            // captured.
            int tabPosi = i;

            tabItem.setOnClickListener(v -> {
                if (selectedIndex == tabPosi) {
                    return;
                }

                selectedIndex = tabPosi;

                // hide the current page
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (currentPage != null) {
                    fragmentTransaction.hide(currentPage);
                }

                // Example: with tab 0 shown, clicking tab 2 hides page 0, creates page 2 and adds
                // it to holderResId; clicking tab 0 later hides page 2 and shows the cached page
                // 0.
                BaseFragment targetPage = pageCache.get(tabPosi);
                if (targetPage == null) {
                    targetPage = createPage(info.pageName, info.pageKey);
                    pageCache.put(tabPosi, targetPage);
                    fragmentTransaction.add(holderResId, targetPage);
                } else {
                    fragmentTransaction.show(targetPage);
                }
                currentPage = targetPage;
                FirstFlag.currentPageMessage = currentPage.getMessage();

                refreshSelection();
                // Unlike commit, this does not throw if the activity state has already been saved,
                // but the change may then be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
            });
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0F;
            addView(tabItem, params);
        }

        if (getChildCount() > 0) {
            // Runs the click handler for tab 0; because of the guard, it has no effect if
            // selectedIndex is already 0.
            getChildAt(0).callOnClick();
        }
    }
}
