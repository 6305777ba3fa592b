package solvomex.features.inhome.details.timeline.adapters;

/**
 * getItemType distinguishes row kinds; getTitle is declared non-null for every item.
 */
public interface TimelineItem {
    
    public int getItemType();
    
    @org.jetbrains.annotations.NotNull
    public java.lang.String getTitle();
}
