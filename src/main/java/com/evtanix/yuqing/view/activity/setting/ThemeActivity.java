/*
 * Lets the user choose between following the system theme, day mode and dark mode. The switch and
 * the two layouts are one piece of state set by updateThemeState, which writes their checked and
 * selected flags and, when save is true, stores the mode through NightModeUtils: -1 for
 * follow-system, 1 for day, 2 for dark. trackPage reads the stored mode and displays it without
 * saving, then binds the click handlers, which do save.
 */
package com.evtanix.yuqing.view.activity.setting;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.view.base.BaseActivity;

public final class ThemeActivity extends BaseActivity {

    /**
     * All three are assigned in trackPage and may be null if the layout lacks the id.
     */
    private SwitchCompat themeSwitch;
    private ConstraintLayout dayLayout;
    private ConstraintLayout darkLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected void setupViews() {

    }

    /**
     * Reads the switch after the click has toggled it. Checked stores follow-system (-1).
     * Unchecked selects day or dark to match the current system night mode and stores 1 or 2.
     */
    private static void onThemeSwitchClick(ThemeActivity activity, View view) {
        SwitchCompat switchCompat = activity.themeSwitch;
        boolean isChecked = switchCompat != null && switchCompat.isChecked();
        if (isChecked) {
            activity.updateThemeState(true, true, false, false);
        } else {
            // 关闭跟随系统时，按当前系统模式选中白天或深色
            if (NightModeUtils.isSystemNightMode()) {
                activity.updateThemeState(true, false, false, true);
            } else {
                activity.updateThemeState(true, false, true, false);
            }
        }
    }

    /**
     * Clicking the day row while it is already selected does nothing. Otherwise the row is
     * selected, the switch is unchecked and 1 is saved.
     */
    private static void onDayClick(ThemeActivity activity, View view) {
        if (activity.dayLayout != null &&  !activity.dayLayout.isSelected()) {
            activity.updateThemeState(true, false, true, false);
        }
    }

    private static void onDarkClick(ThemeActivity activity, View view) {
        if (activity.darkLayout != null && !activity.darkLayout.isSelected()) {
            activity.updateThemeState(true, false, false, true);
        }
    }

    /**
     * save false only mirrors state in the views. With switchChecked, -1 is stored whatever the
     * other flags say. For example, (true, false, false, true) stores 2, while switch off with
     * neither row selected stores nothing.
     */
    private final void updateThemeState(boolean save, boolean switchChecked, boolean daySelected,  boolean darkSelected) {
        if (themeSwitch != null) {
            themeSwitch.setChecked(switchChecked);
        }
        if (dayLayout != null) {
            dayLayout.setSelected(daySelected);
        }
        if (darkLayout != null) {
            darkLayout.setSelected(darkSelected);
        }
        if (save) {
            if (switchChecked) {
                NightModeUtils.setNightMode(-1);
            } else {
                if (daySelected) {
                    NightModeUtils.setNightMode(1);
                }
                if (darkSelected) {
                    NightModeUtils.setNightMode(2);
                }
            }
        }
    }

    @Override
    protected void trackPage() {
        showTitle(R.string.theme_title);
        themeSwitch =  findViewById(R.id.status);
        dayLayout = findViewById(R.id.day);
        darkLayout = findViewById(R.id.dark);

        int savedNightMode = NightModeUtils.getSavedNightMode();
        // A stored value other than -1, 1 or 2 matches no case, so the controls keep their layout
        // defaults.
        switch (savedNightMode) {
            case  -1: // 跟随系统
                updateThemeState(false, true, false, false);
                break;
            case 1: // 白天
                updateThemeState(false, false, true, false);
                break;
            case 2: // 深色
                updateThemeState(false, false, false, true);
                break;
        }


        if (themeSwitch != null) {
            themeSwitch.setOnClickListener(v -> onThemeSwitchClick(ThemeActivity.this, v));
        }

        if (dayLayout != null) {
            dayLayout.setOnClickListener(v -> onDayClick(ThemeActivity.this, v));
        }

        if (darkLayout != null) {
            darkLayout.setOnClickListener(v -> onDarkClick(ThemeActivity.this, v));
        }
    }
}
