/*
 * Callbacks a home screen host implements for door selection and refresh, both without arguments.
 */
package solvomex.features.home;

public interface HomeActionListener {
    
    public void onDoorSelected();
    
    public void onRefresh();
}
