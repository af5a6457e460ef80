package app.viewmodel;

import androidx.lifecycle.p_2;
import androidx.lifecycle.x_2;

/**
 * Holds one Class value. The holder is created in the constructor with no initial value passed.
 */
public class ClassViewModel extends x_2 {

    public final p_2<Class> classLiveData;

    public ClassViewModel() {
        classLiveData = new p_2<>();
    }
}
