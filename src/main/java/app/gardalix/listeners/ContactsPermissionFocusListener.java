/*
 * When the header's search field gains focus, checks the contacts permission: if it is granted,
 * the header switches its views through applyVisibilities, and otherwise focus is taken away from
 * the search field.
 */
package app.gardalix.listeners;

import android.view.View;

import com.draviria.joyride.gardalix.views.GardaLixHeaderView;

import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;

public class ContactsPermissionFocusListener implements View.OnFocusChangeListener {
    public final GardaLixHeaderView headerView;
    
    public ContactsPermissionFocusListener(GardaLixHeaderView headerView){
        this.headerView = headerView;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus, or a header with no search layout, is ignored.
        if(headerView.searchLayout != null && hasFocus){
            boolean canClear = PermissionManager.getInstance().checkPermission(PermissionType.Contacts, true);
            if(canClear){
                GardaLixHeaderView.applyVisibilities(headerView, true);
            }else{
                headerView.searchEditText.clearFocus();
            }
        }
    }
}
