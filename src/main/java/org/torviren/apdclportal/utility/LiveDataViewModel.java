/*
 * Holds one untyped MutableLiveData for observers and writers sharing this ViewModel.
 */
package org.torviren.apdclportal.utility;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class LiveDataViewModel extends ViewModel {
    public final MutableLiveData liveData = new MutableLiveData();
}
