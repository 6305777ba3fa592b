/*
 * Failure-aware view model holding one mutable LiveData of a single PropertyUiModel.DoorUiModel,
 * not a list, returned as is by getDoorUiModels for both posting and observing.
 */
package solvomex.features.home;

import androidx.lifecycle.MutableLiveData;

import app.failure.FailureViewModel;

import solvomex.features.properties.PropertyUiModel;

public final class HomeDoorViewModel extends FailureViewModel {
    private final MutableLiveData<PropertyUiModel.DoorUiModel> doorUiModels = new MutableLiveData<>();
    
    public final MutableLiveData<PropertyUiModel.DoorUiModel> getDoorUiModels() {
        return doorUiModels;
    }
}
