/*
 * Pairs one tab's fragment with the title that TabsPagerAdapter shows for it.
 */
package ro.ralbenex.android.components.choice;

/**
 * 
 * Класс записи вкладки.
 */
class TabEntry {
    androidx.fragment.app.Fragment fragment;
    String title;

    TabEntry(TabsPagerAdapter tabsPagerAdapter, androidx.fragment.app.Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
