/*
 * Hub list row contract: an integer item type plus a non-null title.
 */
package solvomex.features.settings.manage.hubs.adapters;

public interface HubListItem {
    
    public int getItemType();
    
    @org.jetbrains.annotations.NotNull
    public java.lang.String getTitle();
}
