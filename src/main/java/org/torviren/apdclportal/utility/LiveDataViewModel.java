package org.torviren.apdclportal.utility;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.s0_2;

public final class LiveDataViewModel extends s0_2 {
    /**
     * Final, so observers see one instance for the model's whole life.
     */
    public final a0_2 liveData = new a0_2();
}
