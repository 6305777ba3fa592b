package solvomex.features.home;

import androidx.lifecycle.u_2;

import app.failure.FailureViewModel;

import solvomex.features.properties.PropertyUiModel;

/**
 * Shared base gives failure handling; this class only adds the door model holder.
 */
public final class HomeDoorViewModel extends FailureViewModel {
    /**
     * Final field, so observers always attach to the same holder instance.
     */
    private final u_2<PropertyUiModel.DoorUiModel> doorUiModels = new u_2<>();
    
    public final u_2<PropertyUiModel.DoorUiModel> getDoorUiModels() {
        return doorUiModels;
    }
}
