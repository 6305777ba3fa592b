/*
 * Lock list row contract: an integer item type plus a non-null title.
 */
package solvomex.features.settings.manage.locks.adapters;

public interface LockListItem {
    
    public int getItemType();
    
    @org.jetbrains.annotations.NotNull
    public java.lang.String getTitle();
}
