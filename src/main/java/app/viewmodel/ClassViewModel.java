/*
 * Holds a MutableLiveData of a Class that observers of this ViewModel can share; it starts with no
 * value.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ClassViewModel extends ViewModel {

    public final MutableLiveData<Class> classLiveData;

    public ClassViewModel() {
        classLiveData = new MutableLiveData<>();
    }
}
