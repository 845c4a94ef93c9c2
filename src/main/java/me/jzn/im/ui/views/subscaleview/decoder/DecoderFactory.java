package me.jzn.im.ui.views.subscaleview.decoder;

import java.lang.reflect.InvocationTargetException;

/**Factory for decoder instances.*/
public interface DecoderFactory<T> {

    /** Make a new instance of a decoder class. */
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException;

}
