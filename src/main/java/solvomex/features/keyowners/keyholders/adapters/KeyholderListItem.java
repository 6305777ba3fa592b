/*
 * List row contract: an integer item type plus a non-null title.
 */
package solvomex.features.keyowners.keyholders.adapters;

public interface KeyholderListItem {
    
    public int getItemType();
    
    @org.jetbrains.annotations.NotNull
    public java.lang.String getTitle();
}
