/*
 * Detail row contract: an integer item type and a non-null title, with non-getter method names.
 */
package solvomex.features.keyowners.keyholders.adapters;

public interface KeyholderDetailItem {
    
    public int itemType();
    
    @org.jetbrains.annotations.NotNull
    public java.lang.String title();
}
