package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Fixed provider lists that stand in for ServiceLoader lookups.
public final class CoroutineServiceProviders {

    /**
     * Returns a one-element iterator holding a new AndroidExceptionPreHandler, built fresh on each
     * call.
     */
    public static Iterator coroutineExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch(Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Returns a one-element iterator holding a new AndroidDispatcherFactory; construction failures
     * also become ServiceConfigurationError.
     */
    public static Iterator mainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch(Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
