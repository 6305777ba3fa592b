/*
 * Activity row contract: an integer item type plus a non-null title.
 */
package solvomex.features.lockactivity.adapters;

public interface LockActivityItem {
    
    public int getItemType();
    
    @org.jetbrains.annotations.NotNull
    public java.lang.String getTitle();
}
