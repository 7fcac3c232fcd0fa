/*
 * Wraps one platform PopupMenu, built in the constructor. Callers fill it through getMenuInflater
 * or getMenu, set a listener, then call show, and each method passes straight to that menu.
 */
package Utils;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup menu anchored to a view that shows its items' icons next to their titles.
 */
public class IconizedMenu {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private PopupMenu popupMenu;

    public IconizedMenu(Context context, View anchor) {
        popupMenu = new PopupMenu(context, anchor);
        // setForceShowIcon exists only from Android Q (API 29), so older versions skip the call
        // and keep the platform's default icon handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }
    }

    public MenuInflater getMenuInflater() {
        return popupMenu.getMenuInflater();
    }

    public Menu getMenu() {
        return popupMenu.getMenu();
    }

    /**
     * The listener receives the item that was tapped.
     */
    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener's result is returned unchanged, and true tells PopupMenu the click
                // was handled.
                return listener.onMenuItemClick(item);
            }
        });
    }

    public void show() {
        popupMenu.show();
    }
}
